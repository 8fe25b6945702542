/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the verify server's answer for a purchase, or an empty string when it was not confirmed.
 */
fun interface SayKitInAppProductCallback {
    operator fun invoke(json: String)
}
