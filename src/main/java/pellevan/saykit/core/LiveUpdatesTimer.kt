/*
 * Emits periodic ticks for live updates. For a positive duration that differs from the stored one,
 * restartTimer clears its scope and launches a background loop. The loop emits to ticks first and
 * then waits that duration. Passing the stored duration again does nothing. Zero or a negative
 * duration clears the scope and resets the stored value to ZERO, so a later call with the same
 * positive duration starts the loop again.
 */
package pellevan.saykit.core

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.ZERO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.clear

class LiveUpdatesTimer(
    parent: DependencyContainer,
) : AppDependencies by parent {
    /**
     * There is no replay, so a tick emitted while nobody collects is lost.
     */
    val ticks = MutableSharedFlow<Unit>()
    private val scope = CoroutineScope(EmptyCoroutineContext)
    private var duration = ZERO

    fun restartTimer(duration: Duration) {
        if (duration <= ZERO) {
            this.duration = ZERO
            logger.debug("[LiveUpdates][Timer][stop]")
            scope.clear()
        } else if (duration != this.duration) {
            this.duration = duration
            logger.debug("[LiveUpdates][Timer][stop]")
            scope.clear()
            logger.debug("[LiveUpdates][Timer][start] duration=$duration")
            scope.launch(store.background()) {
                while (true) {
                    checkIsActive()
                    ticks.emit(Unit)
                    delay(duration)
                }
            }
        }
    }
}
