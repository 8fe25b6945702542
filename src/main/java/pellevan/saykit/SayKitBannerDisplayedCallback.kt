/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called when a banner is displayed.
 */
fun interface SayKitBannerDisplayedCallback {
    operator fun invoke(placement: String)
}
