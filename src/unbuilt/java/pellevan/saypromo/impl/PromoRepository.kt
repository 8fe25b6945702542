/*
 * Serves the delegate component's tracker, store, HTTP client and cache as PromoDependencies,
 * reading the delegate on each access. It also assembles a PromoData from a PromoRequest by
 * loading the cached creative, parsing its URLs, fetching the thumbnail, choosing an action and
 * loading tracking data.
 */
package pellevan.saypromo.impl

import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.saypromo.PromoComponent

class PromoRepository internal constructor(private val delegate: PromoComponent) : PromoDependencies {
    override val tracker: PromoTracker
        get() = delegate.tracker

    override val store: PromoUtils
        get() = delegate.store

    override val httpClient: HttpClient
        get() = delegate.httpClient

    override val cache: Cache
        get() = delegate.cache

    suspend fun loadPromo(params: PromoRequest, promoId: String): PromoData {
        val cached = delegate.cache.load(params.creative(), promoId)
        // toHttpUrl throws IllegalArgumentException on a malformed URL, so one bad required URL
        // fails the whole load, while a null targetUrl simply stays null.
        val tickUrl = params.tickUrl().toHttpUrl()
        val clickUrl = params.clickUrl().toHttpUrl()
        val shareUrl = params.shareUrl().toHttpUrl()
        val storeUrl = params.storeUrl().toHttpUrl()
        val videoUrl = params.videoUrl().toHttpUrl()
        val bannerUrl = params.bannerUrl().toHttpUrl()
        val resolvedUrl = delegate.httpClient.fetch(promoId, params.thumbnail())
        val targetUrl = params.targetUrl()?.let { it.toHttpUrl() }

        // Determine the action based on promo parameters
        val action = when {
            // The first matching case wins: catalogue beats an open URL, which beats a bundle id,
            // and with none of them the action is null.
            params.isCatalogue() -> CatalogueAction(params.catalogue())
            params.openUrl() != null -> OpenUrlAction(params.openUrl()!!)
            params.bundleId() != null -> {
                val bundleId = params.bundleId()!!
                OpenStoreAction(
                    "https://play.google.com/store/apps/details?id=$bundleId",
                    "market://details?id=$bundleId"
                )
            }
            else -> null
        }

        return PromoData(
            cached,
            tickUrl,
            clickUrl,
            shareUrl,
            storeUrl,
            videoUrl,
            bannerUrl,
            resolvedUrl,
            targetUrl,
            action,
            delegate.tracker.load(params.tracking())
        )
    }
}
