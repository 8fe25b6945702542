package pellevan.saykit.core

internal class AdvertisingIdController(private val host: DependencyProvider): AdvertisingComponents {
    override val logger get() = host.logger
    override val storage get() = host.storage
    override val advertisingIdManager get() = host.advertisingIdManager

    /**
     * Starts as the saved id, or "" if none was saved, until loadAdvertisingId finishes. The cast
     * throws if storage is not an AdvertisingIdStorage.
     */
    var advertisingId = (storage as AdvertisingIdStorage).savedAdvertisingId() ?: ""

    suspend fun loadAdvertisingId() {
        val idFetched = host.advertisingIdManager.getOrLoad()
        host.logger.log("[AdvertisingId] value=${idFetched}")
        (host.storage as AdvertisingIdStorage).saveAdvertisingId(idFetched)
        advertisingId = idFetched
    }
}
