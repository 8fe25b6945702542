/*
 * Tells AdsManager's rewarded-closed callback whether a reward was given, contains any exception
 * it throws, and then unregisters it.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitRewardedClosedCallback

internal class RewardedClosedNotifier(private val rewardGiven: Boolean, private val tag: String)
{
    fun notifyClosed()
    {
        try
        {
            AdsManager.rewardedClosedCallback?.onRewardedClosed(rewardGiven)
        }
        catch (throwable: Throwable)
        {
            AdsManager.logger.logError(tag, throwable)
            AdsManager.stats.trackEvent("sk_exception", tag = tag, message = throwable.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(throwable)
        }
        // The clear sits after the try/catch, so it runs even when the callback threw, and a later
        // notifyClosed then finds null and calls nothing.
        AdsManager.rewardedClosedCallback = null
    }
}
