/*
 * An event facade built around a dependency provider. track passes itself, the homeBanner and
 * secondsFromStart flags, two null arguments and all seven slots to the reporter. logEvent,
 * trackEvent and reportError are adapters that fold their differently named arguments into track.
 */
package pellevan.saykit.core

/**
 * The event tracker components hand out. Every form ends in [EventReporter.logEvent]: a name, four
 * numbers (param1..param4) and three texts (extra1, extra2, tag).
 */
class Analytics2(val dependencies: DependencyProvider) {
    fun track(
        opcode: String,
        homeBanner: Boolean = false,
        secondsFromStart: Boolean = false,
        param1: Int = 0,
        param2: Int = 0,
        param3: Int = 0,
        param4: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) = EventReporter.logEvent(this, opcode, homeBanner, secondsFromStart, null, null, param1, param2, param3, param4, extra1, extra2, tag)

    /** message (or extra) is the first text, param1 (or extra2) the second, value the first number. */
    fun logEvent(
        eventName: String,
        message: String? = null,
        param1: String? = null,
        value: Int = 0,
        extra: String? = null,
        extra2: String? = null,
    ) = track(eventName, param1 = value, extra1 = message ?: extra, extra2 = param1 ?: extra2)

    /** tag (or extra) is the first text, message (or extra2) the second. */
    fun trackEvent(
        eventName: String,
        tag: String? = null,
        message: String? = null,
        extra: String? = null,
        extra2: String? = null,
    ) = track(eventName, extra1 = tag ?: extra, extra2 = message ?: extra2)

    /**
     * An error becomes an ordinary event under the caller's name, with every number left at 0.
     */
    fun reportError(name: String, tag: String, message: String?) = track(name, extra1 = tag, extra2 = message)
}
