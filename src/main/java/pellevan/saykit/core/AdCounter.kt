/*
 * Holds the level-attempt counter and the max-completed-level counter, loaded from the key-value
 * store by restore. It sends milestone events to Facebook and, through trackAppsFlyerEvent, to
 * Firebase Analytics. The interval lists are parsed again from the remote config on every read, so
 * a config update applies at the next read.
 */
package pellevan.saykit.core

/**
 * Level-attempt and level-completed milestone counters. The switch and the intervals come from the
 * remote config; milestones go to the ad networks' conversion events, like the impression ping
 * events.
 */
object AdCounter {
    const val attemptCountKey = "SAYKIT_AD_COUNTER_ATTEMPT_COUNT"
    const val maxCompletedLevelKey = "SAYKIT_AD_COUNTER_MAX_COMPLETED_LEVEL"
    const val tutorialCompletedKey = "SAYKIT_AD_COUNTER_TUTORIAL_COMPLETED"
    private const val reportedKeyPrefix = "SAYKIT_AD_COUNTER_REPORTED_"

    var attemptCount: Int = 0
    var maxCompletedLevel: Int = 0

    val enabled: Boolean get() = RemoteConfigManager.config.runtime.ad_counter_enabled == 1

    /** Zero intervals are left out: every value is used as a divisor. */
    val attemptIntervals: List<Int> get() = intervals(RemoteConfigManager.config.runtime.ad_counter_attempt_intervals)
    val completedIntervals: List<Int> get() = intervals(RemoteConfigManager.config.runtime.ad_counter_completed_intervals)

    /**
     * Example: " 3, x, 0,5" splits into " 3", " x", " 0" and "5". After trimming, "x" is dropped
     * as non-numeric and 0 as zero, which gives [3, 5]. An empty string gives an empty list.
     */
    private fun intervals(list: String) = list.split(',').mapNotNull { it.trim().toIntOrNull() }.filter { it != 0 }

    fun restore() {
        attemptCount = KeyValueStore.getInt(attemptCountKey)
        maxCompletedLevel = KeyValueStore.getInt(maxCompletedLevelKey)
    }

    /**
     * A repeatable event is sent every time; any other only the first time.
     */
    fun reportEvent(name: String, repeatable: Boolean) {
        if (!repeatable) {
            // The reported mark is kept in the key-value store under a key for each name, so a
            // one-time event stays suppressed in later sessions too.
            if (KeyValueStore.getInt(reportedKeyPrefix + name) != 0) return
            KeyValueStore.putInt(reportedKeyPrefix + name, 1)
        }
        // Facebook receives the event only once it is activated. The Firebase call that follows
        // has no such check.
        trackFacebookEvent(name)
        trackAppsFlyerEvent(name)
    }

    fun reportSingleEvent(name: String) = reportEvent(name, false)
}
