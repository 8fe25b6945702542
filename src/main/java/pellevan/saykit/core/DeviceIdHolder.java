/*
 * Resolves the device id once, in the constructor, and keeps it in a final field. A stored id,
 * read under the shared settings lock, takes priority and is pushed into the device id manager.
 * Otherwise the manager's value is used and saved to storage. The interface getters forward to the
 * delegate.
 */
package pellevan.saykit.core;

import pellevan.shared.manager.DeviceIdManager;

public final class DeviceIdHolder implements DeviceComponents {
    public final DeviceComponents delegate;
    public final String deviceId;

    public DeviceIdHolder(DependencyProvider delegate) {
        this.delegate = delegate;
        this.deviceId = this.resolveDeviceId();
    }

    public final String resolveDeviceId() {
        String value;
        // Only the read is done under the lock; the branching below runs after the lock is
        // released.
        synchronized (PersistentSettings.lock) {
            value = PersistentSettings.storedDeviceId;
        }

        String resolved;
        // No stored id, so the manager's current value is used and saved through the storage, cast
        // to AdvertisingIdStorage.
        if (value == null) {
            resolved = this.delegate.getDeviceIdManager().getValue();
            this.delegate.getLogger().log("[DeviceId] deviceId=" + resolved);
            ((AdvertisingIdStorage)this.delegate.getStorage()).save(resolved);
        } else {
            this.delegate.getLogger().log("[DeviceId] currentDeviceId=" + value);
            // Sets the manager to the stored id so both hold the same value.
            this.delegate.getDeviceIdManager().setValue(value);
            resolved = value;
        }

        return resolved;
    }

    @Override
    public Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public CounterState getStorage() {
        return this.delegate.getStorage();
    }

    @Override
    public DeviceIdManager getDeviceIdManager() {
        return this.delegate.getDeviceIdManager();
    }
}
