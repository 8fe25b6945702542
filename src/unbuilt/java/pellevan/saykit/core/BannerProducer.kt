/*
 * Keeps a channel of banner views supplied by loading a native ad and a web banner ad side by side
 * and showing whichever pays more. Two launched loaders fill the shared nativeAd and webAd slots,
 * and each keeps retrying until it gets an ad. selectBest takes a filled slot, empties it and
 * starts a fresh load of that kind. collectAndRefresh sends the chosen view, tracks its
 * impressions and clicks, then waits for a timeout or a refresh request before choosing again.
 */
package pellevan.saykit.core

import android.view.View
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.math.min
import kotlin.math.pow
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class BannerProducer(
    private val manager: AdBannerManager,
    private val adFormat: MaxAdFormat,
    private val sdk: AppLovinSdk,
    private val adUnitId: String,
) {
    suspend fun ProducerScope<View>.produce() {
        val revenueFlow = manager.revenueFlow()
        val adsSettings = manager.dependencies.remoteConfig.config.ads_settings
        val nativeReloads = adsSettings.native_attempts
        val webReloads = adsSettings.banner_attempts
        // Timeouts come from remote config in seconds. Any value below Durations.minRefreshTimeout
        // is logged as a warning, reported as an sk_warning session event and raised to that
        // minimum.
        var nativeRefreshTimeout = adsSettings.native_refresh_timeout.seconds
        var webRefreshTimeout = adsSettings.banner_refresh_timeout.seconds
        if (nativeRefreshTimeout < Durations.minRefreshTimeout) {
            val message = "[AdBannerManager] refreshTimeoutNative=${nativeRefreshTimeout}"
            manager.dependencies.logger.warn(message)
            manager.dependencies.session.logEvent("sk_warning", message = message)
            nativeRefreshTimeout = Durations.minRefreshTimeout
        }
        if (webRefreshTimeout < Durations.minRefreshTimeout) {
            val message = "[AdBannerManager] refreshTimeoutWeb=${webRefreshTimeout}"
            manager.dependencies.logger.warn(message)
            manager.dependencies.session.logEvent("sk_warning", message = message)
            webRefreshTimeout = Durations.minRefreshTimeout
        }

        // These count the rounds each kind has lost since its current load began. loadNative and
        // loadWeb reset them to zero.
        var nativeLoadCount = 0
        var webLoadCount = 0
        // The loader coroutines write these slots and selectBest empties them. Null means no ad of
        // that kind is waiting.
        var nativeAd: NativeAd? = null
        var webAd: WebAd? = null

        // The launched load is a child of the producer scope, so it is cancelled along with it.
        fun loadNative() {
            nativeLoadCount = 0
            launch {
                nativeAd = loadWithRetry(manager) {
                    NativeAdLoader().load(manager = manager, adFormat = adFormat)
                }
            }
        }

        fun loadWeb() {
            webLoadCount = 0
            launch {
                webAd = loadWithRetry(manager) {
                    BannerAdLoader().load(manager = manager, sdk = sdk, adFormat = adFormat, adUnitId = adUnitId)
                }
            }
        }

        // Treats a non-null ad as chosen: it logs it, empties its slot, starts a replacement load
        // and returns the ad unchanged. A null ad passes through with no effect.
        fun checkNative(ad: NativeAd?): NativeAd? {
            return ad?.also {
                manager.dependencies.logger.info("[AdBannerManager][choose] type=native, network=${it.maxAd.networkName}, revenue=${it.maxAd.revenue}")
                nativeAd = null
                loadNative()
            }
        }

        fun checkWeb(ad: WebAd?): WebAd? {
            return ad?.also {
                manager.dependencies.logger.info("[AdBannerManager][choose] type=banner, network=${it.maxAd.networkName}, revenue=${it.maxAd.revenue}")
                webAd = null
                loadWeb()
            }
        }

        suspend fun selectBest(): BannerAd {
            while (true) {
                // Each round runs two waits in parallel and continues only once the manager is
                // ready and revenueFlow has yielded a value.
                awaitAll(
                    async {
                        manager.awaitReady()
                    },
                    async {
                        revenueFlow.first()
                    },
                )
                val na = nativeAd
                val wa = webAd
                // the higher revenue wins; the loser is replaced after too many lost rounds
                val ad: BannerAd? = when {
                    na != null && wa != null -> {
                        // Ties go to the web ad because the comparison is strict. For example,
                        // with webReloads = 3, if native wins three rounds against the same web
                        // ad, the third win lifts webLoadCount to 3. That web ad is then destroyed
                        // on the io dispatcher and a new one is loaded. A value of 0 or less turns
                        // this off.
                        if (na.maxAd.revenue > wa.maxAd.revenue) {
                            checkNative(na)
                            if (webReloads > 0 && ++webLoadCount >= webReloads) {
                                webAd = null
                                manager.dependencies.logger.info("[AdBannerManager][reloadWeb]")
                                launch(manager.dependencies.dispatchers.io) {
                                    wa.destroy()
                                }
                                loadWeb()
                            }
                            na
                        } else {
                            checkWeb(wa)
                            if (nativeReloads > 0 && ++nativeLoadCount >= nativeReloads) {
                                nativeAd = null
                                manager.dependencies.logger.info("[AdBannerManager][reloadNative]")
                                launch(manager.dependencies.dispatchers.io) {
                                    na.destroy()
                                }
                                loadNative()
                            }
                            wa
                        }
                    }

                    // With one slot filled, that ad is chosen. With both slots empty, ad becomes
                    // null.
                    na == null -> checkWeb(wa)

                    else -> checkNative(na)
                }
                if (ad != null) {
                    return ad
                } else {
                    // Nothing is ready yet, so the round is retried after one second.
                    delay(1.seconds)
                }
            }
        }

        tailrec suspend fun collectAndRefresh(pendingJob: Job?) {
            val ad = selectBest()
            // release the previously shown ad only once a new one is ready
            pendingJob?.start()
            // The view goes to the channel before the shown event is emitted and before tracking
            // starts.
            send(ad.view)
            manager.shownAds.emit(AdShownEvent(ad.maxAd, ad.type))
            val showJob = launch {
                manager.trackImpression(ad)
            }
            val clickJob = launch {
                manager.trackClick(ad)
            }
            // This job is lazy, so it runs only when the next round starts it. It then stops this
            // ad's tracking and destroys the ad.
            val releaseJob = launch(start = CoroutineStart.LAZY) {
                showJob.cancel()
                clickJob.cancel()
                manager.destroy(ad)
            }
            val refreshTimeout = if (ad is NativeAd) nativeRefreshTimeout else webRefreshTimeout
            // wait for the refresh timeout or an explicit refresh request
            merge(
                flow {
                    delay(refreshTimeout)
                    emit(Unit)
                },
                flow {
                    // drop(1) skips the first value refreshRequests yields, so only a later
                    // request cuts the wait short. The enclosing first() takes whichever flow
                    // emits first and cancels the other.
                    emit(manager.refreshRequests.drop(1).first())
                },
            ).first()
            // The tail call loops without growing the stack and passes this ad's release job to
            // the next round.
            collectAndRefresh(releaseJob)
        }

        // initial loads
        loadNative()
        loadWeb()

        // This never returns normally and ends only through an exception such as cancellation.
        collectAndRefresh(null)
    }

    companion object {
        /**
         * Calls load until it returns an ad, then logs that ad. There is no attempt limit, so the
         * loop ends only with an ad or by cancellation.
         */
        private suspend fun <T : BannerAd> loadWithRetry(
            manager: AdBannerManager,
            load: suspend () -> T?,
        ): T {
            var attempt = 0
            while (true) {
                val ad = load()
                if (ad != null) {
                    manager.dependencies.logger.info("[AdBannerManager][load] type=${ad.type}, network=${ad.maxAd.networkName}, revenue=${ad.maxAd.revenue}")
                    return ad
                }
                // exponential backoff: 2, 4, 8, 16, 16... seconds
                attempt = min(4, attempt + 1)
                delay(2.0.pow(attempt).toInt().seconds)
            }
        }
    }
}
