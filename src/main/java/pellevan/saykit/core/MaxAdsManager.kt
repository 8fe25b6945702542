/*
 * initialize starts the AppLovin SDK on the UI context and, on the current activity, creates an
 * interstitial, a rewarded unit and a bottom banner for each id given. Loads are posted to the UI
 * context, while shows call the SDK on the caller's thread. The private listener objects turn MAX
 * callbacks into AdsManager state, timestamps and host callbacks. Every revenue callback reports
 * an impression to AdsManager before the host hears of it. Host callbacks run inside runCallback,
 * so one that throws is logged and does not break the listener.
 */
package pellevan.saykit.core

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The bridge to the AppLovin MAX SDK: it creates the interstitial, rewarded and banner units,
 * loads and shows them on the main thread, and feeds their events to AdsManager.
 */
object MaxAdsManager {
    @JvmField
    val sharedLazy: Lazy<MaxAdFormat> = lazy { MaxAdFormat.BANNER }

    /**
     * Set only after initializeSdk has called back, so a non-null value means the SDK finished
     * starting.
     */
    var sdk: AppLovinSdk? = null
        private set
    private var interstitialAd: MaxInterstitialAd? = null
    private var rewardedAd: MaxRewardedAd? = null
    var bannerView: MaxAdView? = null
        private set
    /**
     * Set to true by BannerListener.onAdLoaded; showBannerView loads the banner only while it is
     * false.
     */
    private var bannerLoaded = false

    /**
     * application throws until DependencyRegistry.initialize has run.
     */
    val application: Context get() = DependencyRegistry.application.value
    val scope get() = DependencyRegistry.scope.value
    val dispatchers get() = DependencyRegistry.dispatchers.value

    private const val logTag = "[MaxAdsManager]"

    fun getInterstitialAd(): MaxInterstitialAd? = interstitialAd

    fun getRewardedAd(): MaxRewardedAd? = rewardedAd

    /**
     * Starts the SDK with the consent already given, then creates a unit for every id given; the
     * native id is not used by any format here.
     */
    suspend fun initialize(nativeId: String?, bannerId: String?, interstitialId: String?, rewardedId: String?) {
        // The whole start runs on the UI context, and the caller suspends until the units are
        // created or no activity is found.
        withContext(dispatchers.uiContext) {
            val appLovin = AppLovinSdk.getInstance(application)
            appLovin.mediationProvider = AppLovinMediationProvider.MAX
            // Read under PersistentSettings' lock. Only a stored grant is passed on; false leaves
            // AppLovin's consent setting untouched.
            val consent = synchronized(PersistentSettings) { PersistentSettings.gdprStatus }
            if (consent) AppLovinPrivacySettings.setHasUserConsent(true, application)
            // Suspends until the SDK calls back; cancelling the caller ends the wait with a
            // CancellationException.
            suspendCancellableCoroutine { continuation -> appLovin.initializeSdk { continuation.resume(Unit) } }
            sdk = appLovin
            // Without an activity the SDK stays started but no unit is created, so every load and
            // show call below does nothing.
            val activity = ActivityTracker.currentActivity() ?: return@withContext
            // Each null id leaves its unit null; listeners are attached before any load.
            interstitialId?.let { id -> interstitialAd = MaxInterstitialAd(id, activity).apply { setListener(InterstitialListener); setRevenueListener(::onInterstitialRevenue) } }
            rewardedId?.let { id -> rewardedAd = MaxRewardedAd.getInstance(id, activity).apply { setListener(RewardedListener); setRevenueListener(::onRewardedRevenue) } }
            bannerId?.let { id -> bannerView = createBanner(id, activity) }
        }
    }

    private fun createBanner(id: String, activity: android.app.Activity): MaxAdView {
        val view = MaxAdView(id, sharedLazy.value, activity)
        view.setListener(BannerListener)
        view.setRevenueListener(::onBannerRevenue)
        view.visibility = View.GONE
        // The format's height in dp times the density gives pixels: 50 dp at density 2.75 is
        // 137.5, truncated to 137.
        val height = (sharedLazy.value.size.height * activity.resources.displayMetrics.density).toInt()
        // Full width at the bottom of the window's decor view, hidden until showBannerView makes
        // it visible.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        (activity.window.decorView as ViewGroup).addView(view, params)
        return view
    }

    /**
     * Posted to the UI context, so it can be called from any thread; it returns before the load
     * starts.
     */
    fun loadInterstitial() = onMain { interstitialAd?.loadAd() }

    fun loadRewarded() = onMain { rewardedAd?.loadAd() }

    fun loadBanner() = onMain { bannerView?.loadAd() }

    fun refreshBanner() = onMain { bannerView?.startAutoRefresh() }

    /**
     * Calls the SDK on the caller's thread with AdsManager's current placement; nothing happens
     * without a unit.
     */
    fun showInterstitialAd() {
        interstitialAd?.showAd(AdsManager.interstitialPlacement)
    }

    fun showRewardedAd() {
        rewardedAd?.showAd(AdsManager.rewardedPlacement)
    }

    fun showBannerView() {
        val view = bannerView ?: return
        // The first show loads the banner when none has loaded yet, then starts auto refresh.
        if (!bannerLoaded) view.loadAd()
        view.visibility = View.VISIBLE
        view.startAutoRefresh()
    }

    fun hideBannerView() {
        // Hiding keeps the view attached and stops auto refresh until the next show.
        bannerView?.apply {
            visibility = View.GONE
            stopAutoRefresh()
        }
    }

    private fun onMain(block: () -> Unit) {
        scope.launch(dispatchers.uiContext) { block() }
    }

    /**
     * Builds the JSON handed to the host, e.g.
     * {"adUnitId":"u1","network":"N","revenue":0.002,"placement":""}; a null placement becomes "".
     */
    private fun revenueData(ad: MaxAd) = JsonUtil.getGson().toJson(
        mapOf("adUnitId" to ad.adUnitId, "network" to ad.networkName, "revenue" to ad.revenue, "placement" to ad.placement.orEmpty()),
    )

    private fun onInterstitialRevenue(ad: MaxAd) {
        // The Double revenue is narrowed to a Float for AdsManager.
        AdsManager.trackImpression(ad.adUnitId, ImpressionRecord.INTERSTITIAL, ad.revenue.toFloat())
        runCallback { AdsManager.interstitialRevenuePaidCallback?.invoke(revenueData(ad)) }
    }

    private fun onRewardedRevenue(ad: MaxAd) {
        AdsManager.trackImpression(ad.adUnitId, ImpressionRecord.REWARDED, ad.revenue.toFloat())
        // The rewarded notifier runs in a launched coroutine, so this listener returns at once.
        scope.launch { RewardedRevenueNotifier(revenueData(ad), "$logTag[rewardedRevenue]")() }
    }

    private fun onBannerRevenue(ad: MaxAd) {
        AdsManager.trackImpression(ad.adUnitId, ImpressionRecord.BANNER, ad.revenue.toFloat())
        runCallback { AdsManager.bannerRevenuePaidCallback?.invoke(revenueData(ad)) }
    }

    private fun runCallback(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            AdsManager.logger.error(logTag, e)
        }
    }

    /**
     * Seconds since AdsManager.adStartSeconds as text: a current time of 1000 and a start of 940
     * give "60".
     */
    private fun shownTime() = (Clock.currentSeconds().toInt() - AdsManager.adStartSeconds).toString()

    /**
     * Shared base class; fullscreen ad clicks are ignored.
     */
    private abstract class FullscreenListener : MaxAdListener {
        override fun onAdClicked(ad: MaxAd) {}
    }

    private object InterstitialListener : FullscreenListener() {
        override fun onAdLoaded(ad: MaxAd) {
            // A missing creative id is stored as "". A successful load resets AdsManager's delay
            // value, and a failed one increments it.
            AdsManager.interstitialCreativeId = ad.creativeId.orEmpty()
            AdsManager.resetDelayValue()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            AdsManager.incrementDelayValue()
            // Marks the interstitial dirty after a failed load, as onAdHidden does after a close.
            AdsManager.interstitialDirty = true
        }

        override fun onAdDisplayed(ad: MaxAd) {
            AdsManager.lastAdType = AdDisplayState.Interstitial
            // The display time, in whole seconds, is stored before the host callbacks run.
            AdsManager.lastInterstitialShown = Clock.currentSeconds().toInt()
            AdsManager.recordAdShown(AdsManager.interstitialPlacement)
            runCallback { AdsManager.interstitialDisplayedCallback?.invoke(AdsManager.interstitialPlacement) }
            // Launched, so the listener does not wait for the shown callback.
            scope.launch { AdsManager.callAdShownCallback("interstitial", shownTime(), ad.networkName, ad.creativeId) }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            scope.launch { AdsManager.onInterstitialShowFailed(AdsManager.interstitialPlacement, error.message) }
        }

        override fun onAdHidden(ad: MaxAd) {
            // On close, sets status 1, clears the creative id, marks the unit dirty and records
            // that no ad is shown, then calls the host's closed callback.
            AdsManager.adCloseStatus = 1
            AdsManager.interstitialCreativeId = ""
            AdsManager.interstitialDirty = true
            AdsManager.lastAdType = AdDisplayState.None
            AdsManager.logger.info("[AdsManager][callInterstitialClosedCallback]")
            runCallback { AdsManager.interstitialClosedCallback?.onInterstitialClosed() }
        }
    }

    private object RewardedListener : FullscreenListener(), MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            AdsManager.rewardedCreativeId = ad.creativeId.orEmpty()
            AdsManager.resetDelayValue()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            AdsManager.incrementDelayValue()
            AdsManager.rewardedDirty = true
        }

        override fun onAdDisplayed(ad: MaxAd) {
            AdsManager.lastAdType = AdDisplayState.Rewarded
            AdsManager.lastRewardedShown = Clock.currentSeconds().toInt()
            AdsManager.recordAdShown(AdsManager.rewardedPlacement)
            RewardedDisplayedNotifier(AdsManager.rewardedPlacement, "$logTag[rewardedDisplayed]").notifyDisplayed()
            scope.launch { AdsManager.callAdShownCallback("rewarded", shownTime(), ad.networkName, ad.creativeId) }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            scope.launch { AdsManager.onRewardedShowFailed(AdsManager.rewardedPlacement, error.message) }
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            // onAdHidden hands this flag to the closed notifier.
            AdsManager.rewardEarned = true
        }

        override fun onAdHidden(ad: MaxAd) {
            AdsManager.rewardedCreativeId = ""
            AdsManager.rewardedDirty = true
            AdsManager.lastAdType = AdDisplayState.None
            // The creative id is cleared and the state reset before the notifier reports the
            // close.
            RewardedClosedNotifier(AdsManager.rewardEarned, "$logTag[rewardedClosed]").notifyClosed()
        }
    }

    private object BannerListener : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            // Lets showBannerView skip its own load.
            bannerLoaded = true
        }
        override fun onAdDisplayed(ad: MaxAd) {
            // The host receives the placement, or "" when MAX gives none.
            runCallback { AdsManager.bannerDisplayedCallback?.invoke(ad.placement.orEmpty()) }
        }
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // A failed banner load is only logged; AdsManager's delay value is not touched.
            AdsManager.logger.warning("$logTag[banner] load failed: ${error.message}")
        }
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        override fun onAdExpanded(ad: MaxAd) {}
        override fun onAdCollapsed(ad: MaxAd) {}
    }
}
