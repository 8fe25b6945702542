// Stand-in for Google's User Messaging Platform: the consent status of this device, kept in the
// app's default preferences together with the IAB TCF purpose consents the form writes.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class ConsentInformation internal constructor(private val context: Context) {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    private val prefs get() = UserMessagingPlatform.preferences(context)

    val consentStatus: Int get() = prefs.getInt(STATUS_KEY, ConsentStatus.UNKNOWN)

    val isConsentFormAvailable: Boolean get() = consentStatus == ConsentStatus.REQUIRED || consentStatus == ConsentStatus.OBTAINED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing) {
                onFailure.onConsentInfoUpdateFailure(FormError(1, "Activity is finishing"))
            } else {
                // Every unknown device becomes REQUIRED in this stub. The real UMP asks its
                // server, which can answer NOT_REQUIRED for users outside the regions that need
                // consent.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    prefs.edit().putInt(STATUS_KEY, ConsentStatus.REQUIRED).apply()
                }
                onSuccess.onConsentInfoUpdateSuccess()
            }
        }
    }

    internal fun store(granted: Boolean) {
        prefs.edit()
            .putInt(STATUS_KEY, ConsentStatus.OBTAINED)
            .putString(PURPOSES_KEY, (if (granted) "1" else "0").repeat(10))
            .apply()
    }

    private companion object {
        const val STATUS_KEY = "ump_consent_status"
        const val PURPOSES_KEY = "IABTCF_PurposeConsents"
    }
}
