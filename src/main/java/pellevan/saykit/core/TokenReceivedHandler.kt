/*
 * Stores the provider's result in NotificationManager.token before calling notifyTokenReceived,
 * because that method reads the field back. A null token logs a warning and a denied
 * notification_token event. Any other token logs a debug line and an authorized event that carries
 * the token.
 */
package pellevan.saykit.core

/**
 * Success callback for [MessagingTokenProvider.requestToken]; stores and reports the received token.
 */
object TokenReceivedHandler : (String?) -> Unit {
    override fun invoke(token: String?) {
        NotificationManager.token = token
        val message = "[NotificationManager] token=$token"
        if (token == null) {
            NotificationManager.logger.warning(message)
            NotificationManager.analyticsTracker.logEvent("notification_token", value = 1, extra = "", extra2 = "Denied")
        } else {
            NotificationManager.logger.debug(message)
            NotificationManager.analyticsTracker.logEvent("notification_token", value = 0, extra = token, extra2 = "Authorized")
        }
        NotificationManager.notifyTokenReceived()
    }
}
