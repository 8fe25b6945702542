// Stand-in for Firebase Cloud Messaging (not served here): one registration token per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * A new token for each process here, while real tokens survive app restarts.
     */
    private val value: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    val token: Task<String> get() = Task.of { value }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
