// Stand-in for Google's User Messaging Platform: entry points of the consent flow.
package com.google.android.ump

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

/**
 * Loads nothing over the network, unlike the real platform; it builds the local dialog form
 * whenever ConsentInformation reports one available.
 */
object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }

    internal fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getConsentInformation(context: Context) = ConsentInformation(context.applicationContext)

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener,
    ) {
        val information = getConsentInformation(context)
        Handler(Looper.getMainLooper()).post {
            if (information.isConsentFormAvailable) {
                onSuccess.onConsentFormLoadSuccess(ConsentForm(information))
            } else {
                onFailure.onConsentFormLoadFailure(FormError(3, "No consent form is available"))
            }
        }
    }
}
