/*
 * Loads a response for the run's kind and revenue. A null response ends the run; otherwise the
 * response is applied first, then saved.
 */
package pellevan.saykit.core

/**
 * Pings the live server and applies its answer.
 */
suspend fun LiveUpdateTask(manager: LiveUpdateManager, state: LiveUpdateState) {
    val response = DependencyRegistry.liveUpdatesRepository.value.loadResponse(AdRequest(state.kind, state.revenue)) ?: return
    manager.apply(response)
    DependencyRegistry.liveUpdatesRepository.value.save(response)
}
