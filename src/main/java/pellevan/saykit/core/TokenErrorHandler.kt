package pellevan.saykit.core

/**
 * Error callback for [MessagingTokenProvider.requestToken]; reports the token as denied.
 */
object TokenErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        NotificationManager.logger.error("[NotificationManager]", throwable)
        // Value 2 marks a failed request, where 1 marks a refusal. The stored token is left
        // unchanged.
        NotificationManager.analyticsTracker.logEvent("notification_token", value = 2, extra = "", extra2 = "Denied")
        NotificationManager.notifyTokenReceived()
    }
}
