/*
 * A lifecycle adapter that forwards the resume, pause and destroy of every activity to the
 * tracker. Create, start, stop and state saving are ignored. As a result, the tracker only learns
 * of an activity once it resumes, or through attach.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the tracker on the activity the host is showing.
 */
class ActivityTrackerListener(private val tracker: ActivityTracker) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = tracker.onResumed(activity)
    override fun onActivityPaused(activity: Activity) = tracker.onPaused(activity)
    override fun onActivityDestroyed(activity: Activity) = tracker.onDestroyed(activity)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
