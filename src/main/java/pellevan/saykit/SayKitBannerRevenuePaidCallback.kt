/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the revenue data (JSON) of a banner impression.
 */
fun interface SayKitBannerRevenuePaidCallback {
    operator fun invoke(data: String)
}
