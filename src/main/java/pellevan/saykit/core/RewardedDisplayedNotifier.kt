/*
 * Passes the placement to AdsManager's rewarded-displayed callback, and logs, tracks and sends to
 * Crashlytics any exception it throws.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitRewardedDisplayedCallback

internal class RewardedDisplayedNotifier(private val placement: String, private val tag: String)
{
    fun notifyDisplayed()
    {
        try
        {
            // This callback is left registered after the call, so it stays in place for later
            // displays.
            AdsManager.rewardedDisplayedCallback?.invoke(placement)
        }
        catch (throwable: Throwable)
        {
            AdsManager.logger.logError(tag, throwable)
            AdsManager.stats.trackEvent("sk_exception", tag = tag, message = throwable.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(throwable)
        }
    }
}
