/*
 * Subtracts start from now. For example, a start of 100 s and a now of 130 s give 30 s; a start
 * later than now gives a negative result.
 */
package pellevan.shared.common

import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

/**
 * Time passed since a moment read from the same clock.
 */
class TimeDiffer(private val currentDuration: CurrentDuration) {
    fun getDiff(start: Duration): Duration = currentDuration.value - start
}
