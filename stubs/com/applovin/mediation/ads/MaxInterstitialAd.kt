// Stand-in for the AppLovin MAX SDK: a locally served interstitial.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(adUnitId: String, activity: Activity) : FullscreenAd(adUnitId, activity, MaxAdFormat.INTERSTITIAL) {
    private var listener: MaxAdListener? = null
    override val adListener get() = listener

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }
}
