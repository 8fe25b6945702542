/*
 * Groups a logger, counter storage and a device id manager.
 */
package pellevan.saykit.core;

import pellevan.shared.manager.DeviceIdManager;

public interface DeviceComponents {
    Logger getLogger();

    CounterState getStorage();

    DeviceIdManager getDeviceIdManager();
}
