/*
 * Forwards SystemInfo from a delegate and builds two device strings in the constructor.
 */
package pellevan.saykit.core;

import kotlin.text.StringsKt;

import pellevan.shared.platform.SystemInfo;

public final class SystemInfoWrapper implements SystemInfoProvider {
    public final SystemInfoProvider delegate;
    public final String deviceModel;
    public final String osVersion;

    @Override
    public SystemInfo getSystemInfo() {
        return this.delegate.getSystemInfo();
    }

    public SystemInfoWrapper(DependencyProvider delegate) {
        this.delegate = delegate;
        SystemInfo.Device device = this.getSystemInfo().getDevice();
        String manufacturerAndModel = device.getManufacturer() + " " + device.getModel();
        // Trimming removes outer spaces, e.g. an empty manufacturer with model A1 gives "A1"
        // instead of " A1".
        this.deviceModel = StringsKt.trim((CharSequence)manufacturerAndModel).toString();
        this.osVersion = device.getOs();
    }
}
