/*
 * The first call loads on the IO dispatcher, because the client blocks. Later calls return the
 * cached value, even an empty one.
 */
package pellevan.shared.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pellevan.shared.platform.AdvertisingClient

/**
 * Loads the advertising id once and keeps it.
 */
class AdvertisingIdManager(private val client: AdvertisingClient) {
    private var loaded: String? = null

    suspend fun getOrLoad(): String = loaded ?: withContext(Dispatchers.IO) { client.load() }.also { loaded = it }
}
