/*
 * Installs a process-wide uncaught-exception handler that saves the crash time and reason in
 * KeyValueStore under exitTimeKey and exitReasonKey. It then passes the same thread and throwable
 * to whichever handler was installed before it. ExitRecord reads the reason back in a later run.
 * Calling install more than once wraps the previous handler only once.
 */
package pellevan.saykit.core

/**
 * Records an uncaught exception as the way this run ended, then hands it to the previous handler.
 */
object CrashHandler {
    const val exitTimeKey = "SAYKIT_EXIT_TIME"
    const val exitReasonKey = "SAYKIT_EXIT_REASON"

    fun install() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // A Handler already in place means install ran before, and wrapping it again would record
        // each crash twice.
        if (previous is Handler) return
        Thread.setDefaultUncaughtExceptionHandler(Handler(previous))
    }

    private class Handler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            // The reason is "crash: " plus the throwable's toString, e.g. "crash:
            // java.lang.IllegalStateException: boom". Both writes are made before the previous
            // handler runs.
            KeyValueStore.putString(exitTimeKey, DependencyRegistry.currentDateTime.value.value)
            KeyValueStore.putString(exitReasonKey, "crash: " + throwable)
            // With no previous handler, nothing else runs after the record.
            previous?.uncaughtException(thread, throwable)
        }
    }
}
