/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called with the notification token, or an empty string when none was granted.
 */
fun interface SayKitNotificationTokenReceivedCallback {
    operator fun invoke(token: String)
}
