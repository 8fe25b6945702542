/*
 * A single send call carries one event: four ints, a name, three optional strings, the session,
 * the time and two flags.
 */
package pellevan.saykit.core

/**
 * Takes events in [EventReporter.logEvent]'s positional order.
 */
interface EventSender {
    fun send(
        param1: Int, param2: Int, param3: Int, param4: Int,
        name: String, extra1: String?, extra2: String?, tag: String?,
        session: String, time: String, flag1: Boolean, flag2: Boolean,
    )
}
