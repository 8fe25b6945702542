// Stand-in for Google's User Messaging Platform: a plain consent dialog with two answers.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog

/**
 * Shows a fixed two-button dialog; the real form shows the app's configured consent message.
 */
class ConsentForm internal constructor(private val information: ConsentInformation) {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("Allow personalised ads?")
            .setCancelable(false)
            .setPositiveButton("Consent") { _, _ ->
                information.store(true)
                listener.onConsentFormDismissed(null)
            }
            .setNegativeButton("Do not consent") { _, _ ->
                information.store(false)
                listener.onConsentFormDismissed(null)
            }
            .show()
    }
}
