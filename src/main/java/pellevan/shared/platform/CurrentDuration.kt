/*
 * This is wall-clock time, so it jumps if the device clock is changed. For example, 1500 ms
 * becomes 1.5 s.
 */
package pellevan.shared.platform

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The wall clock as the time since the Unix epoch.
 */
class CurrentDuration {
    val value: Duration get() = System.currentTimeMillis().milliseconds
}
