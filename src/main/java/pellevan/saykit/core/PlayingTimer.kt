/*
 * The timer runs from construction. pause and resume call update first, so the stretch before each
 * switch is counted under the old state.
 */
package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Time played in the foreground in this session. update() adds the time since the last update
 * while the game runs.
 */
class PlayingTimer {
    var playingTime: Duration = Duration.ZERO
        private set
    private var running = true
    private var lastUpdate = Clock.currentDuration()

    @Synchronized
    fun update() {
        val now = Clock.currentDuration()
        // For example, resumed at 100 s and updated at 130 s adds 30 s. While paused, only
        // lastUpdate moves, so that gap is dropped.
        if (running) playingTime += now - lastUpdate
        lastUpdate = now
    }

    @Synchronized
    fun pause() {
        update()
        running = false
    }

    @Synchronized
    fun resume() {
        update()
        running = true
    }
}
