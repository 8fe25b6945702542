/*
 * Suspends for delayTime, then pushes one panel state to the presenter, built from the show spec's
 * content and action.
 */
package pellevan.saypromo.impl

import kotlin.time.Duration

// Waits for the given delay, then applies the new panel state.
internal class DelayedLaunch(
    private val delayTime: Duration,
    private val client: PromoPresenter,
    private val showParams: ShowSpec,
    private val autoMode: Boolean,
    private val customButton: ButtonSpec?
) {
    suspend fun run() {
        kotlinx.coroutines.delay(delayTime)
        // The mode is AutoMode when autoMode is true, otherwise ManualMode.
        val updatedState = PanelState(
            showParams.content(),
            client.toTriggerActionFor(showParams.action()),
            if (autoMode) AutoMode else ManualMode
        )
        // With no customButton, buttonState is null.
        client.applyStateChanges(
            updatedState,
            buttonState = customButton?.let { client.createButtonStateFor(it) }
        )
    }
}
