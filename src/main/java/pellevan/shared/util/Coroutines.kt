/*
 * Helpers over the coroutine context, for cancelling a scope's children and for checking
 * cancellation.
 */
package pellevan.shared.util

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive

/**
 * Cancels every coroutine started in this scope and keeps the scope usable.
 */
fun CoroutineScope.clear() {
    coroutineContext.cancelChildren()
}

/**
 * Throws CancellationException once the calling coroutine has been cancelled, which makes it a
 * stopping point inside long loops.
 */
suspend fun checkIsActive() {
    coroutineContext.ensureActive()
}
