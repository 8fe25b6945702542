/*
 * Wraps android.util.Log with one tag. enabled is volatile, so toggling it reaches the threads
 * that log. The short names at the end only forward to log, warning, error and info.
 */
package pellevan.saykit.core

import android.util.Log

/**
 * Writes to the Android log. Debug output (log, debug, info) appears only while enabled; warnings
 * and errors always do.
 */
class Logger(private val tag: String) {
    @Volatile
    var enabled: Boolean = false

    fun log(message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun debug(message: String) = log(message)

    fun info(message: String) {
        if (enabled) Log.i(tag, message)
    }

    fun warning(message: String) {
        Log.w(tag, message)
    }

    /**
     * JvmOverloads gives Java callers error(message) as well; a null throwable logs the message
     * alone.
     */
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    fun add(message: String) = log(message)
    fun warn(message: String) = warning(message)
    fun logError(message: String, throwable: Throwable) = error(message, throwable)
    fun e(message: String, throwable: Throwable) = error(message, throwable)
    fun i(message: String) = info(message)
}
