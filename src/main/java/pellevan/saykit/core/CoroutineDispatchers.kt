/*
 * Main is resolved lazily on first use, so creating this object does not touch the main
 * dispatcher. The other contexts map straight onto Dispatchers.Default and Dispatchers.IO, and
 * background is another route to Default.
 */
package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers SDK work runs on: the main thread for UI and host callbacks, and background
 * threads for the rest.
 */
class CoroutineDispatchers {
    val main: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Main }
    val uiContext: CoroutineContext get() = main.value
    val defaultContext: CoroutineContext get() = Dispatchers.Default
    val ioContext: CoroutineContext get() = Dispatchers.IO

    fun background(): CoroutineContext = Dispatchers.Default
}
