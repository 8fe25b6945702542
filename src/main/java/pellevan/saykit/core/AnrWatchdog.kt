/*
 * Starts at most one daemon thread for each instance. Each round, the thread posts a flag-setting
 * task to the main looper, sleeps for the timeout, and calls the callback if the task has not run.
 * The loop ends only when the thread is interrupted.
 */
package pellevan.saykit.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration

/**
 * Posts a tick to the main thread and reports when it has not run within the timeout.
 */
class AnrWatchdog {
    @Volatile
    private var thread: Thread? = null

    fun start(timeout: Duration, callback: AnrCallback) {
        // A second start is ignored and keeps the first timeout and callback.
        if (thread != null) return
        val handler = Handler(Looper.getMainLooper())
        thread = Thread({
            while (true) {
                // A fresh flag each round means a late tick from an earlier round cannot mark this
                // round as responsive.
                val ticked = AtomicBoolean(false)
                handler.post { ticked.set(true) }
                try {
                    Thread.sleep(timeout.inWholeMilliseconds)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                // A main thread blocked for several timeouts triggers the callback once per round.
                if (!ticked.get()) callback(timeout)
            }
        }, "SayKit-AnrWatchdog").apply { isDaemon = true; start() }
    }
}
