/*
 * Returns Dispatchers.Unconfined, typed as Any, each time it is invoked.
 */
package pellevan.saykit.core

import kotlinx.coroutines.Dispatchers

private object UnconfinedDispatcherProvider: Function0<Any> {
    override fun invoke(): Any {
        return Dispatchers.Unconfined
    }
}
