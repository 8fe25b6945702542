/*
 * Tests in-app purchase checks against the test server's verify endpoint, and the live timings
 * that feed the interstitial skip rules. start turns live updates on and sets the config timeout
 * to 100, which the ping later reports as the server delay of 100 seconds. check calls
 * checkInAppProduct and pumps until its callback answers, and an empty answer means the purchase
 * was not verified.
 */
package pellevan.saykit

import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.Clock
import pellevan.saykit.core.ConversionsResponse
import pellevan.saykit.core.DependencyRegistry

@RunWith(RobolectricTestRunner::class)
class InAppTest {
    /**
     * Posted as the request body, so the verify request must end with this exact text.
     */
    private val purchase = """{"currency": "USD", "price": 1.99, "transaction_id": "t1", "product_id": "gems"}"""

    private fun start() = TestHost.start(File("stubs/server-config.json").readText()
        .replace("\"live_updates_enabled\": 0", "\"live_updates_enabled\": 1").replace("\"timeout\": 0", "\"timeout\": 100"))

    private fun check(json: String): String {
        var answer: String? = null
        SayKit.checkInAppProduct(json) { answer = it }
        assertTrue(TestHost.pumpUntil { answer != null })
        return answer!!
    }

    @Test
    fun paidPurchaseGetsTheAnswerAndIsTracked() {
        val server = start()
        // paid decides whether the server's verify endpoint confirms the purchase.
        server.paid = true
        assertEquals("""{"success":true}""", check(purchase))
        assertTrue(server.requests.any { it.startsWith("/iap/verify/test?") && it.endsWith(purchase) })
        // iap_sdk_check reports the outcome in extra1 and param1.
        assertNotNull(server.awaitEvent("iap_sdk_check") { it["extra1"].asString == "success" && it["param1"].asInt == 1 })
        assertTrue(FirebaseAnalytics.getInstance(TestHost.activity).events.any { it.first == "inapp_purchase" && it.second.getString("currency") == "USD" })
    }

    @Test
    fun unpaidRefusedOrBadJsonGiveAnEmptyAnswer() {
        val server = start()
        server.paid = false
        assertEquals("", check(purchase))
        assertEquals("", check("not json"))
        // The URL of a stopped server makes the verify request fail, which also gives an empty
        // answer and a serverError event.
        System.setProperty("saykit.server", TestHost.server("{}").apply { stop() }.url)
        assertEquals("", check(purchase))
        // The property is restored before awaiting, so that events can reach the server again.
        System.setProperty("saykit.server", server.url)
        assertNotNull(server.awaitEvent("iap_sdk_check") { it["extra1"].asString == "serverError" })
    }

    @Test
    fun liveTimingsFromThePingApplyToTheSkipRules() {
        val server = start()
        check(purchase)
        val manager = DependencyRegistry.liveUpdateManager.value
        assertTrue(TestHost.pumpUntil { manager.timings.serverDelay == 100.seconds })
        assertTrue(server.requests.any { it.startsWith("/live/ping?appKey=test") })
        // A show right now is inside the 100-second server delay, so the interstitial is skipped
        // with reason timeout and param1 100.
        AdsManager.lastInterstitialShown = Clock.now().toInt()
        assertTrue(AdsManager.shouldSkipAd("level_end", false, 0))
        assertNotNull(server.awaitEvent("interstitial_server_skip") { it["extra1"].asString == "timeout" && it["param1"].asInt == 100 })
        // With no recent show, only min_ptime can cause the skip, and 1,000,000 is above any
        // playing time this test reaches.
        AdsManager.lastInterstitialShown = 0
        manager.apply(ConversionsResponse(min_ptime = 1_000_000))
        assertTrue(AdsManager.shouldSkipAd("level_end", false, 0))
        assertNotNull(server.awaitEvent("interstitial_server_skip") { it["extra1"].asString == "min_ptime" })
    }
}
