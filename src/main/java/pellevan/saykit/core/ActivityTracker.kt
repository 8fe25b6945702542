/*
 * A process-wide holder of the host activity, kept only through a weak reference so the tracker
 * never keeps a dead activity alive. It also holds a state flow telling whether that activity is
 * resumed. ActivityTrackerListener forwards resume, pause and destroy events to it, and attach
 * sets the activity without touching the flag.
 */
package pellevan.saykit.core

import android.app.Activity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The host activity SayKit shows its screens and ads over, and whether one is in the foreground.
 */
object ActivityTracker {
    private var current = WeakReference<Activity>(null)
    private val foreground = MutableStateFlow(false)

    val stateFlow: StateFlow<Boolean> get() = foreground

    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    /**
     * Gives null when the reference was cleared or when the activity is finishing or destroyed, so
     * callers never draw over a dying activity.
     */
    fun currentActivity(): Activity? = current.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun onResumed(activity: Activity) {
        current = WeakReference(activity)
        foreground.value = true
    }

    fun onPaused(activity: Activity) {
        // The identity check stops a late pause from an older activity from clearing the flag
        // after a newer activity has resumed.
        if (current.get() === activity) foreground.value = false
    }

    fun onDestroyed(activity: Activity) {
        if (current.get() === activity) current = WeakReference(null)
    }
}
