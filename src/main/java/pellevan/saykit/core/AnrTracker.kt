/*
 * Owns one AnrWatchdog, created together with the tracker.
 */
package pellevan.saykit.core

class AnrTracker {
    val watchdog = AnrWatchdog()
}
