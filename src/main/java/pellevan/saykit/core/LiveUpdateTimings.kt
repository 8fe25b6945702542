package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The server's interstitial timings; zero means the local rules apply.
 */
class LiveUpdateTimings(val serverDelay: Duration = Duration.ZERO, val sinceLastShown: Duration = Duration.ZERO)
