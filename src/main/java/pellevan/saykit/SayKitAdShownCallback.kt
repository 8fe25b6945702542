/*
 * Single-method interface that the host implements, so a Kotlin or Java lambda can be the
 * listener.
 */
package pellevan.saykit

/**
 * Called on the main thread each time a full-screen ad is shown.
 */
fun interface SayKitAdShownCallback {
    fun onAdShown(type: String, time: String, network: String, creativeId: String)
}
