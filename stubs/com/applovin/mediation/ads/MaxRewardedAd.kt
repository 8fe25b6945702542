// Stand-in for the AppLovin MAX SDK: a locally served rewarded ad; the reward is granted once the
// ad has been shown.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(adUnitId: String, activity: Activity) : FullscreenAd(adUnitId, activity, MaxAdFormat.REWARDED) {
    private var listener: MaxRewardedAdListener? = null
    override val adListener get() = listener

    fun setListener(listener: MaxRewardedAdListener) {
        this.listener = listener
    }

    override fun onClosed(ad: MaxAd) {
        // A fixed reward on every close in this stub; the real SDK reports the ad unit's
        // configured reward.
        listener?.onUserRewarded(ad, MaxReward("coins", 1))
    }

    companion object {
        private val instances = mutableMapOf<String, MaxRewardedAd>()

        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity): MaxRewardedAd =
            instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId, activity) }
    }
}
