/*
 * Robolectric tests of AdsManager's skip rules. Each test starts the SDK through TestHost,
 * replaces the config's ad groups and places in memory, and sets the timing fields directly before
 * calling shouldSkipAd. withRules maps each group to an interstitial place of the same name with
 * status skip. It adds fixed places: off, always, other (status paused), and the null-placement
 * name (status off).
 */
package pellevan.saykit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.AdsGroup
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.AdsPlace
import pellevan.saykit.core.Analytics
import pellevan.saykit.core.Clock
import pellevan.saykit.core.RemoteConfigManager

@RunWith(RobolectricTestRunner::class)
class AdsRulesTest {
    /**
     * Clock time is truncated to Int to match the Int timing fields assigned below.
     */
    private val now get() = Clock.now().toInt()

    /** Starts the SDK, waits for the config refresh after init, then gives each place its own group. */
    private fun withRules(vararg groups: AdsGroup) {
        val server = TestHost.start()
        // Two config requests must arrive before the rules are set, so a pending fetch cannot
        // replace the in-memory groups and places.
        TestHost.pumpUntil { server.requests.count { it.startsWith("/config/") } >= 2 }
        // A predicate that is never true pumps for the whole 300, letting pending work settle.
        TestHost.pumpUntil(300) { false }
        RemoteConfigManager.config.ads_groups = groups.toList()
        RemoteConfigManager.config.ads_places = groups.map { AdsPlace("interstitial", "skip", it.group, it.group) } +
            listOf(AdsPlace("interstitial", "off", "off", "none"), AdsPlace("interstitial", "always", "always", "none"),
                AdsPlace("interstitial", "paused", "other", "none"), AdsPlace("interstitial", "off", "ad_interstitial_null", "none"))
        // Init is placed 10 ago, and both ad times are zeroed, so only the fields each test sets
        // afterwards affect spacing.
        AdsManager.initTime = now - 10
        AdsManager.lastInterstitialShown = 0
        AdsManager.lastRewardedShown = 0
    }

    @Test
    fun statusOffAlwaysAndOtherAndTheNullPlacementName() {
        withRules(AdsGroup("popup", show_popup = 1))
        val server = TestHost.start()
        assertTrue(AdsManager.shouldSkipAd("off", false, 0))
        assertFalse(AdsManager.shouldSkipAd("always", false, 0))
        assertTrue(AdsManager.shouldSkipAd("other", false, 0))
        // A null placement is expected to be treated as the place named ad_interstitial_null,
        // which is off, and to send an ads_off event with that name in extra1.
        assertFalse(SayKit.isInterstitialAvailable(null, 0))
        assertNotNull(server.awaitEvent("ads_off") { it["extra1"].asString == "ad_interstitial_null" })
        assertFalse(SayKit.isRewardedPlacementAvailable("off"))
        // A placement with no place in the config is expected to be available.
        assertTrue(SayKit.isRewardedPlacementAvailable("unknown"))
        // Only a group with show_popup = 1 reports the custom popup. The place always belongs to
        // group none.
        assertTrue(SayKit.isInterstitialWithCustomPopup("popup"))
        assertFalse(SayKit.isInterstitialWithCustomPopup("always"))
    }

    @Test
    fun startWindowAndItsFirstStartVariant() {
        withRules(AdsGroup("start", skip_after_start = 20), AdsGroup("first", skip_after_first_app_start = 20))
        // With init 10 ago and a window of 20, the place is skipped. Passing 15 as the last
        // argument is expected to lift the skip.
        assertTrue(AdsManager.shouldSkipAd("start", false, 0))
        assertFalse(AdsManager.shouldSkipAd("start", false, 15))
        // With one session counted, the first-start window applies while skipFlag is 0 and is
        // expected to stop applying once it is 1.
        Analytics.sessionCount = 1
        Analytics.skipFlag = 0
        assertTrue(AdsManager.shouldSkipAd("first", false, 0))
        Analytics.skipFlag = 1
        assertFalse(AdsManager.shouldSkipAd("first", false, 0))
    }

    @Test
    fun spacingAfterAdsAndEveryNthImpressionForced() {
        withRules(AdsGroup("spaced", skip_after_interstitial = 30, skip_after_rewarded = 60), AdsGroup("forced", skip_after_interstitial = 30, force_impression_every = 2))
        // An interstitial 40 ago clears the 30 window. A rewarded ad 40 ago still falls inside the
        // 60 window, so the place is skipped.
        AdsManager.lastInterstitialShown = now - 40
        assertFalse(AdsManager.shouldSkipAd("spaced", false, 0))
        AdsManager.lastRewardedShown = now - 40
        assertTrue(AdsManager.shouldSkipAd("spaced", false, 0))
        // An interstitial just shown skips forced. Once the group has an impression time, the test
        // expects force_impression_every = 2 to override that spacing.
        AdsManager.lastInterstitialShown = now
        assertTrue(AdsManager.shouldSkipAd("forced", false, 0))
        AdsManager.impressionTimeByGroup["forced"] = now - 5
        assertFalse(AdsManager.shouldSkipAd("forced", false, 0))
    }

    @Test
    fun skipPeriodAfterTheLimitOfShows() {
        withRules(AdsGroup("period", skip_period_duration = 100, skip_period_limit = 2))
        // One recorded show stays under the limit of 2. The second reaches the limit, so the place
        // is skipped for the period of 100.
        AdsManager.recordAdShown("period")
        assertFalse(AdsManager.shouldSkipAd("period", false, 0))
        AdsManager.recordAdShown("period")
        assertTrue(AdsManager.shouldSkipAd("period", false, 0))
    }

    @Test
    fun watchdogDelayLadder() {
        TestHost.start()
        // The reset makes the ladder start from its base, whatever earlier tests left behind.
        AdsManager.resetDelayValue()
        // Each value is 2^(n-2) - 0.25 for the n-th step, capped at 10. So the steps go 0.25,
        // 0.75, 1.75, 3.75 and 7.75, and the next step, 15.75, becomes 10.
        val delays = (1..7).map { AdsManager.incrementDelayValue(); AdsManager.cleanDelaySeconds }
        assertEquals(listOf(0.25, 0.75, 1.75, 3.75, 7.75, 10.0, 10.0), delays)
    }
}
