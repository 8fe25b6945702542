/*
 * Logs ad events from the native banner loader through that loader's logger. Clicks and loads are
 * logged at info level, failures and MaxAdEvent at error level.
 */
package pellevan.saykit.core

private class BannerEventHandler(
    val loader: AdBannerNativeLoader
) {
    suspend fun handle(event: AdEvent) {
        // The when is used as a statement, so an event matching none of the four types is ignored
        // without logging.
        when (event) {
            is AdClickedEvent -> loader.dependencies.getLogger().info("[AdBannerNativeLoader][event] Clicked")
            is AdLoadFailedEvent -> loader.dependencies.getLogger().error("[AdBannerNativeLoader][event] LoadFailed")
            is AdLoadedEvent -> loader.dependencies.getLogger().info("[AdBannerNativeLoader][event] Loaded")
            is MaxAdEvent -> loader.dependencies.getLogger().error("[AdBannerNativeLoader][event] RevenuePaid")
        }
    }
}
