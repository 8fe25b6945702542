// Stand-in for the AppLovin MAX SDK: a full-screen ad that loads locally on the main thread and
// is shown as a plain full-screen view over the activity until it is closed.
package com.applovin.mediation.ads

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError

abstract class FullscreenAd(val adUnitId: String, private val activity: Activity, private val format: MaxAdFormat) {
    private val handler = Handler(Looper.getMainLooper())
    protected var loadedAd: MaxAd? = null
    private var loadCount = 0
    var closeButton: Button? = null
        private set
    protected abstract val adListener: MaxAdListener?
    private var revenueListener: MaxAdRevenueListener? = null

    val isReady: Boolean get() = loadedAd != null

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    /**
     * Loading here fails only for a blank ad unit id, unlike the real MAX SDK, which can also
     * report a failed load such as no fill.
     */
    fun loadAd() {
        handler.post {
            if (adUnitId.isBlank()) {
                adListener?.onAdLoadFailed(adUnitId, MaxError(-5001, "No ad unit id"))
            } else {
                loadCount++
                loadedAd = MaxAd(adUnitId, format, "Local", 0.001 * loadCount, "creative-$loadCount")
                adListener?.onAdLoaded(loadedAd!!)
            }
        }
    }

    @JvmOverloads
    fun showAd(placement: String? = null) {
        val ad = loadedAd
        if (ad == null) {
            handler.post { adListener?.onAdDisplayFailed(MaxAd(adUnitId, format, "Local", 0.0, null), MaxError(-23, "Ad not ready")) }
            return
        }
        loadedAd = null
        ad.placement = placement
        val root = activity.window.decorView as ViewGroup
        val view = Button(activity).apply {
            text = "Close ad"
            setBackgroundColor(Color.DKGRAY)
            setTextColor(Color.WHITE)
        }
        // Tapping this view closes the ad and never calls onAdClicked in this stub, whereas the
        // real SDK calls it when the user taps the ad.
        view.setOnClickListener {
            root.removeView(view)
            closeButton = null
            onClosed(ad)
            adListener?.onAdHidden(ad)
        }
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        closeButton = view
        adListener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
        onShown(ad)
    }

    protected open fun onShown(ad: MaxAd) {}
    protected open fun onClosed(ad: MaxAd) {}
}
