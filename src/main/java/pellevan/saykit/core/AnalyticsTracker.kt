/*
 * A thin adapter over Analytics2 that renames its arguments onto track's slots and leaves param3,
 * param4 and the tag at their defaults.
 */
package pellevan.saykit.core

/**
 * The start-up event form: value and extraValue are the first two numbers, param1 and param2 the
 * two texts.
 */
class AnalyticsTracker(private val analytics: Analytics2) {
    fun track(name: String, value: Int = 0, extraValue: Int = 0, param1: String? = null, param2: String? = null) =
        analytics.track(name, param1 = value, param2 = extraValue, extra1 = param1, extra2 = param2)
}
