/*
 * Called by the watchdog with the timeout that passed without a main-thread tick. It classifies
 * the current session as interstitial, rewarded, background or game, then checks that class
 * against the mode's flags.
 */
package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Reports a blocked main thread as an "anr" event when the mode covers what the app is doing; an
 * unknown mode reports nothing.
 */
class AnrCallback(private val tracker: AnrTracker, private val mode: AnrTrackingMode?) : (Duration) -> Unit {
    override fun invoke(timeout: Duration) {
        val mode = mode ?: return
        val session = DependencyRegistry.delegatingSessionProvider.value.cache
        val state = when (session) {
            is InterstitialSession -> "interstitial"
            is RewardedSession -> "rewarded"
            is SessionState -> if (session.state == 3) "background" else "game"
        }
        // Example: AdsBackground during a session in state 3 reports nothing, because its
        // background flag is false and no ad session is active.
        val report = mode.always ||
            (mode.ads && (session is InterstitialSession || session is RewardedSession)) ||
            (mode.background && state == "background")
        if (report) {
            // The timeout goes in whole seconds into the level slot; for example, 5 seconds is
            // sent as 5.
            Analytics.track("anr", event = state, detail = mode.name, level = timeout.inWholeSeconds.toInt())
        }
    }
}
