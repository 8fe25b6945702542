/*
 * Hands a received notification token to NotificationManager's tokenCallback, if one is set, and
 * keeps a throwing callback from propagating to the caller.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitNotificationTokenReceivedCallback

internal class NotificationTokenNotifier(private val token: String, private val tag: String)
{
    fun notifyTokenReceived()
    {
        try
        {
            NotificationManager.tokenCallback?.invoke(token)
        }
        catch (throwable: Throwable)
        {
            // A failure is logged, tracked as an sk_exception event carrying the tag, and recorded
            // to Crashlytics.
            NotificationManager.logger.logError(tag, throwable)
            NotificationManager.analyticsTracker.trackEvent("sk_exception", tag = tag, message = throwable.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(throwable)
        }
    }
}
