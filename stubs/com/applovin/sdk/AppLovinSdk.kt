// Stand-in for the AppLovin MAX SDK (not served here): the members SayKit calls, over ads that
// are loaded and shown locally.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor(val context: Context) {
    var mediationProvider: String? = null
    var isInitialized = false
        private set
    var mediationDebuggerShown = false
        private set

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    fun initializeSdk(listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post {
            isInitialized = true
            listener.onSdkInitialized(AppLovinSdkConfiguration(AppLovinPrivacySettings.hasUserConsent(context)))
        }
    }

    fun showMediationDebugger() {
        // Only records the call in this stub, whereas the real SDK opens the mediation debugger
        // screen.
        mediationDebuggerShown = true
    }

    companion object {
        const val VERSION = "12.1.0"
        private var instance: AppLovinSdk? = null

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk(context.applicationContext).also { instance = it }
    }
}
