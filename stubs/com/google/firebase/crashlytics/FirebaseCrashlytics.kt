// Stand-in for Firebase Crashlytics (not served here): keeps the log lines, custom keys and
// recorded exceptions and writes each one to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()
    val customKeys = mutableMapOf<String, String>()
    val exceptions = mutableListOf<Throwable>()

    fun log(message: String) {
        // Lines are kept without limit here, while real Crashlytics keeps only the last 64 KB of
        // logs.
        logs += message
        Log.i("Crashlytics", message)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
        Log.w("Crashlytics", "non-fatal", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
