package pellevan.saykit.core

/**
 * Forwards rewarded revenue data to the registered callback, reporting any exception it throws.
 */
class RewardedRevenueNotifier(
    private val revenueData: String,
    private val eventTag: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // With no callback registered, nothing happens. A throwing callback is logged, tracked as
        // sk_exception and recorded, and never reaches the caller.
        try {
            AdsManager.rewardedRevenuePaidCallback?.invoke(revenueData)
        } catch (throwable: Throwable) {
            AdsManager.logger.error(eventTag, throwable)
            AdsManager.stats.logEvent("sk_exception", extra = eventTag, extra2 = throwable.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(throwable)
        }
    }
}
