/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the placement when an interstitial is displayed.
 */
fun interface SayKitInterstitialDisplayedCallback {
    operator fun invoke(placement: String)
}
