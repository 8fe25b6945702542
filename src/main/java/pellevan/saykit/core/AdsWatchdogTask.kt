/*
 * Suspends for as long as AdsManager.runWatchdogLoop does, forwarding to it unchanged.
 */
package pellevan.saykit.core

private class AdsWatchdogTask() {
    suspend fun run() {
        AdsManager.runWatchdogLoop()
    }
}
