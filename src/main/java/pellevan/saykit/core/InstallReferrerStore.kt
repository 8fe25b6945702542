/*
 * Keeps the referrer in KeyValueStore. Because absent keys read as "", a saved empty referrer also
 * reads back as null.
 */
package pellevan.saykit.core

/**
 * The install referrer once it has been read; null before.
 */
class InstallReferrerStore {
    fun getReferrer(): String? = KeyValueStore.getString(key).ifEmpty { null }

    fun save(referrer: String) = KeyValueStore.putString(key, referrer)

    private companion object {
        const val key = "SAYKIT_INSTALL_REFERRER"
    }
}
