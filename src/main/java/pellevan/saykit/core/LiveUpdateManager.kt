/*
 * Holds the latest server timings under lock and starts LiveUpdateTask runs on the default
 * context. apply stores new timings and restarts the server timer, and each of the timer's ticks
 * starts a "timer" run.
 */
package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Live updates: the server's interstitial timings, refreshed on init, ad impressions, purchases
 * and the server's timer. On when the config's runtime.live_updates_enabled is 1.
 */
class LiveUpdateManager {
    val components = Components()
    val lock = Any()

    var timings = LiveUpdateTimings()
        private set

    val enabled: Boolean get() = RemoteConfigManager.config.runtime.live_updates_enabled == 1

    /**
     * Built on first use, from apply; that first read also starts collecting the timer's ticks in
     * components.scope.
     */
    private val timer by lazy {
        DependencyRegistry.liveUpdatesTimer.value.also { timer ->
            components.scope.launch {
                timer.ticks.collect { launchTask(LiveUpdateState("timer")) }
            }
        }
    }

    fun apply(response: ConversionsResponse) {
        synchronized(lock) {
            // A response with timeout 30 and min_ptime 60 gives a serverDelay of 30 s and a
            // sinceLastShown of 60 s.
            timings = LiveUpdateTimings(response.timeout.seconds, response.min_ptime.seconds)
        }
        timer.restartTimer(response.ping_interval.seconds)
    }

    fun onAdImpression() {
        // A disabled config skips impression runs; apply and the timer runs do not check enabled
        // here.
        if (!enabled) return
        components.logger.log("[LiveUpdates][Manager][adImpression]")
        launchTask(LiveUpdateState("impression"))
    }

    private fun launchTask(state: LiveUpdateState) {
        components.scope.launch(components.dispatchers.defaultContext) { LiveUpdateTask(this@LiveUpdateManager, state) }
    }
}
