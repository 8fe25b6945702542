/*
 * Turns a cached promo and an optional thumbnail response into the cache downloads it needs, one
 * request per asset, built from that asset's url, file name and checksum.
 */
package pellevan.saypromo.impl

import pellevan.shared.util.checkIsActive

class ActionItemsBuilder internal constructor() {
    suspend fun buildItems(promoData: CachedPromo, thumbnailRef: HttpResponse?): List<CacheRequest> {
        checkIsActive()
        val downloadList = mutableListOf<CacheRequest>()

        // A VideoPromo adds its main asset and end card, a PlayablePromo only its main asset, an
        // EndCardPromo only its end card, and any other subtype adds nothing.
        when (promoData) {
            is VideoPromo -> {
                downloadList.add(CacheRequest(promoData.mainAsset().url(), promoData.mainAsset().fileName(), promoData.mainAsset().checksum()))
                downloadList.add(CacheRequest(promoData.endCard().url(), promoData.endCard().fileName(), promoData.endCard().checksum()))
            }
            is PlayablePromo -> {
                downloadList.add(CacheRequest(promoData.mainAsset().url(), promoData.mainAsset().fileName(), promoData.mainAsset().checksum()))
            }
            is EndCardPromo -> {
                downloadList.add(CacheRequest(promoData.endCard().url(), promoData.endCard().fileName(), promoData.endCard().checksum()))
            }
        }

        // The thumbnail always comes last, so a video with a thumbnail yields three requests:
        // main, end card, thumbnail.
        thumbnailRef?.let {
            downloadList.add(CacheRequest(it.url(), it.fileName(), it.checksum()))
        }

        return downloadList
    }
}
