/*
 * Single-method listener with no arguments, so a lambda can implement it.
 */
package pellevan.saykit

/**
 * Called on the main thread when the interstitial closes or fails to show.
 */
fun interface SayKitInterstitialClosedCallback {
    fun onInterstitialClosed()
}
