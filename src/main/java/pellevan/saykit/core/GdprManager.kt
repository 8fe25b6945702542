/*
 * Shows either SayKit's own consent dialog or the consent form, both on the UI context, and stores
 * the answer through setConsent. setConsent writes gdprStatus into PersistentSettings and, once
 * AdsManager is initialized, may pass it to AppLovin. formShown is true from a show call until
 * finish. finish and grantConsent both release GdprWaiter, which completes only once, so extra
 * releases do nothing.
 */
package pellevan.saykit.core

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import pellevan.saykit.R
import pellevan.saykit.SayKit

/**
 * The consent step: SayKit's own consent popup or the consent form, the stored answer, and the
 * answer passed on to the ad SDK. Every way out of a form releases [GdprWaiter].
 */
object GdprManager {
    /**
     * Volatile because the show calls set it on the caller's thread, while finish clears it from
     * the UI context.
     */
    @Volatile
    private var formShown = false

    fun prepare() {
        formShown = false
    }

    fun isConsentFormShown(): Boolean = formShown

    fun grantConsent() {
        setConsent(true)
        // Only granting releases the waiter; revokeConsent leaves that to finish.
        GdprWaiter.release()
    }

    fun revokeConsent() = setConsent(false)

    private fun setConsent(granted: Boolean) {
        PersistentSettings.withUpdate { gdprStatus = granted }
        if (AdsManager.isInitialized) {
            val admobConsentUi = ConfigFlags.isEnabled(RemoteConfigManager.config.runtime.consent_ui_admob)
            // AppLovin receives the answer when the consent form UI is off, when the host uses its
            // own popup, or on any revoke. With the form on and no custom popup, a grant is stored
            // here but not passed on.
            if (!admobConsentUi || SayKitManager.config.useCustomGdprConsentPopup || !granted) {
                AppLovinPrivacySettings.setHasUserConsent(granted, MaxAdsManager.application)
            }
        }
    }

    /**
     * Stores the answer the consent form left on the device (purpose 1 of the IAB TCF consents).
     */
    fun updateConsentState() {
        val context = DependencyRegistry.application.value
        // Reads the default preferences file, "<package>_preferences", in private mode. If no
        // string is stored, nothing is changed.
        val purposes = context.getSharedPreferences(context.packageName + "_preferences", 0)
            .getString("IABTCF_PurposeConsents", null) ?: return
        // The string holds one digit per purpose, purpose 1 first: "1011" grants consent, while
        // "0111" or "" revokes it.
        setConsent(purposes.startsWith("1"))
    }

    private fun finish() {
        formShown = false
        GdprWaiter.release()
    }

    /**
     * The consent form: the consent information is updated, the form is loaded and shown, and
     * its answer stored. Any failure ends the step too.
     */
    fun showAdMobConsent(revoke: Boolean) {
        // Set before the launch, so isConsentFormShown is already true when this returns.
        formShown = true
        DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.uiContext) {
            try {
                val consentManager = DependencyRegistry.consentManager.value
                consentManager.requestConsent()
                // A missing activity throws here and goes through the catch, so the step still
                // ends.
                val activity = requireNotNull(ActivityTracker.currentActivity()) { "Activity is null" }
                // Suspends until a callback that was given the continuation resumes it.
                suspendCoroutine<Unit> { continuation ->
                    UserMessagingPlatform.loadConsentForm(
                        activity,
                        { form -> form.show(activity, ConsentFormDismissedCallback(continuation)) },
                        ConsentLoadFailureCallback(continuation, consentManager),
                    )
                }
                // Reads the answer the form left in the preferences.
                updateConsentState()
            } catch (e: Throwable) {
                DependencyRegistry.logger.value.error("[GdprManager][showAdMobConsent] revoke=$revoke", e)
                Analytics.track("sk_exception", event = "[GdprManager][showAdMobConsent]", detail = e.message)
            } finally {
                // Runs whichever way the try ends, so the waiter is released after a success, a
                // failure or a cancellation.
                finish()
            }
        }
    }

    /**
     * SayKit's own consent popup: accept grants consent; OK stores the checkbox's state.
     */
    fun showConsent(revoke: Boolean) {
        formShown = true
        DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.uiContext) {
            val activity = ActivityTracker.currentActivity()
            // Without an activity the step ends at once, with no answer stored.
            if (activity == null) {
                DependencyRegistry.logger.value.warning("[GdprManager][showConsent] Activity is null")
                finish()
                return@launch
            }
            val dialog = Dialog(activity, R.style.sk_consent_unity)
            dialog.setContentView(R.layout.sk_consent_unity)
            // Not cancelable, so back or an outside tap cannot close it without an answer.
            dialog.setCancelable(false)
            // A new ask starts checked. A revoke starts unchecked, so pressing OK then keeps
            // consent revoked.
            var accepted = revoke.not()
            val check = dialog.requireViewById<ImageView>(R.id.sk_consent_unity_icon_accept)
            fun showCheck() = check.setImageResource(if (accepted) R.drawable.sk_consent_unity_check_on else R.drawable.sk_consent_unity_check_off)
            showCheck()
            check.setOnClickListener {
                accepted = !accepted
                showCheck()
            }
            dialog.requireViewById<TextView>(R.id.sk_consent_unity_privacy).setOnClickListener {
                DependencyRegistry.browserLauncher.value.open(SayKit.getPrivacyPolicyLink())
            }
            // Accept grants consent whatever the checkbox shows.
            dialog.requireViewById<Button>(R.id.sk_consent_unity_button_accept).setOnClickListener {
                dialog.dismiss()
                grantConsent()
                finish()
            }
            dialog.requireViewById<Button>(R.id.sk_consent_unity_button_ok).setOnClickListener {
                dialog.dismiss()
                // OK stores the checkbox state, granting when checked and revoking when unchecked;
                // finish then releases the waiter in either case.
                if (accepted) grantConsent() else revokeConsent()
                finish()
            }
            dialog.show()
        }
    }
}
