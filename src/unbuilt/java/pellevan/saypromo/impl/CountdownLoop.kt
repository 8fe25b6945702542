package pellevan.saypromo.impl

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

// Counts down the whole seconds of the duration, updating the countdown state on each tick.
internal class CountdownLoop(
    private val totalSeconds: Ref.IntRef,
    private val duration: Duration,
    private val remainingDuration: Ref.ObjectRef<Duration>,
    private val client: PromoPresenter,
    private val expiryTimer: ExpiryTiming
) {
    suspend fun run() {
        // inWholeSeconds truncates, e.g. 3.4s gives 3 ticks after a 0.4s wait.
        totalSeconds.element = duration.inWholeSeconds.toInt()
        // The fractional part of the duration is waited out before the countdown starts.
        remainingDuration.element = duration - totalSeconds.element.seconds
        if (remainingDuration.element > Duration.ZERO) {
            delay(remainingDuration.element)
        }
        // Shows totalSeconds down to 1, never 0. For 3.4s it shows 3, 2, 1.
        for (i in 0 until totalSeconds.element) {
            client.applyStateChanges(
                countdownState = CountdownState(
                    totalSeconds.element - i,
                    client.createButtonStateFor(expiryTimer.button())
                )
            )
            delay(1.seconds)
        }
        // Clears the countdown after the last tick. For durations under one second this runs right
        // after the fractional wait.
        client.applyStateChanges(countdownState = null)
    }
}
