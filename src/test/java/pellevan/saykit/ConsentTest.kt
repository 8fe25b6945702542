package pellevan.saykit

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.widget.ImageView
import com.applovin.sdk.AppLovinPrivacySettings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.core.RemoteConfigManager

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ConsentTest {
    /**
     * Waits until the newest dialog is showing and returns it, and fails the test rather than
     * return a hidden one.
     */
    private fun popup(): Dialog {
        assertTrue(TestHost.pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun a_ownPopupAnsweredStoresConsentAndInitGoesOnToDone() {
        // Setting gdpr_applicable to 1 in the served config makes the popup appear during start,
        // so start must not wait for Done before the accept button is clicked.
        TestHost.start(File("stubs/server-config.json").readText().replace("\"gdpr_applicable\": 0", "\"gdpr_applicable\": 1"), awaitDone = false)
        popup().requireViewById<android.widget.Button>(R.id.sk_consent_unity_button_accept).performClick()
        assertTrue(TestHost.pumpUntil { SayKit.getInitState() == SayKitInitState.Done })
        assertTrue(SayKit.getGdprStatus())
        assertTrue(SayKit.isGdprApplicable())
        // This is pumped because the consent may reach AppLovin only after more queued work has
        // run.
        assertTrue(TestHost.pumpUntil { AppLovinPrivacySettings.hasUserConsent(TestHost.activity) })
    }

    @Test
    fun b_revokeAsksAgainAndOkStoresTheUncheckedBox() {
        TestHost.start()
        SayKit.revokeGdprConsent()
        val dialog = popup()
        assertFalse(SayKit.getGdprStatus())
        val check = dialog.requireViewById<ImageView>(R.id.sk_consent_unity_icon_accept)
        // Two clicks turn the accept box on and back off, so OK stores a refusal.
        check.performClick()
        check.performClick()
        dialog.requireViewById<android.widget.Button>(R.id.sk_consent_unity_button_ok).performClick()
        // The condition is always false, so this pumps the full 500 ms and any queued consent work
        // runs before the checks.
        TestHost.pumpUntil(500) { false }
        assertFalse(SayKit.getGdprStatus())
        assertFalse(AppLovinPrivacySettings.hasUserConsent(TestHost.activity))
        // grantGdprConsent sets the status at once, with no dialog.
        SayKit.grantGdprConsent()
        assertTrue(SayKit.getGdprStatus())
    }

    @Test
    fun c_consentFormAnswerIsStored() {
        TestHost.start()
        // Set after start, so only the revokes below use the form in place of the SDK's own popup.
        RemoteConfigManager.config.runtime.consent_ui_admob = 1
        SayKit.revokeGdprConsent()
        val form = popup() as AlertDialog
        assertFalse(SayKit.getGdprStatus())
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestHost.pumpUntil { SayKit.getGdprStatus() })
        assertEquals(SayKitInitState.Done, SayKit.getInitState())
        // Asked again, the form shows with the earlier answer still stored.
        SayKit.revokeGdprConsent()
        // The newest dialog must differ from the first form, which shows that a fresh form was
        // opened.
        assertTrue(TestHost.pumpUntil { ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog()?.isShowing == true })
        val prefs = TestHost.activity.getSharedPreferences(TestHost.activity.packageName + "_preferences", 0)
        // The positive answer is kept as IAB TCF purpose consents, one "1" for each of ten
        // purposes, in the app's default shared preferences.
        assertEquals("1".repeat(10), prefs.getString("IABTCF_PurposeConsents", null))
    }
}
