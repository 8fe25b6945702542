/*
 * A no-argument function object that pauses the shared playing timer and then reports an inactive
 * activity state to AdsManager.
 */
package pellevan.saykit.core

/**
 * The app went to the background: playing time stops and the session is marked background.
 */
class BackgroundCallback(private val observer: BackgroundTracker) : () -> Unit {
    override fun invoke() {
        DependencyRegistry.playingTimer.value.pause()
        AdsManager.trackActivityState(false)
    }
}
