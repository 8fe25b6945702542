// Stand-in for the AppLovin MAX SDK: the user's consent flag, kept in the app's preferences.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    private const val PREFS = "applovin_privacy"

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("consent", hasUserConsent).apply()
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("consent", false)
}
