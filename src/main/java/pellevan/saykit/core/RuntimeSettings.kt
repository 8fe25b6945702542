/*
 * Holds the runtime values as mutable fields, with zero or empty defaults, so any value left unset
 * reads as off.
 */
package pellevan.saykit.core

/**
 * Runtime switches of the remote config; flags are 1 for on.
 */
data class RuntimeSettings(
    var timestamp: Int = 0,
    var vip_expire_at: Int = 0,
    var segment: Int = 0,
    var hash: String = "",
    var disable_rc_v2: Int = 0,
    var request_config_timeout: Int = 0,
    var debug: Int = 0,
    var status: Int = 0,
    var gdpr_applicable: Int = 0,
    var consent_ui_admob: Int = 0,
    var fb_purchase_iap_revenue: Int = 0,
    var fb_purchase_ads_revenue: Int = 0,
    var fb_purchase_ads_revenue_session: Int = 0,
    var disable_fb_purchase_manager: Int = 0,
    var disable_imp_manager: Int = 0,
    var ads_free_memory_check_enabled: Int = 0,
    var ads_free_memory_count: Int = 0,
    var disable_smart: Int = 0,
    var disable_new_interstitial_ads: Int = 0,
    var device_power_manager_disabled: Int = 0,
    var live_updates_enabled: Int = 0,
    var ad_counter_enabled: Int = 0,
    var ad_counter_attempt_intervals: String = "",
    var ad_counter_completed_intervals: String = "",
) {
    /**
     * copy() is shallow, but every field is an Int or a String, so later changes to either object
     * leave the other unchanged.
     */
    fun Clone() = copy()
}
