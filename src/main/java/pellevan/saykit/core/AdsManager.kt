/*
 * Keeps the shared ad state for the SDK and decides when interstitial, rewarded and banner ads are
 * loaded, shown or skipped. initRoutine must run first: it passes ad unit ids to MaxAdsManager,
 * sets enabled and initTime, and marks both formats dirty. runWatchdogLoop then polls forever,
 * turning the dirty flags and fetch timestamps into load calls on the bridge. shouldSkipAd applies
 * remote placement and group rules to the same shown times, init time and per-group counters that
 * recordAdShown and the failure handlers update. Each time value is whole seconds from
 * Clock.now().
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pellevan.saykit.SayKitAdShownCallback
import pellevan.saykit.SayKitBannerDisplayedCallback
import pellevan.saykit.SayKitBannerRevenuePaidCallback
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitInterstitialDisplayedCallback
import pellevan.saykit.SayKitInterstitialRevenuePaidCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitRewardedDisplayedCallback
import pellevan.saykit.SayKitRewardedRevenuePaidCallback
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

object AdsManager {
    /**
     * Backoff state for the watchdog sleep in cleanDelaySeconds: delayLevel doubles on each
     * increment until the derived delay reaches maxDelayLevel seconds, and then delayMaxed pins it
     * there.
     */
    var delayLevel = 2
    var delayMaxed: Boolean = false
    val maxDelayLevel: Int = 10
    var cleanDelaySeconds: Double = 0.5

    /**
     * Auto banner loads wait until the app-load tracker reports at least this long since start,
     * unless the SayKit config disables the timeouts.
     */
    val timeoutDuration: Duration = 10.toDuration(DurationUnit.SECONDS)
    var enabled: Boolean = false
    /**
     * Seconds timestamp set by initRoutine; shouldSkipAd measures the skip_after_start window from
     * it.
     */
    var initTime: Int = 0

    /**
     * A true value asks runWatchdogLoop to fetch an interstitial on its next pass; set by init, by
     * a failed show and by the watchdog limit.
     */
    var interstitialDirty: Boolean = false
    @JvmField var interstitialCreativeId: String = ""
    var interstitialPlacement: String = ""
    var interstitialClosedCallback: SayKitInterstitialClosedCallback? = null

    var rewardedDirty: Boolean = false
    @JvmField var rewardedCreativeId: String = ""
    var rewardedPlacement: String = ""
    var rewardedClosedCallback: SayKitRewardedClosedCallback? = null

    /**
     * Seconds timestamps: the fetch times throttle loads to one per second and drive the watchdog
     * limits, and the shown times drive the cooldowns in shouldSkipAd.
     */
    var lastInterstitialFetch: Int = 0
    var lastRewardedFetch: Int = 0
    var lastInterstitialShown: Int = 0
    var lastRewardedShown: Int = 0

    /**
     * Chooses which session trackActivityState restores when the app returns to the foreground;
     * the show-failed handlers reset it to None.
     */
    var lastAdType: AdDisplayState = AdDisplayState.None
    var autoBannerEnabled: Boolean = true
    var isBannerVisible: Boolean = true
    /**
     * Becomes true only once initRoutine has passed the ad unit ids to the bridge.
     */
    val isInitialized: Boolean get() = enabled

    /**
     * Per-show state set by the facade before a show is launched: the request time in seconds,
     * whether the rewarded ad earned its reward, and the show attempts and close status of the ad.
     */
    var adStartSeconds: Int = 0
    var rewardEarned: Boolean = false
    var showAttempt: Int = 0
    var adCloseStatus: Int = 0

    val adsBridge = MaxAdsManager
    /**
     * These getters resolve the registry on each access rather than caching the instance.
     */
    val dispatchers: CoroutineDispatchers get() = DependencyRegistry.dispatchers.value
    val stats: Analytics2 get() = DependencyRegistry.analytics2.value
    val logger: Logger get() = DependencyRegistry.logger.value

    val settings: RemoteConfigProvider get() = DependencyRegistry.remoteConfigProvider.value

    // region Callbacks
    var bannerDisplayedCallback: SayKitBannerDisplayedCallback? = null
    var interstitialDisplayedCallback: SayKitInterstitialDisplayedCallback? = null
    var rewardedDisplayedCallback: SayKitRewardedDisplayedCallback? = null
    var adShownCallback: SayKitAdShownCallback? = null
    var bannerRevenuePaidCallback: SayKitBannerRevenuePaidCallback? = null
    var interstitialRevenuePaidCallback: SayKitInterstitialRevenuePaidCallback? = null
    var rewardedRevenuePaidCallback: SayKitRewardedRevenuePaidCallback? = null

    // endregion

    const val statusOff: String = "off"
    const val statusAlways: String = "always"
    const val statusSkip: String = "skip"

    /**
     * Keyed by group name: impressions counted toward force_impression_every, and the second in
     * which each count last rose.
     */
    val impressionCountByGroup = mutableMapOf<String, Int>()
    val impressionTimeByGroup = mutableMapOf<String, Int>()

    /**
     * Last log time in seconds per "placement_skipKey", used by logAdSkipOnce to throttle
     * analytics.
     */
    val lastEventTimes = mutableMapOf<String, Int>()


    /**
     * Sets delayLevel to 1 rather than the starting 2, so the next increment doubles it to 2 and
     * yields (2 - 1) * 0.5 / 2 = 0.25 seconds.
     */
    fun resetDelayValue() {
        cleanDelaySeconds = 0.5
        delayMaxed = false
        delayLevel = 1
        Breadcrumbs.get().add("AdsManager CleanDelayValue $cleanDelaySeconds")
    }

    /**
     * From the starting level 2 the delay grows as 0.75, 1.75, 3.75, 7.75 seconds; at level 64 it
     * would be 15.75, which is not below 10, so it is capped at 10 and delayMaxed keeps it there.
     */
    fun incrementDelayValue() {
        try {
            if (delayMaxed) {
                cleanDelaySeconds = maxDelayLevel.toDouble()
            } else {
                delayLevel = delayLevel shl 1
                val nextLevel = (delayLevel - 1) * 0.5 / 2.0
                if (nextLevel < maxDelayLevel) {
                    cleanDelaySeconds = nextLevel
                } else {
                    delayMaxed = true
                    cleanDelaySeconds = maxDelayLevel.toDouble()
                }
            }
            Breadcrumbs.get().add("AdsManager IncrementDelayValue $cleanDelaySeconds")
        } catch (e: Throwable) {
            Breadcrumbs.get().add("AdsManager.IncrementDelayValue error ${e.message}")
            resetDelayValue()
        }
    }

    /**
     * Returns false only when the check is enabled remotely and the free RAM in MB is positive and
     * at or below the limit, for example 200 MB free against a limit of 256; a reading of 0 MB
     * counts as enough.
     */
    fun hasEnoughFreeMemory(): Boolean {
        if (SayKitManager.getRemoteConfig().runtime.ads_free_memory_check_enabled == 1) {
            // Free RAM in megabytes
            val freeMemoryMb =
                (DependencyRegistry.systemInfo.value.calculateRam().free / 1048576).toInt()
            if (freeMemoryMb > 0 && freeMemoryMb <= SayKitManager.getRemoteConfig().runtime.ads_free_memory_count) {
                Analytics.track("interstitial_memory_skip", level = freeMemoryMb)
                return false
            }
        }
        return true
    }

    /**
     * Reports false without querying the bridge when the SayKit config disables interstitials.
     */
    fun isInterstitialReady(): Boolean {
        val ad = if (!DependencyRegistry.sayKitConfigProvider.value.config.disableInterstitial) {
            adsBridge.getInterstitialAd()
        } else {
            null
        }
        return if (ad != null) {
            ad.isReady
        } else {
            false
        }
    }

    fun isRewardedReady(): Boolean {
        return adsBridge.getRewardedAd()?.isReady ?: false
    }

    /**
     * Returns without loading if not initialized, banner disabled remotely, premium, or hidden;
     * before timeoutDuration has passed since app load it also does nothing and schedules no retry
     * itself.
     */
    fun loadBannerIfNeeded() {
        if (!enabled) return
        val cfg = settings.config
        if (ConfigFlags.isEnabled(cfg.ads_settings.banner_disabled)) return
        if (PersistentSettings.premium) return
        if (!isBannerVisible) return
        val sayKitConfig = DependencyRegistry.sayKitConfigProvider.value.config
        if (sayKitConfig.disableAutoBannerTimeouts) {
            adsBridge.loadBanner()
            adsBridge.refreshBanner()
        } else {
            val appLoadTracker = DependencyRegistry.appLoadTracker.value
            val elapsed = appLoadTracker.difference
            if (elapsed >= timeoutDuration) {
                adsBridge.loadBanner()
                adsBridge.refreshBanner()
            }
        }
    }

    /**
     * A null creative id is passed to the callback as orEmpty; the callback runs on the UI
     * context, and runCatching stops an exception in app code from reaching the caller.
     */
    suspend fun callAdShownCallback(type: String, time: String, network: String, creativeId: String?) {
        val safeId = creativeId.orEmpty
        val logMessage = "[AdsManager][callAdShownCallback] type=$type, time=$time, network=$network, creativeId=$safeId"
        logger.info(logMessage)
        withContext(dispatchers.uiContext) {
            runCatching {
                adShownCallback?.onAdShown(type, time, network, safeId)
            }
        }
    }

    /**
     * In the background the session is always SessionState(3); in the foreground it reflects the
     * last ad type, and any other AdDisplayState value leaves the session unchanged.
     */
    fun trackActivityState(foreground: Boolean) {
        if (foreground) {
            when (lastAdType) {
                AdDisplayState.None -> {
                    val provider = DependencyRegistry.delegatingSessionProvider.value
                    provider.setSession(SessionState(0))
                }

                AdDisplayState.Interstitial -> {
                    val provider = DependencyRegistry.delegatingSessionProvider.value
                    provider.setSession(InterstitialSession(placement = interstitialPlacement))
                }

                AdDisplayState.Rewarded -> {
                    val provider = DependencyRegistry.delegatingSessionProvider.value
                    provider.setSession(RewardedSession(placement = rewardedPlacement))
                }

                else -> {}
            }
        } else {
            val provider = DependencyRegistry.delegatingSessionProvider.value
            provider.setSession(SessionState(3))
        }
    }

    /**
     * Suspends for up to timeoutDuration and then for the GDPR waiter before the auto banner is
     * loaded, so callers should run it in a coroutine that may wait.
     */
    suspend fun initRoutine() {
        val config: SayKitConfig = DependencyRegistry.sayKitConfigProvider.value.config
        val remoteConfig = settings.config
        var max: String? = null
        var banner: String? = null
        var inter: String? = null
        var reward: String? = null
        // With mediation enabled, a local SayKit id wins and a blank one falls back to the remote
        // id; for example a bannerAdUnitId of spaces trims to null, so maxsdk_banner_id is used.
        if (ConfigFlags.isEnabled(remoteConfig.ads_settings.maxsdk_enabled)) {
            max = remoteConfig.ads_settings.maxsdk_native_id.trimOrNullIfBlank()
            banner = config.bannerAdUnitId.trimOrNullIfBlank()
                ?: remoteConfig.ads_settings.maxsdk_banner_id.trimOrNullIfBlank()
            inter = config.interstitialAdUnitId.trimOrNullIfBlank()
                ?: remoteConfig.ads_settings.maxsdk_interstitial_id.trimOrNullIfBlank()
            reward = config.rewardedAdUnitId.trimOrNullIfBlank()
                ?: remoteConfig.ads_settings.maxsdk_rewarded_id.trimOrNullIfBlank()

        } else {
            // Without mediation, the native id stays null and only local ids are passed, each
            // blank one as null.
            logger.warn("[AdsManager][initRoutine] maxsdk_enabled=false")
            stats.logEvent("sk_mediation_error")
            banner = config.bannerAdUnitId.trimOrNullIfBlank()
            inter = config.interstitialAdUnitId.trimOrNullIfBlank()
            reward = config.rewardedAdUnitId.trimOrNullIfBlank()
        }
        adsBridge.initialize(max, banner, inter, reward)
        // Both formats start dirty with no creative id, so the watchdog's first pass fetches each
        // of them.
        initTime = Clock.now().toInt()
        enabled = true
        interstitialCreativeId = ""
        interstitialDirty = true
        rewardedCreativeId = ""
        rewardedDirty = true

        // The banner is preloaded here even when the auto banner is off; only showing it waits for
        // the checks below.
        if (!ConfigFlags.isEnabled(settings.config.ads_settings.banner_disabled)) {
            if (!PersistentSettings.premium) {
                adsBridge.loadBanner()
            }
        }

        if (config.disableAutoBanner) return
        if (!config.disableAutoBannerTimeouts) {
            val appStartTracker = DependencyRegistry.appLoadTracker.value
            val initDiff = appStartTracker.difference
            // If the app loaded 3 seconds ago, this waits the remaining 7 seconds before checking
            // consent.
            if (initDiff < timeoutDuration) {
                val delayNeeded = timeoutDuration - initDiff
                delay(delayNeeded)
            }
            Suspensions.await(GdprWaiter)
        }
        // loadBannerIfNeeded repeats the enabled, remote, premium and visibility checks, so a
        // banner hidden meanwhile is not loaded.
        if (autoBannerEnabled) {
            loadBannerIfNeeded()
        }
    }

    /**
     * Clears the creative id and sets the dirty flag before notifying the app, so the watchdog
     * will reload the interstitial; the app's closed callback runs on the UI context.
     */
    suspend fun onInterstitialShowFailed(type: String?, errorInfo: String?) {
        Breadcrumbs.get().add("AdsManager.OnInterstitialShowFailed")
        interstitialCreativeId = ""
        interstitialDirty = true
        logger.info("[AdsManager][callInterstitialClosedCallback]")
        withContext(dispatchers.uiContext) {
            runCatching {
                interstitialClosedCallback?.onInterstitialClosed()
            }
        }
        Analytics.track("interstitial_failed", event = type, detail = errorInfo)
        lastAdType = AdDisplayState.None
    }

    /**
     * The rewarded closed callback always gets false here; the failure is tracked before the app
     * is notified, and the reload is requested afterwards.
     */
    suspend fun onRewardedShowFailed(type: String?, errorInfo: String?) {
        Analytics.track("rewarded_failed", event = type, detail = errorInfo)
        Breadcrumbs.get().add("AdsManager.OnRewardedShowFailed")
        val rewardResult = false
        logger.info("[AdsManager][callRewardedClosedCallback] rewarded=$rewardResult")
        withContext(dispatchers.uiContext) {
            runCatching {
                rewardedClosedCallback?.onRewardedClosed(rewardResult)
            }
        }
        rewardedCreativeId = ""
        rewardedDirty = true
        lastAdType = AdDisplayState.None
    }

    // Polls forever: restarts stalled loads and fetches ads that were marked as needed
    suspend fun runWatchdogLoop() {
        // Minimum seconds between two fetches of the same format.
        val checkIntervalSeconds = 1
        while (true) {
            val now = Clock.now().toInt()
            // A positive watchdog value is a limit in seconds: with a limit of 30 and the last
            // fetch at 100, an ad still not ready at 131 is marked dirty again.
            if (SayKitManager.getRemoteConfig().ads_settings.watchdog_interstitial > 0) {
                if (!isInterstitialReady()) {
                    val limit =
                        SayKitManager.getRemoteConfig().ads_settings.watchdog_interstitial
                    if (now - lastInterstitialFetch > limit) {
                        Analytics.track("interstitial_watchdog")
                        interstitialDirty = true
                    }
                }
            }
            if (SayKitManager.getRemoteConfig().ads_settings.watchdog_rewarded > 0) {
                if (!isRewardedReady()) {
                    val limit =
                        SayKitManager.getRemoteConfig().ads_settings.watchdog_rewarded
                    if (now - lastRewardedFetch > limit) {
                        Analytics.track("rewarded_watchdog")
                        rewardedDirty = true
                    }
                }
            }
            // The fetch time is stamped and the flag cleared before loading, so a load that never
            // finishes is only retried through the watchdog limit.
            if (interstitialDirty) {
                if (now - lastInterstitialFetch >= checkIntervalSeconds) {
                    // While premium is on, the dirty flag stays true, so the fetch is retried on
                    // later passes.
                    if (!SayKitManager.isPremium()) {
                        lastInterstitialFetch = now
                        interstitialDirty = false
                        Analytics.track("interstitial_fetch")
                        // If an interstitial is already ready, the pass clears the flag and counts
                        // the fetch without loading again.
                        if (!isInterstitialReady()) {
                            val disabled = DependencyRegistry.sayKitConfigProvider.value.config.disableInterstitial
                            if (!disabled) {
                                adsBridge.loadInterstitial()
                            }
                        }

                    }
                }
            }
            // Unlike the interstitial, the rewarded fetch checks neither premium nor a disable
            // flag.
            if (rewardedDirty) {
                if (now - lastRewardedFetch >= checkIntervalSeconds) {
                    lastRewardedFetch = now
                    rewardedDirty = false
                    Analytics.track("rewarded_fetch")
                    if (!isRewardedReady()) {
                        adsBridge.loadRewarded()
                    }
                }
            }

            // The pass interval is the backoff value, 0.5 seconds by default.
            delay(cleanDelaySeconds.toDuration(DurationUnit.SECONDS))
        }
    }

    /**
     * With the revenue feature on and a positive amount, revenue is either added to a persisted
     * running sum, when the session setting is positive, or tracked at once in USD; the impression
     * log and live-update notice follow independently.
     */
    fun trackImpression(adUnitId: String, adType: Int, revenue: Float) {
        if (SayKitManager.getRemoteConfig().runtime.disable_fb_purchase_manager != 1) {
            if (SayKitManager.getRemoteConfig().runtime.fb_purchase_ads_revenue == 1 && revenue > 0.0f) {
                if (SayKitManager.getRemoteConfig().runtime.fb_purchase_ads_revenue_session > 0) {
                    val runningSum = FbRevenue.sum + revenue
                    FbRevenue.sum = runningSum

                    KeyValueStore.putFloat(FbRevenue.sumKey, runningSum)
                } else {
                    AnalyticsHolder.trackRevenue(revenue, "USD")
                }
            }
        }
        val logRecord = ImpressionRecord(adUnitId, adType)

        if (SayKitManager.getRemoteConfig().runtime.disable_imp_manager == 0) {
            ImpressionLogManager.track(logRecord, revenue)
        }
        DependencyRegistry.liveUpdateManager.value.onAdImpression()
    }

    /**
     * Returns true when the ad should be skipped; before remote config has been tried to load,
     * nothing is skipped.
     */
    fun shouldSkipAd(placement: String, isRewarded: Boolean, offset: Int): Boolean {
        if (!settings.hasLoadAttempted) {
            return false
        }
        val config = SayKitManager.getRemoteConfig()

        var adsPlace = config.findAdsPlace(placement)
        // An unknown placement is logged and gets a default: rewarded ads always show, and
        // interstitials follow the skip rules of the group "default".
        if (adsPlace == null) {
            logAdSkipOnce(placement, "ads_place_not_found", "")
            adsPlace = AdsPlace().apply {
                type = if (isRewarded) "rewarded" else "interstitial"
                status = if (isRewarded) statusAlways else statusSkip
                place = placement
                group = "default"
            }
        }

        if (adsPlace.status == statusOff) {
            logAdSkipOnce(placement, "ads_off", "")
            return true
        }

        if (adsPlace.status == statusAlways) {
            return false
        }

        // Statuses other than off, always and skip fall through to the final return and are
        // skipped.
        if (adsPlace.status == statusSkip) {
            val liveUpdateProvider = DependencyRegistry.liveUpdateManager.value
            val timings = synchronized(liveUpdateProvider.lock) {
                liveUpdateProvider.timings
            }
            val sinceLastShown = timings.sinceLastShown
            val serverDelay = timings.serverDelay

            // The group's local rules run only when neither server timing is positive; otherwise
            // the server timings decide alone.
            if (serverDelay <= Duration.ZERO && sinceLastShown <= Duration.ZERO) {
                // A missing group is logged and the ad is skipped.
                val group = config.findAdsGroup(adsPlace.group) ?: return logAdSkipOnce(
                    adsPlace.group,
                    "ads_group_not_found",
                    "",
                ).let { true }

                val sayKitConfig = DependencyRegistry.sayKitConfigProvider.value.config
                val remoteConfig = settings.config

                // Smart users are spared interstitials early on: with a delay of 60 and a session
                // limit of 3, 45 seconds of play in session 2 skips the ad.
                if (sayKitConfig.enableSmartInterstitials
                    && remoteConfig.runtime.disable_smart == 0
                    && group.smart == 1
                    && PersistentSettings.smartUser
                ) {

                    val adsSettings = remoteConfig.ads_settings
                    val playingTimer = DependencyRegistry.playingTimer.value.playingTime
                    val smartInterDelay = adsSettings.smart_interstitial_delay
                    val smartInterMaxSessions = adsSettings.smart_interstitial_max_sessions
                    if (playingTimer.inWholeSeconds < smartInterDelay && Analytics.sessionCount <= smartInterMaxSessions) {
                        logAdSkipOnce(adsPlace.group, "ads_skip_smart", "")
                        return true
                    }
                }

                val nowInt = Clock.now().toInt()
                val timeSinceInit = nowInt - initTime

                val isFirstSession = Analytics.sessionCount <= 1
                val firstAppStartSkip = group.skip_after_first_app_start

                // The first-start window applies only in the first session, while skipFlag is not
                // yet 1, and only when it is positive.
                val skipTime = if ((isFirstSession && firstAppStartSkip > 0) && Analytics.skipFlag != 1) {
                    Breadcrumbs.get().add("AdsManager.GetSkipAfterStart: skip_after_first_app_start.")
                    firstAppStartSkip
                } else {
                    group.skip_after_start
                }

                // The offset shortens the window: with skip_after_start 30 and offset 5, an ad 25
                // seconds after init is still skipped, and at 26 it passes.
                if (timeSinceInit <= skipTime - offset) {
                    logAdSkipOnce(placement, "ads_skip_start", "")
                    return true
                }

                // The first request that passes the start window sets skipFlag and persists it, so
                // the first-start window never applies again.
                if (Analytics.skipFlag != 1) {
                    Analytics.skipFlag = 1
                    KeyValueStore.putInt(Analytics.skipFlagKey, Analytics.skipFlag)

                    if (Analytics.sessionCount <= 1 && group.skip_after_first_app_start > 0) {
                        Analytics.track(
                            "sk_first_inter_shown",
                            level = group.skip_after_first_app_start,
                            amount = Analytics.sessionCount,
                        )
                    }
                }

                // The count rises only when the previous rise was over a second ago; with
                // force_impression_every 3, the third counted request shows the ad and bypasses
                // the cooldown and period checks, and a count of 0 also satisfies the check.
                if (group.force_impression_every > 0) {
                    var impressionNum = impressionCountByGroup[group.group] ?: 0
                    val lastImpressionTime = impressionTimeByGroup[group.group] ?: 0

                    if (nowInt - lastImpressionTime > 1) {
                        impressionCountByGroup[group.group] = ++impressionNum
                        impressionTimeByGroup[group.group] = nowInt
                    }

                    if (impressionNum % group.force_impression_every == 0) {
                        logAdSkipOnce(placement, "ads_force_impression", "")
                        return false
                    }
                }

                // Cooldowns since the last interstitial and last rewarded show, each shortened by
                // the offset; either one skips the ad.
                if (nowInt - lastInterstitialShown <= group.skip_after_interstitial - offset || nowInt - lastRewardedShown <= group.skip_after_rewarded - offset) {
                    logAdSkipOnce(placement, "ads_skip", "")
                    return true
                }

                // Within an active period, whose end time recordAdShown stores, the ad is skipped
                // once the shows counted in it reach skip_period_limit.
                if (group.skip_period_duration > 0) {
                    val startLimit = PersistentSettings.skipStartCounts[group.group] ?: 0
                    val skipCount = PersistentSettings.skipCounts[group.group] ?: 0

                    if (startLimit >= nowInt && skipCount >= group.skip_period_limit) {
                        logAdSkipOnce(placement, "ads_skip_period", "")
                        return true
                    }
                }
                return false
            } else {
                // The server delay is compared against the time since either last show, so a show
                // of either type within serverDelay skips the ad.
                val timeNow = DependencyRegistry.currentDuration.value.value
                if (serverDelay > Duration.ZERO && (timeNow - lastInterstitialShown.toDuration(DurationUnit.SECONDS) < serverDelay || timeNow - lastRewardedShown.toDuration(
                        DurationUnit.SECONDS
                    ) < serverDelay)
                ) {

                    stats.track(
                        opcode = "interstitial_server_skip",
                        param1 = serverDelay.inWholeSeconds.toInt(),
                        extra1 = "timeout",
                    )
                    return true
                }

                // Skips until the current play time reaches the server's minimum play time.
                if (sinceLastShown > Duration.ZERO) {
                    val playingTimer = DependencyRegistry.playingTimer.value.playingTime
                    if (playingTimer < sinceLastShown) {
                        stats.track(
                            opcode = "interstitial_server_skip",
                            param1 = sinceLastShown.inWholeSeconds.toInt(),
                            extra1 = "min_ptime",
                        )
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    /**
     * Shows the banner unless premium is on; the view is shown on the main dispatcher.
     */
    fun showBanner() {
        // Visibility is recorded before the premium check, so loadBannerIfNeeded treats the banner
        // as visible even for premium users.
        isBannerVisible = true
        if (PersistentSettings.premium) return
        adsBridge.scope.launch(adsBridge.dispatchers.uiContext) {
            adsBridge.showBannerView()
        }
    }

    /**
     * The placement goes into the event field and the event name becomes the tracked name.
     */
    fun reportAdEvent(placement: String, event: String, param: String?) {
        Analytics.track(event, event = placement, detail = param)
    }

    /**
     * A key logged at 100 is suppressed at 110 and logged again at 115, since 115 - 100 is not
     * below 15.
     */
    fun logAdSkipOnce(placement: String, skipKey: String, param: String?) {
        val key = "${placement}_$skipKey"
        val lastLogTime = lastEventTimes[key]

        // Each key is logged at most once per 15 seconds
        val loggedRecently = lastLogTime != null && Clock.now().toInt() - lastLogTime < 15
        if (!loggedRecently) {
            lastEventTimes[key] = Clock.now().toInt()
            Analytics.track(skipKey, event = placement, detail = param)
        }
    }

    /**
     * Unknown placements or groups change nothing; otherwise the group's force-impression count
     * restarts and the show is counted in the skip period.
     */
    fun recordAdShown(placement: String) {
        val place = SayKitManager.getRemoteConfig().findAdsPlace(placement) ?: return
        val group = SayKitManager.getRemoteConfig().findAdsGroup(place.group) ?: return

        val currentTime = Clock.now().toInt()

        // Reset impression count for the group
        impressionCountByGroup[group.group] = 0

        val endTime = PersistentSettings.skipStartCounts[group.group] ?: 0
        var skipCount = PersistentSettings.skipCounts[group.group] ?: 0

        // Update the immutable map using .toMutableMap() and reassign
        if (endTime < currentTime) {
            val updatedStarts = PersistentSettings.skipStartCounts.toMutableMap()
            updatedStarts[group.group] = group.skip_period_duration + currentTime
            PersistentSettings.skipStartCounts = updatedStarts

            skipCount = 0
        }

        skipCount++

        if (skipCount < 1) {
            skipCount = 1
        }

        // Update the immutable skipCounts map
        val updatedCounts = PersistentSettings.skipCounts.toMutableMap()
        updatedCounts[group.group] = skipCount
        PersistentSettings.skipCounts = updatedCounts
    }
}
