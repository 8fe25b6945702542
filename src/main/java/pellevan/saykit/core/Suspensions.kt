/*
 * Suspends the caller until the given GdprWaiter's await returns.
 */
package pellevan.saykit.core

object Suspensions {
    suspend fun await(waiter: GdprWaiter) = waiter.await()
}
