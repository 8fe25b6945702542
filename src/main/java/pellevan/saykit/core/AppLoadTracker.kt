/*
 * startTime defaults to the clock at construction time and can be overwritten by record.
 * difference asks Platform's timeDiffer for the time elapsed since startTime, on every read.
 */
package pellevan.saykit.core

import kotlin.time.Duration

/**
 * When the app started loading, and how long ago that was.
 */
class AppLoadTracker {
    val platform = Platform
    var startTime: Duration = Clock.currentDuration()
        private set

    fun record(time: Duration) {
        startTime = time
    }

    val difference: Duration get() = platform.timeDiffer.getDiff(startTime)
}
