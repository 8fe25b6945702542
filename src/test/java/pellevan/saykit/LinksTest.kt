/*
 * Checks the links the SDK opens and the values it records: the rate-app popup, support page,
 * subscription center, catalogue dialog, privacy link and player id. Each opened link is read from
 * the next intent Robolectric recorded for the activity, after pumpBriefly lets queued work run.
 * Matching tracking events are awaited on the test server.
 */
package pellevan.saykit

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.DependencyRegistry

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    /** The SDK started and the host on a new activity of its own (Robolectric records started intents per test). */
    private fun start() = TestHost.start().also { TestHost.attach() }

    /**
     * The condition is always false, so this only runs the looper for 300 ms.
     */
    private fun TestHost.pumpBriefly() = pumpUntil(300) { false }

    @Test
    fun rateAppPopupOpensTheStorePageOnceAndTheCustomOneIsRefusedAfterIt() {
        val server = start()
        // The app is not rated yet, and showing the popup marks it as rated and opens the store
        // page.
        assertFalse(SayKit.getRateAppStatus())
        assertTrue(SayKit.showRateAppPopup())
        TestHost.pumpBriefly()
        assertEquals("https://play.google.com/store/apps/details?id=pellevan.saykit", shadowOf(TestHost.activity).nextStartedActivity.dataString)
        assertTrue(SayKit.getRateAppStatus())
        // After one rating, both the standard popup and the custom popup are refused.
        assertFalse(SayKit.showRateAppPopup())
        assertFalse(SayKit.showCustomRateAppPopup(5))
        assertNotNull(server.awaitEvent("rate_app"))
    }

    @Test
    fun supportPageIsTrackedAndOpenedWithItsQuery() {
        val server = start()
        // The returned id must appear in the opened URL as requestId.
        val requestId = SayKit.openSupportPage("order 42 & more")
        TestHost.pumpBriefly()
        val url = shadowOf(TestHost.activity).nextStartedActivity.dataString!!.toHttpUrl()
        assertEquals("/gamesupport", url.encodedPath)
        assertEquals(requestId, url.queryParameter("requestId"))
        // queryParameter decodes the value, so the spaces and the ampersand come back as given.
        assertEquals("order 42 & more", url.queryParameter("extra"))
        assertEquals("test", url.queryParameter("app"))
        // support_page carries the full opened URL in extra1.
        assertEquals(url.toString(), server.awaitEvent("support_page")!!["extra1"].asString)
        assertEquals("https://say.games/privacy-policy", SayKit.getPrivacyPolicyLink())
        SayKit.openGooglePlaySubscriptionCenter("vip")
        TestHost.pumpBriefly()
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip&package=pellevan.saykit", shadowOf(TestHost.activity).nextStartedActivity.dataString)
    }

    @Test
    fun catalogueIsShownAndItsCallbackCalledWhenClosed() {
        val server = start()
        var shown: Boolean? = null
        SayKit.NonPublic.SayCatalogue.show("menu", "a=1") { shown = it }
        assertTrue(TestHost.pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Closing through the catalogue's close button must report true to the callback.
        ShadowDialog.getLatestDialog().requireViewById<android.view.View>(R.id.sg_close_button).performClick()
        assertTrue(TestHost.pumpUntil { shown != null })
        assertEquals(true, shown)
        SayKit.NonPublic.SayCatalogue.trackOffer("shop")
        assertNotNull(server.awaitEvent("catalogue_offer") { it["extra1"].asString == "shop" })
    }

    @Test
    fun playerIdIsStoredTrimmedAndBlankClearsIt() {
        start()
        // Surrounding spaces are trimmed both for the stored id and for the Crashlytics key.
        SayKit.setPlayerId("  player-1 ")
        assertEquals("player-1", DependencyRegistry.playerIdStore.value.playerId)
        assertEquals("player-1", FirebaseCrashlytics.getInstance().customKeys["player_id"])
        // An id of only spaces clears the stored id.
        SayKit.setPlayerId("   ")
        assertNull(DependencyRegistry.playerIdStore.value.playerId)
        SayKit.setPlayerId(null)
        // A null id leaves the Crashlytics key as an empty string.
        assertEquals("", FirebaseCrashlytics.getInstance().customKeys["player_id"])
    }
}
