/*
 * Gathers the ping's values from DependencyRegistry. The two ids are looked up on first use and
 * then cached, while playing time, clock and app info are read fresh on every access.
 */
package pellevan.saykit.core

/**
 * The player facts the live-updates ping carries.
 */
class PingApi {
    val idfa: Lazy<String> = lazy { DependencyRegistry.advertisingIdController.value.advertisingId }
    val idfv: Lazy<String> = lazy { DependencyRegistry.deviceIdHolder.value.deviceId }
    /**
     * update() runs first, so the total includes time up to this read.
     */
    val playingTime get() = DependencyRegistry.playingTimer.value.apply { update() }.playingTime
    val currentTime get() = Clock.currentDuration()
    val appInfo get() = DependencyRegistry.appInfo.value
}
