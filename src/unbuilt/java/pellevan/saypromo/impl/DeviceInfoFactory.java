/*
 * Static factory that builds a new DeviceInfo around the service locator on every call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceInfoFactory {

    @NotNull
    public static final DeviceInfo createDeviceInfo(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new DeviceInfo(serviceLocator);
    }

}
