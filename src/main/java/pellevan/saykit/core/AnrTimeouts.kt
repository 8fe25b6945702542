/*
 * Fixed bounds and a default for an ANR timeout: 1, 30 and 5 seconds.
 */
package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds

object AnrTimeouts {
    val minTimeout = 1.seconds
    val maxTimeout = 30.seconds
    val defaultTimeout = 5.seconds
}
