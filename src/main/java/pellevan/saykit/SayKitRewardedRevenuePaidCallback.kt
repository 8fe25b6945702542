/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the revenue data (JSON) of a rewarded impression.
 */
fun interface SayKitRewardedRevenuePaidCallback {
    operator fun invoke(data: String)
}
