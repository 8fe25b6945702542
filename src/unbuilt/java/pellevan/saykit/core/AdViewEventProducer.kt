/*
 * Turns a MaxAdView's revenue callbacks into RevenuePaidEvent items on a producer channel, and
 * keeps the producer suspended until that channel closes.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class AdViewEventProducer(private val adView: MaxAdView) {
    suspend fun produce(eventsActor: ProducerScope<RevenuePaidEvent>) {
        adView.setListener(ViewListener(eventsActor))
        adView.setRevenueListener { eventsActor.sendRevenue(it) }
        // awaitClose suspends until the channel is closed or cancelled, then runs ViewCleanup on
        // the view.
        eventsActor.awaitClose(ViewCleanup(adView))
    }

    private fun ProducerScope<RevenuePaidEvent>.sendRevenue(maxAd: MaxAd) {
        // trySend never suspends; an event the channel cannot accept is dropped.
        trySend(RevenuePaidEvent(maxAd))
    }
}
