/*
 * Keeps the advertising ID, starting from the stored value, and refreshes it by loading through
 * the manager, logging, saving, then updating the field.
 */
package pellevan.saykit.core

internal class AdvertisingIdController(private val host: DependencyProvider): AdvertisingComponents {
    override fun getLogger() = host.getLogger()
    override fun getStorage() = host.getStorage()
    override fun getAdvertisingIdManager() = host.getAdvertisingIdManager()

    /**
     * Empty string until a saved or loaded value exists; if storage is not an
     * AdvertisingIdStorage, the cast throws during construction.
     */
    var advertisingId = (getStorage() as AdvertisingIdStorage).savedAdvertisingId() ?: ""

    suspend fun loadAdvertisingId() {
        val idFetched = host.getAdvertisingIdManager().getOrLoad()
        host.getLogger().log("[AdvertisingId] value=${idFetched}")
        (host.getStorage() as AdvertisingIdStorage).saveAdvertisingId(idFetched)
        advertisingId = idFetched
    }
}
