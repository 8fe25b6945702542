/*
 * ReferrerConnectionListener calls this once the referrer has been read.
 */
package pellevan.saykit.core

import com.android.installreferrer.api.ReferrerDetails

/**
 * Stores the install referrer, reports it as play_store and marks it sent, so later starts do not
 * connect again.
 */
class ReferrerCallback(private val referrerComponent: ReferrerComponent, private val factory: ReferrerFactory) {
    fun onReferrer(details: ReferrerDetails) {
        val referrer = factory.create(details)
        InstallReferrerStore().save(referrer)
        EventReporter.logEvent(referrerComponent.component.getAnalytics(), "play_store", errorCode = 1, type = referrer)
        // The flag is written last. If saving or reporting throws, the flag stays unset, and the
        // exception reaches the listener's catch.
        KeyValueStore.putInt(StartupEvents.installReferrerSentKey, 1)
    }
}
