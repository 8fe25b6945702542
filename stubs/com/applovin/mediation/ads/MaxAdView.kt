// Stand-in for the AppLovin MAX SDK: a banner view that loads a plain local banner.
package com.applovin.mediation.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class MaxAdView(val adUnitId: String, val adFormat: MaxAdFormat, context: Context) : FrameLayout(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loadCount = 0

    init {
        setBackgroundColor(Color.rgb(0, 90, 160))
        addView(TextView(context).apply { text = "Ad"; setTextColor(Color.WHITE) })
    }

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    fun loadAd() {
        handler.post {
            if (adUnitId.isBlank()) {
                listener?.onAdLoadFailed(adUnitId, MaxError(-5001, "No ad unit id"))
                return@post
            }
            loadCount++
            val ad = MaxAd(adUnitId, adFormat, "Local", 0.0005, "banner-$loadCount")
            listener?.onAdLoaded(ad)
            listener?.onAdDisplayed(ad)
            revenueListener?.onAdRevenuePaid(ad)
        }
    }

    /**
     * Empty in this stub, so a banner never reloads by itself. The real MaxAdView refreshes its
     * banner on a timer until stopAutoRefresh is called.
     */
    fun startAutoRefresh() {}

    fun stopAutoRefresh() {}
}
