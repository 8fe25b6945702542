/*
 * Backed by one CompletableDeferred: the first release completes it, later calls do nothing, and
 * from then on await returns immediately.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CompletableDeferred

/**
 * Opens once the consent step of init is over; init waits for it before Done.
 */
object GdprWaiter {
    private val done = CompletableDeferred<Unit>()

    fun release() {
        done.complete(Unit)
    }

    suspend fun await() = done.await()
}
