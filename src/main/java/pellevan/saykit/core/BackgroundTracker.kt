/*
 * Counts started minus stopped activities across the whole application, and runs every registered
 * foreground or background callback when that count leaves zero or returns to it. start registers
 * the tracker with the application, so activities already started before that call are not
 * counted.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells subscribers when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last one stops).
 */
class BackgroundTracker : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private val foregroundCallbacks = mutableListOf<() -> Unit>()
    private val backgroundCallbacks = mutableListOf<() -> Unit>()

    fun start() {
        DependencyRegistry.application.value.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Callbacks are appended, never removed, and run in the order they were subscribed.
     */
    fun subscribe(onForeground: () -> Unit, onBackground: () -> Unit) {
        foregroundCallbacks += onForeground
        backgroundCallbacks += onBackground
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment means only the change from 0 to 1 notifies, so switching activities,
        // where the next one starts before the previous one stops, fires nothing.
        if (started++ == 0) foregroundCallbacks.forEach { it() }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement means the callbacks fire only when the last started activity stops.
        if (--started == 0) backgroundCallbacks.forEach { it() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
