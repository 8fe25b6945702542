/*
 * Logs each banner loader event through the loader's service logger: clicks and loads at info
 * level, and load failures and revenue-paid events at warning level. Nothing else happens on an
 * event.
 */
package pellevan.saykit.core

class AdBannerEventCollector(private val loader: AdBannerWebLoader) {

    internal fun onEvent(event: LoaderEvent) {
        when (event) {
            is ClickEvent -> loader.services.logger.info("[AdBannerWebLoader][event] Clicked")
            is LoadFailedEvent -> loader.services.logger.warning("[AdBannerWebLoader][event] LoadFailed")
            is LoadedEvent -> loader.services.logger.info("[AdBannerWebLoader][event] Loaded")
            is RevenuePaidEvent -> loader.services.logger.warning("[AdBannerWebLoader][event] RevenuePaid")
        }
    }
}
