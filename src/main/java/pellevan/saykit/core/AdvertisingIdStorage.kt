/*
 * Reads hold PersistentSettings.lock directly, while writes go through
 * PersistentSettings.withUpdate. Extending CounterState also gives it the start count and the
 * smart-user check.
 */
package pellevan.saykit.core

/**
 * Keeps the advertising id and the device id in the persistent settings.
 */
class AdvertisingIdStorage(private val dependencies: DependencyProvider) : CounterState() {
    fun savedAdvertisingId(): String? = synchronized(PersistentSettings.lock) { PersistentSettings.savedAdvertisingId }

    fun saveAdvertisingId(id: String) = PersistentSettings.withUpdate { savedAdvertisingId = id }

    fun save(deviceId: String) = PersistentSettings.withUpdate { storedDeviceId = deviceId }
}
