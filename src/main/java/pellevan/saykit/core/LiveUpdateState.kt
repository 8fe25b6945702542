package pellevan.saykit.core

/**
 * One live-update run: why it was started and the ad revenue it reports.
 */
class LiveUpdateState(val kind: String = "inapp", val revenue: AdRevenue? = null)
