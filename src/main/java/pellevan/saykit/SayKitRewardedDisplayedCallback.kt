/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the placement when a rewarded ad is displayed.
 */
fun interface SayKitRewardedDisplayedCallback {
    operator fun invoke(placement: String)
}
