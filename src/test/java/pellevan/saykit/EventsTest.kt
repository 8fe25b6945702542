/*
 * Checks that SayKit's analytics calls reach the test server with the right fields and order, and
 * also covers durations, currency balances, once-only and rate-limited events, ad counter events
 * sent to Firebase, and the event sender's queue. start serves the stock config with the
 * live-updates setting swapped for ad counter settings: attempt interval 2 and completed intervals
 * 2, 0 and 5. Events are sent asynchronously, so awaitEvent waits for a match, while count only
 * reads what has arrived so far. Several tests move the saved start times on Analytics back to
 * fake elapsed time instead of sleeping.
 */
package pellevan.saykit

import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.AdCounter
import pellevan.saykit.core.Analytics
import pellevan.saykit.core.EventSenderImpl
import pellevan.saykit.core.KeyValueStore
import pellevan.server.StandInServer
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    /**
     * The replace only takes effect if the stub file holds that exact text; otherwise the ad
     * counter settings are never served.
     */
    private fun start(): StandInServer = TestHost.start(File("stubs/server-config.json").readText().replace(
        "\"live_updates_enabled\": 0",
        "\"ad_counter_enabled\": 1, \"ad_counter_attempt_intervals\": \"2\", \"ad_counter_completed_intervals\": \"2,0,5\"",
    ))

    /**
     * Counts received events by name and extra1, with both read as strings from the event JSON.
     */
    private fun StandInServer.count(name: String, extra1: String) = events.count { it["name"].asString == name && it["extra1"].asString == extra1 }

    @Test
    fun trackCallsArriveInOrderWithTheirFields() {
        val server = start()
        SayKit.trackEvent("custom", 1, 2, 3, 4, "a", "b", "t")
        // The level override is checked below through Analytics.userSettings.currentLevel.
        SayKit.Debug.overrideTrackLevel(9)
        SayKit.trackScreen("menu")
        SayKit.trackHardIncome(20, 100, "shop", "pack")
        val custom = server.awaitEvent("custom")!!
        assertEquals(listOf(1, 2, 3, 4), (1..4).map { custom["param$it"].asInt })
        assertEquals(listOf("a", "b", "t"), listOf("extra1", "extra2", "tag").map { custom[it].asString })
        assertTrue(custom["session"].asString.isNotEmpty() && custom["time"].asString.isNotEmpty())
        val income = server.awaitEvent("hard_income")!!
        assertEquals(listOf(20, 100, "shop", "pack"), listOf(income["param1"].asInt, income["param2"].asInt, income["extra1"].asString, income["extra2"].asString))
        val names = server.events.map { it["name"].asString }
        // indexOf gives -1 for a missing name, so a lost screen event also fails this order check.
        assertTrue(names.indexOf("custom") < names.indexOf("screen") && names.indexOf("screen") < names.indexOf("hard_income"))
        assertEquals(9, Analytics.userSettings.currentLevel)
        assertTrue(SayKit.getPlayingTime() >= 0)
    }

    @Test
    fun chunkItemOfferAndAppCallsArriveTooWithTheirTexts() {
        val server = start()
        // The chunk name goes to extra1 of chunk_completed, and the map given on completion
        // becomes the JSON in extra2.
        SayKit.trackChunkStarted("cave", 2, mapOf("depth" to 3))
        SayKit.trackChunkCompleted(mapOf("stars" to 1))
        // No chunk is running after the completion, so this failure is expected never to reach the
        // server.
        SayKit.trackChunkFailed("never started")
        SayKit.trackItem("sword", 1, SayKitItemSourceType.Reward, mapOf("rarity" to "epic"))
        SayKit.trackClick("menu", "play")
        // A null placement and an empty placement are sent as ad_rewarded_null and
        // ad_interstitial_empty.
        SayKit.trackRewardedOffer(null, "x")
        SayKit.trackInterstitialOffer("", "y")
        SayKit.trackApplicationLoaded()
        SayKit.trackAvailableMemory()
        assertEquals("""{"stars":1}""", server.awaitEvent("chunk_completed") { it["extra1"].asString == "cave" }!!["extra2"].asString)
        // item carries the amount in param1 and the source type in param2, where Reward gives 2.
        assertEquals(listOf(1, 2, """{"rarity":"epic"}"""), server.awaitEvent("item")!!.let { listOf(it["param1"].asInt, it["param2"].asInt, it["extra2"].asString) })
        assertNotNull(server.awaitEvent("click") { it["extra1"].asString == "menu:play" })
        assertNotNull(server.awaitEvent("rewarded_offer") { it["extra1"].asString == "ad_rewarded_null" })
        assertNotNull(server.awaitEvent("interstitial_offer") { it["extra1"].asString == "ad_interstitial_empty" })
        assertNotNull(server.awaitEvent("app_loaded"))
        assertNotNull(server.awaitEvent("free_memory"))
        // This is checked after the other awaits, which gives a stray chunk_failed time to arrive.
        assertFalse(server.events.any { it["name"].asString == "chunk_failed" && it["extra2"].asString == "never started" })
    }

    @Test
    fun durationsCountOnlyForTheMatchingStart() {
        val server = start()
        SayKit.trackLevelStarted(3, 0, 0, null, null, null)
        // Shifting the saved start 30 seconds back makes the completed level last at least 30
        // without any waiting.
        Analytics.levelStartSeconds -= 30
        SayKit.trackLevelCompleted(3, 10, 1, "done", null, null)
        // Level 4 was never started, so its failure reports a duration of 0.
        SayKit.trackLevelFailed(4, 0, 0, "other", null, null)
        SayKit.trackLevelStageStarted(2, null, null, null)
        Analytics.stageStartSeconds -= 30
        SayKit.trackLevelStageCompleted(0, 2, "stage", null, null)
        SayKit.trackLevelExtraStarted(1, null, null, "bonus")
        Analytics.extraStartSeconds -= 30
        // The tag differs from "bonus", the tag of the started extra, so no duration is counted.
        SayKit.trackLevelExtraCompleted(0, 1, "extra", null, "other_tag")
        // param4 carries the duration.
        fun duration(name: String, extra1: String) = server.awaitEvent(name) { it["extra1"].asString == extra1 }!!["param4"].asInt
        assertTrue(duration("level_completed", "done") >= 30)
        assertEquals(0, duration("level_failed", "other"))
        assertTrue(duration("level_stage_completed", "stage") >= 30)
        assertEquals(0, duration("level_extra_completed", "extra"))
    }

    @Test
    fun currencyBalanceIsTheTotalPlusOrMinusTheAmount() {
        start()
        // The balance is the total given plus the amount: 100 + 20 = 120.
        SayKit.trackSoftIncome(20, 100, null, null)
        assertEquals(120, KeyValueStore.getInt("SAYKIT_ANALYTIC_SCURRENCY"))
        // An outcome subtracts instead: 120 - 30 = 90.
        SayKit.trackSoftOutcome(30, 120, null, null)
        assertEquals(90, Analytics.userSettings.softCurrency)
        // The same rule applies to hard currency: 50 - 5 = 45.
        SayKit.trackHardOutcome(5, 50, null, null)
        assertEquals(45, KeyValueStore.getInt("SAYKIT_ANALYTIC_HCURRENCY"))
    }

    @Test
    fun inAppOfferIsTrackedOncePerFiveSecondsAndTutorialStepsOnce() {
        val server = start()
        SayKit.trackInAppOffer("shop", null)
        // This offer comes within five seconds of the first, so it is dropped.
        SayKit.trackInAppOffer("shop", null)
        // Moving the stored time back five seconds lets the third offer count, so two are sent in
        // total.
        Analytics.inAppOfferTimes["shop"] = Analytics.inAppOfferTimes["shop"]!! - 5.seconds
        SayKit.trackInAppOffer("shop", null)
        SayKit.trackTutorialStep("intro", "1")
        // The repeated intro_1 step is dropped, and intro_2 is new, which gives two tutorial_step
        // events.
        SayKit.trackTutorialStep("intro", "1")
        SayKit.trackTutorialStep("intro", "2")
        TestHost.pumpUntil { server.count("tutorial_step", "intro") == 2 }
        // The condition is always false, so this waits the full 500 ms and a wrongly sent
        // duplicate would still arrive before the counts.
        TestHost.pumpUntil(500) { false }
        assertEquals(2, server.count("inapp_offer", "shop"))
        assertEquals(2, server.count("tutorial_step", "intro"))
        assertTrue(KeyValueStore.getString(Analytics.tutorialStepsKey).contains("intro_2"))
    }

    @Test
    fun adCounterReportsTheLevelRangeAndIntervals() {
        start()
        // A snapshot of the Firebase events so far, so that only the ones this test adds are
        // compared.
        val firebase = FirebaseAnalytics.getInstance(TestHost.activity).events.map { it.first }
        // With a stored maximum of 3, completing levels 6 and 10 is expected to send
        // level_completed_N for every N from 3 to 10, but not 2.
        AdCounter.maxCompletedLevel = 3
        SayKit.trackLevelCompleted(6, 0, 0, null, null, null)
        SayKit.trackLevelCompleted(10, 0, 0, null, null, null)
        SayKit.trackLevelStarted(10, 0, 0, null, null, null)
        // Two starts make two attempts, which meets the attempt interval of 2.
        SayKit.trackLevelStarted(10, 0, 0, null, null, null)
        val sent = FirebaseAnalytics.getInstance(TestHost.activity).events.map { it.first } - firebase.toSet()
        assertTrue(sent.containsAll((3..10).map { "level_completed_$it" }))
        assertTrue(sent.containsAll(listOf("level_completed_every_2", "level_completed_every_5", "level_attempt_every_2")))
        assertFalse(sent.contains("level_completed_2"))
        // Both counters are persisted under their keys in KeyValueStore.
        assertEquals(10, KeyValueStore.getInt(AdCounter.maxCompletedLevelKey))
        assertEquals(AdCounter.attemptCount, KeyValueStore.getInt(AdCounter.attemptCountKey))
    }

    @Test
    fun eventsWaitForTheUrlAndAFailedPostKeepsThem() {
        val server = start()
        // A fresh sender has no URL yet, so upload keeps the queued event and returns false.
        val sender = EventSenderImpl()
        sender.send(0, 0, 0, 0, "queued", null, null, null, "s", "t", false, false)
        assertFalse(sender.upload())
        // This server is started and stopped at once, so its URL refuses connections, the POST
        // fails and the event stays queued.
        val down = TestHost.server("{}").apply { stop() }
        sender.urlHolder.set(down.url + "/events/test")
        assertFalse(sender.upload())
        // After the saykit.server property names the running server, upload succeeds and the
        // queued event arrives.
        System.setProperty("saykit.server", server.url)
        assertTrue(sender.upload())
        assertNotNull(server.awaitEvent("queued"))
    }
}
