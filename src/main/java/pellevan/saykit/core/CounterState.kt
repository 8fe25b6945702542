/*
 * Both checks read storage on every call; the smart-user check holds PersistentSettings.lock,
 * while the count read does not.
 */
package pellevan.saykit.core

/**
 * Start counters: count is the number of earlier starts (0 on the first one).
 */
open class CounterState {
    val count: Int get() = KeyValueStore.getInt(Analytics.sessionCountKey)

    fun isSmartUserSet(): Boolean = synchronized(PersistentSettings.lock) { PersistentSettings.smartUser }
}
