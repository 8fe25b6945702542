/*
 * Declares a no-argument invoke operator, so a Kotlin lambda or function reference can serve as
 * the listener.
 */
package pellevan.saykit

/**
 * Called after the remote config has been updated.
 */
fun interface SayKitRemoteConfigUpdatedCallback {
    operator fun invoke()
}
