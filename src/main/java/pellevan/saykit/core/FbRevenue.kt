/*
 * start reads the stored sum. A positive sum is tracked once as USD revenue and then set to zero
 * in both memory and storage, so a later start does not report it again. For example, a stored 1.5
 * becomes trackRevenue(1.5, "USD") and then 0.
 */
package pellevan.saykit.core

/**
 * Ad revenue collected over a session when fb_purchase_ads_revenue_session is on. The sum is kept
 * across restarts and reported as one Facebook purchase when the next session starts.
 */
object FbRevenue {
    const val sumKey = "SAYKIT_FB_PURCHASE_CPM_SUM"

    var sum: Float = 0f

    fun start() {
        sum = KeyValueStore.getFloat(sumKey)
        if (sum > 0f) {
            AnalyticsHolder.trackRevenue(sum, "USD")
            sum = 0f
            KeyValueStore.putFloat(sumKey, 0f)
        }
    }
}
