/*
 * A mutable data class of ad SDK settings, with integers defaulting to zero and texts to empty.
 * Clone returns a copy whose changes leave the original untouched.
 */
package pellevan.saykit.core

/**
 * Ad SDK settings of the remote config.
 */
data class AdsSettings(
    var banner_disabled: Int = 0,
    var maxsdk_enabled: Int = 0,
    var maxsdk_native_id: String = "",
    var maxsdk_banner_id: String = "",
    var maxsdk_interstitial_id: String = "",
    var maxsdk_rewarded_id: String = "",
    var watchdog_interstitial: Int = 0,
    var watchdog_rewarded: Int = 0,
    var smart_interstitial_delay: Int = 0,
    var smart_interstitial_max_sessions: Int = 0,
    var banner_bg_padding: Int = 0,
    var ping_events: String = "",
) {
    fun Clone() = copy()
}
