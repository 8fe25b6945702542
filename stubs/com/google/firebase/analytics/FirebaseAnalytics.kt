// Stand-in for Firebase Analytics (not served here): keeps the logged events and user properties
// and writes each one to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle>>()
    val userProperties = mutableMapOf<String, String?>()

    /**
     * No name checks here, while real Firebase Analytics drops events with invalid names.
     */
    fun logEvent(name: String, params: Bundle?) {
        events += name to (params ?: Bundle())
        Log.i("FirebaseAnalytics", "event $name $params")
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
        Log.i("FirebaseAnalytics", "user property $name=$value")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
