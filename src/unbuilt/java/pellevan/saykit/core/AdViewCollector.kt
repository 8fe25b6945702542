/*
 * Streams a MaxAdView's events from AdViewEventProducer, passes each one to
 * AdBannerEventCollector, then emits it into the shared flow, suspending while collection runs.
 */
package pellevan.saykit.core

import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

internal class AdViewCollector(
    private val viewModel: AdBannerWebLoader,
    private val adView: MaxAdView,
    private val flow: MutableSharedFlow<Any?>
) {
    suspend operator fun invoke() = channelFlow(AdViewEventProducer(adView)::produce)
        .onEach(AdBannerEventCollector(viewModel)::onEvent)
        .collect(flow)
}
