/*
 * Turns the asynchronous token request into two callbacks, so the caller always hears of either a
 * token or a failure.
 */
package pellevan.saykit.core

import com.google.firebase.messaging.FirebaseMessaging

/**
 * Asks Firebase Messaging for the notification token.
 */
class MessagingTokenProvider {
    fun requestToken(onToken: (String?) -> Unit, onError: (Throwable) -> Unit) {
        // A throw before the listeners are attached, such as from getInstance, is routed to
        // onError as well. The token handed on may be null.
        try {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { onToken(it) }
                .addOnFailureListener { onError(it) }
        } catch (e: Throwable) {
            onError(e)
        }
    }
}
