/*
 * Callable as a Kotlin function value; it resumes the playing timer before calling
 * AdsManager.trackActivityState(true), in that order.
 */
package pellevan.saykit.core

/**
 * The app came to the foreground: playing time runs again and the ad session state is restored.
 */
class ForegroundCallback(private val observer: BackgroundTracker) : () -> Unit {
    override fun invoke() {
        DependencyRegistry.playingTimer.value.resume()
        AdsManager.trackActivityState(true)
    }
}
