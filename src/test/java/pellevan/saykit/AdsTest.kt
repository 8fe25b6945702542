/*
 * Robolectric tests drive interstitial, rewarded and banner ads through the SayKit facade and
 * check the state that AdsManager and MaxAdsManager expose. Loading and showing finish
 * asynchronously, so each test calls TestHost.start and then pumps with TestHost.pumpUntil until
 * an ad is ready or a view changes. A full-screen ad adds a "Close ad" button to the activity's
 * decor view, and closeAd clicks that button. Interstitials are refused while the last show, held
 * in AdsManager.lastInterstitialShown, is within a second of now.
 */
package pellevan.saykit

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.Clock
import pellevan.saykit.core.MaxAdsManager

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Goes through a getter so it always follows the current TestHost.activity and never holds on
     * to an earlier window.
     */
    private val root get() = TestHost.activity.window.decorView as ViewGroup

    /** Closes the shown ad and waits for the next ones to load (Robolectric drops queued work between tests). */
    private fun closeAd() {
        // Fails the test if no such button appears in time; without the check, first below would
        // throw NoSuchElementException instead.
        assertTrue(TestHost.pumpUntil { (0 until root.childCount).any { (root.getChildAt(it) as? Button)?.text == "Close ad" } })
        (0 until root.childCount).map { root.getChildAt(it) }.first { (it as? Button)?.text == "Close ad" }.performClick()
        // The result is not asserted, because the wait only gives loading time, and a test that
        // needs readiness checks it itself.
        TestHost.pumpUntil { AdsManager.isInterstitialReady() && AdsManager.isRewardedReady() }
    }

    @Test
    fun interstitialIsShownAndItsCallbacksFire() {
        TestHost.start()
        val calls = mutableListOf<String>()
        SayKit.Callbacks.setInterstitialDisplayedCallback { calls += "displayed" }
        SayKit.Callbacks.setInterstitialRevenuePaidCallback { calls += "revenue" }
        // Past the one-second guard of an earlier show.
        assertTrue(TestHost.pumpUntil { SayKit.isInterstitialAvailable("level_end", 0) && Clock.currentSeconds() - AdsManager.lastInterstitialShown > 1 })
        // The lambda is the close callback, so "closed" is added only after closeAd clicks the
        // button.
        assertTrue(SayKit.showInterstitial("level_end", 0) { calls += "closed" })
        closeAd()
        assertTrue(TestHost.pumpUntil { "closed" in calls })
        // containsAll ignores order, so the displayed and revenue callbacks may have fired in
        // either order before close.
        assertTrue(calls.containsAll(listOf("displayed", "revenue")))
    }

    @Test
    fun aRepeatedShowWithinOneSecondIsIgnored() {
        TestHost.start()
        assertTrue(TestHost.pumpUntil { SayKit.isInterstitialAvailable("level_end", 0) })
        // Pretends an interstitial was shown one second ago, which is inside the guard, so this
        // show must be refused.
        AdsManager.lastInterstitialShown = Clock.currentSeconds().toInt() - 1
        assertFalse(SayKit.showInterstitial("level_end", 0, null))
        // Moving the last show one more second back puts it outside the guard, so the next show
        // goes ahead.
        AdsManager.lastInterstitialShown -= 1
        assertTrue(SayKit.showInterstitial("level_end", 0, null))
        closeAd()
    }

    @Test
    fun rewardedIsShownAndClosedWithTheReward() {
        TestHost.start()
        var rewarded: Boolean? = null
        assertTrue(TestHost.pumpUntil { SayKit.isRewardedAvailable("bonus") })
        assertTrue(SayKit.showRewarded("bonus") { rewarded = it })
        closeAd()
        assertTrue(TestHost.pumpUntil { rewarded != null })
        assertEquals(true, rewarded)
    }

    @Test
    fun bannerIsShownHiddenAndHiddenByPremium() {
        var displayed = false
        SayKit.Callbacks.setBannerDisplayedCallback { displayed = true }
        TestHost.start()
        // The result is not asserted, because the !! on the next line fails the test if the banner
        // never appeared.
        TestHost.pumpUntil { MaxAdsManager.bannerView != null }
        val banner = MaxAdsManager.bannerView!!
        // The banner is attached straight to the decor view, not to a layout of the game.
        assertTrue(banner.parent === root)
        assertEquals(50, SayKit.getBackgroundBannerSize())
        SayKit.showBanner()
        assertTrue(TestHost.pumpUntil { banner.visibility == View.VISIBLE && displayed })
        SayKit.hideBanner()
        assertTrue(TestHost.pumpUntil { banner.visibility == View.GONE })
        SayKit.showBanner()
        assertTrue(TestHost.pumpUntil { banner.visibility == View.VISIBLE })
        // Premium hides the banner and makes interstitials unavailable, and disabling it restores
        // both.
        SayKit.enablePremium()
        assertTrue(TestHost.pumpUntil { banner.visibility == View.GONE })
        assertTrue(SayKit.isPremium())
        // This is asserted at once, without pumping, so premium must block interstitials as soon
        // as enablePremium returns.
        assertFalse(SayKit.isInterstitialAvailable("level_end", 0))
        SayKit.disablePremium()
        assertTrue(TestHost.pumpUntil { banner.visibility == View.VISIBLE })
        assertTrue(TestHost.pumpUntil { SayKit.isInterstitialAvailable("level_end", 0) })
    }
}
