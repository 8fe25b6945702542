/*
 * Builds a VIEW intent for the URL and starts it from the tracked activity. When no usable
 * activity exists, it starts the intent from the application instead. A missing handler is logged
 * rather than thrown.
 */
package pellevan.saykit.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens a URL in the browser (or the app that handles it) from the current activity.
 */
class BrowserLauncher {
    fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val activity = ActivityTracker.currentActivity()
        try {
            if (activity != null) {
                activity.startActivity(intent)
            } else {
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                DependencyRegistry.application.value.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: ActivityNotFoundException) {
            DependencyRegistry.logger.value.error("[BrowserLauncher] url=$url", e)
        }
    }
}
