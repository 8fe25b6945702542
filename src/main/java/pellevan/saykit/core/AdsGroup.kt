/*
 * A mutable data class whose properties all default to empty or zero. Clone returns a copy, and
 * since every field is an Int or a String, changes to the copy leave the original as it is.
 */
package pellevan.saykit.core

/**
 * The show rules shared by the placements of one group; times are in seconds.
 */
data class AdsGroup(
    var group: String = "",
    var show_popup: Int = 0,
    var smart: Int = 0,
    var skip_after_first_app_start: Int = 0,
    var skip_after_start: Int = 0,
    var force_impression_every: Int = 0,
    var skip_after_interstitial: Int = 0,
    var skip_after_rewarded: Int = 0,
    var skip_period_duration: Int = 0,
    var skip_period_limit: Int = 0,
) {
    fun Clone() = copy()
}
