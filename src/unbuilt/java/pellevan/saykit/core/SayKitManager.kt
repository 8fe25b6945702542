package pellevan.saykit.core

import android.os.Bundle
import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.FacebookSdk
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.source
import pellevan.adapters.applovin.SdkVersions
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitLanguage
import pellevan.shared.common.AppInfo
import pellevan.shared.util.trimOrNullIfBlank

object SayKitManager {
    @JvmField
    var lastShowBannerTime = 0

    @JvmField
    var lastHideBannerTime = 0

    @JvmField
    var initStartTime = 0

    @JvmField
    var initStateChangedCallback: SayKitInitStateChangedCallback? = null

    @JvmField
    var config: SayKitConfig

    @JvmField
    var initState: SayKitInitState

    /**
     * Runs on first access to SayKitManager. Debug logging is enabled only when allowed and the
     * stored pref is non-zero.
     */
    init {
        val activityTracker = ServiceLocator.activityTracker.value
        val activityLifecycle = activityTracker.dependencies.activityLifecycle()
        activityLifecycle.addListener(ActivityTrackerListener(activityTracker))
        DebugLog.isEnabledInPrefs = Prefs.getInt(DebugLog.prefsKey) != 0
        DebugLog.logger().isEnabled = DebugLog.isAllowed && DebugLog.isEnabledInPrefs
        config = SayKitConfig()
        initState = SayKitInitState.None
    }

    @JvmStatic
    fun hideBanner(trackAction: Boolean) {
        if (!isInitDone()) return

        AdsManager.isBannerVisible = false
        val maxAdapter = AdsManager.maxAdapter
        // isBannerVisible is cleared synchronously; the view itself is hidden later on the main
        // dispatcher.
        maxAdapter.scope().launch(maxAdapter.dispatchers().main.value) {
            maxAdapter.hideBannerView()
        }

        if (trackAction) {
            // Tracking is throttled; the hide itself always happens. With lastHideBannerTime =
            // 100, calls at 100 or 101 are not tracked and a call at 102 is. The timestamp moves
            // only when an event is tracked.
            if (CurrentTime.get().toInt() - lastHideBannerTime <= 1) return
            AnalyticsEvent.track("hide_banner")
            lastHideBannerTime = CurrentTime.get().toInt()
        }
    }

    @JvmStatic
    fun showBanner(trackAction: Boolean) {
        if (!isInitDone()) return

        AdsManager.showBanner()

        if (trackAction) {
            // Same throttle as hideBanner. Only the show_banner event is suppressed, not the show.
            if (CurrentTime.get().toInt() - lastShowBannerTime <= 1) return
            AnalyticsEvent.track("show_banner")
            lastShowBannerTime = CurrentTime.get().toInt()
        }
    }

    @JvmStatic
    fun coroutineScope(): CoroutineScope = ServiceLocator.coroutineScope.value

    @JvmStatic
    fun analytics(): AnalyticsTracker = ServiceLocator.analyticsTracker.value

    @JvmStatic
    fun isFlagSet(): Boolean {
        // The flag is read under SharedState.lock so it is consistent with writers that hold the
        // same lock.
        synchronized(SharedState.lock) {
            return SharedState.flag
        }
    }

    @JvmStatic
    fun remoteConfig(): RemoteConfig = RemoteConfigRepository.current

    @JvmStatic
    fun remoteConfigManager(): RemoteConfigManager = ServiceLocator.remoteConfigManager.value

    @JvmStatic
    fun sayKitVersion(): SayKitVersion = ServiceLocator.sayKitVersion.value

    @JvmStatic
    fun dispatchers(): CoroutineDispatchers = ServiceLocator.dispatchers.value

    @JvmStatic
    fun isInterstitialReady(tag: String?, points: Int): Boolean {
        // Null and empty tags map to distinct placement names, so blocking rules can tell them
        // apart from real tags.
        var placement = tag
        var ready = false
        if (AdsManager.isInitialized) {
            if (placement == null) {
                placement = "ad_interstitial_null"
            } else if (placement.length == 0) {
                placement = "ad_interstitial_empty"
            }
            // All four checks must pass. A set SharedState flag makes the interstitial unavailable
            // regardless of the ad state.
            if (
                !isFlagSet() &&
                !AdsManager.isBlocked(placement, false, points) &&
                AdsManager.isInterstitialAllowed() &&
                AdsManager.isInterstitialReady()
            ) {
                ready = true
            }
        }
        return ready
    }

    @JvmStatic
    fun isRewardedReady(tag: String?): Boolean {
        var placement = tag
        if (AdsManager.isInitialized) {
            if (placement == null) {
                placement = "ad_rewarded_null"
            } else if (placement.length == 0) {
                placement = "ad_rewarded_empty"
            }
            // Rewarded checks skip the SharedState flag and the interstitial allowance; points are
            // always passed as 0.
            if (!AdsManager.isBlocked(placement, true, 0) && AdsManager.isRewardedReady()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun showInterstitial(points: Int, tag: String?, callback: SayKitInterstitialClosedCallback?): Boolean {
        var placement = tag
        if (!AdsManager.isInitialized) return false

        if (placement == null) {
            placement = "ad_interstitial_null"
        } else if (placement.length == 0) {
            placement = "ad_interstitial_empty"
        }
        if (isFlagSet() || AdsManager.isBlocked(placement, false, points) || !AdsManager.isInterstitialAllowed()) {
            return false
        }
        // interstitial_not_loaded is tracked only after the flag, blocking and allowance checks
        // have passed.
        if (!AdsManager.isInterstitialReady()) {
            AdsManager.trackInterstitialEvent(placement, "interstitial_not_loaded", "")
            return false
        }
        // Ignore repeated show requests within the same second
        if (CurrentTime.get().toInt() - AdsManager.lastInterstitialShowTime <= 1) return false

        // All show state is written before the show is launched, so close handling sees this
        // request's tag, callback and start time. adCloseStatus is reset to 0 for each show.
        AdsManager.lastInterstitialShowTime = CurrentTime.get().toInt()
        AdsManager.trackInterstitialEvent(placement, "interstitial_tag", AdsManager.interstitialPlacementInfo)
        AdsManager.interstitialClosedCallback = callback
        AdsManager.currentTag = placement
        AdsManager.currentAdType = AdType.Interstitial
        AdsManager.interstitialStartTime = CurrentTime.get().toInt()
        AdsManager.adCloseStatus = 0

        val maxAdapter = AdsManager.maxAdapter
        if (remoteConfig().runtime.disable_new_interstitial_ads == 1) {
            // With disableInterstitial, the call returns true and the state above stays set, but
            // no ad is shown.
            if (config.disableInterstitial) return true
            maxAdapter.scope().launch(maxAdapter.dispatchers().main.value) {
                maxAdapter.showInterstitialAd()
            }
            return true
        }
        if (config.disableInterstitial) return true
        maxAdapter.scope().launch(maxAdapter.dispatchers().main.value) {
            maxAdapter.showInterstitialAd()
        }
        return true
    }

    @JvmStatic
    suspend fun initialize(config: SayKitConfig, launchData: String?) {
        // The first notification reports the state held before initialization begins.
        notifyInitStateChanged(initState)

        val eventSender = ServiceLocator.eventSender.value as EventSenderImpl
        eventSender.urlHolder.set("https://track.events.example/events/" + config.appKey)
        Trackers.facebook()
        Trackers.firebase()
        Trackers.crashReporter().crashlytics.setCustomKey("device", ServiceLocator.deviceInfo.value.deviceId)
        Trackers.crashReporter().crashlytics.setCustomKey("start_time", ServiceLocator.currentDateTime.value.value)
        Trackers.crashReporter().crashlytics.setCustomKey("saykit_version", "24.1.29.0.0")
        Trackers.crashReporter().crashlytics.setCustomKey("saypromo_version", SdkVersions.getSayPromo())
        ServiceLocator.startupTask.value.run()

        ServiceLocator.playerIdManager.value.setPlayerId(config.playerId)
        ServiceLocator.sessionManager.value.start()

        // Impression log: restore from file or start a new one
        val logFile = ImpressionLogManager.file
        val impressionLog: ImpressionLogData
        // With no file yet, the first start is stamped with the current time in whole seconds and
        // saved immediately.
        if (!logFile.exists()) {
            ImpressionLogManager.data.firstStartTimestamp =
                ServiceLocator.currentDuration.value.value.inWholeSeconds.toInt()
            ImpressionLogManager.save(ImpressionLogManager.data)
            impressionLog = ImpressionLogManager.data
        } else {
            val text: String? = try {
                FileUtils.readText(logFile)
            } catch (e: Throwable) {
                ServiceLocator.logger.value.error("[ImpressionLogManager][readFile]", e)
                analytics().track(
                    "sk_exception",
                    param1 = "[ImpressionLogManager][readFile]",
                    param2 = e.message
                )
                ServiceLocator.crashReporter.value.crashlytics.recordException(e)
                null
            }
            // An unreadable or unparsable log is replaced by a fresh one whose first start comes
            // from settings storage, not the current time. The fresh log is saved right away, so
            // the bad file is overwritten.
            if (text == null) {
                ImpressionLogManager.data.firstStartTimestamp =
                    (ServiceLocator.settingsStorage.value as SettingsStorageImpl).firstStartTimestamp()
                        .inWholeSeconds.toInt()
                ImpressionLogManager.save(ImpressionLogManager.data)
                impressionLog = ImpressionLogManager.data
            } else {
                // Gson returns null for empty input, so an empty file takes the same fallback path
                // as a parse failure.
                val parsed: ImpressionLogData? = try {
                    val parser = ServiceLocator.jsonParser.value
                    parser.dependencies.gson()
                        .fromJson<ImpressionLogData>(text, object : TypeToken<ImpressionLogData>() {}.type)
                } catch (e: Throwable) {
                    ServiceLocator.logger.value.error("[ImpressionLogManager][deserializeData]", e)
                    analytics().track(
                        "sk_exception",
                        param1 = "[ImpressionLogManager][deserializeData]",
                        param2 = e.message
                    )
                    ServiceLocator.crashReporter.value.crashlytics.recordException(e)
                    null
                }
                if (parsed == null) {
                    ImpressionLogManager.data.firstStartTimestamp =
                        (ServiceLocator.settingsStorage.value as SettingsStorageImpl).firstStartTimestamp()
                            .inWholeSeconds.toInt()
                    ImpressionLogManager.save(ImpressionLogManager.data)
                    impressionLog = ImpressionLogManager.data
                } else {
                    impressionLog = parsed
                }
            }
        }
        // From here on, ImpressionLogManager.data is the loaded or rebuilt log.
        ImpressionLogManager.data = impressionLog

        // Remote config: cached file first, then the embedded asset
        val appKey = config.appKey
        val appVersion = appInfo().version.name
        val configFile = RemoteConfigRepository.configFile(appKey, appVersion)
        // A read error is tracked and treated like a missing file, so startup falls through to the
        // embedded asset.
        val cachedConfig: RemoteConfig? = if (configFile.exists()) {
            val json: String? = try {
                if (configFile.exists()) {
                    SourceUtils.readUtf8(configFile.source())
                } else {
                    null
                }
            } catch (e: Throwable) {
                RemoteConfigRepository.logger().error("[RemoteConfigManager][readFileFromStorage]", e)
                RemoteConfigRepository.analytics().track(
                    "sk_exception",
                    param1 = "[RemoteConfigManager][readFileFromStorage]",
                    param2 = e.message
                )
                RemoteConfigRepository.crashReporter().crashlytics.recordException(e)
                null
            }
            if (json != null) RemoteConfigRepository.parse(json) else null
        } else {
            null
        }
        val configEventName: String
        val configEventParam: String
        if (cachedConfig == null) {
            // For appKey "abc" and version "1.2", the asset is "saykit_abc_1.2.json".
            val assetName = "saykit_" + appKey + "_" + appVersion + ".json"
            val assetJson: String? = try {
                SourceUtils.readUtf8(
                    ServiceLocator.appContextHolder.value.provider.context.assets.open(assetName).source()
                )
            } catch (e: Throwable) {
                RemoteConfigRepository.logger().error("[RemoteConfigManager][readFileFromAssets]", e)
                RemoteConfigRepository.analytics().track(
                    "sk_exception",
                    param1 = "[RemoteConfigManager][readFileFromAssets]",
                    param2 = e.message
                )
                RemoteConfigRepository.crashReporter().crashlytics.recordException(e)
                null
            }
            var embeddedConfig: RemoteConfig? = null
            if (assetJson != null) {
                embeddedConfig = RemoteConfigRepository.parse(assetJson)
                // The asset config is applied only if it parses and is also written to the cache
                // file. If writeFile returns null, it is discarded, and the start is reported with
                // the sk_warning below instead of "embedded".
                if (embeddedConfig != null && RemoteConfigRepository.writeFile(configFile, assetJson) == null) {
                    embeddedConfig = null
                }
            }
            // If neither source yields a config, RemoteConfigRepository.current is left as it was
            // and isLoaded is not set. Exactly one event, either sk_warning or config_loaded, is
            // tracked after this block.
            if (embeddedConfig == null) {
                RemoteConfigRepository.logger()
                    .warning("[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage")
                configEventName = "sk_warning"
                configEventParam = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage"
            } else {
                RemoteConfigRepository.current = embeddedConfig
                RemoteConfigRepository.apply(embeddedConfig)
                RemoteConfigRepository.isLoaded = true
                RemoteConfigRepository.logger().log("[RemoteConfigManager] Init from assets")
                configEventName = "config_loaded"
                configEventParam = "embedded"
            }
        } else {
            RemoteConfigRepository.current = cachedConfig
            RemoteConfigRepository.apply(cachedConfig)
            RemoteConfigRepository.isLoaded = true
            RemoteConfigRepository.logger().log("[RemoteConfigManager] Init from storage")
            configEventName = "config_loaded"
            configEventParam = "cached"
        }
        RemoteConfigRepository.analytics().track(configEventName, param1 = configEventParam)

        analytics().track("sk_version_native", value = 2024012900, param1 = "24.1.29.0.0")
        initState = SayKitInitState.RemoteConfig
        notifyInitStateChanged(initState)

        RemoteConfigRepository.fetch()

        withContext(dispatchers().main.value) {
            ConsentManager.prepare()
        }
        initState = SayKitInitState.Consent
        notifyInitStateChanged(initState)

        // Consent
        if (
            !SayKitManager.config.useCustomGdprConsentPopup &&
            NetworkMonitor.state != NetworkState.NotReachable &&
            remoteConfig().runtime.status == 1 &&
            remoteConfig().runtime.gdpr_applicable > 0
        ) {
            val consentAccepted = synchronized(SharedState.lock) {
                SharedState.consentAccepted
            }
            // Consent already given and no form shown: consent is forwarded to AppLovin only if
            // ads are initialized and the AdMob consent UI is off. The outer check already
            // requires useCustomGdprConsentPopup to be false.
            if (consentAccepted && !ConsentManager.isConsentFormShown()) {
                if (AdsManager.isInitialized) {
                    val admobConsentUi = FlagUtils.isEnabled(RemoteConfigRepository.current.runtime.consent_ui_admob)
                    val useCustomGdprConsentPopup = SayKitManager.config.useCustomGdprConsentPopup
                    if (!admobConsentUi || useCustomGdprConsentPopup) {
                        AppLovinPrivacySettings.setHasUserConsent(true, AdsManager.maxAdapter.context())
                    }
                }
            } else if (remoteConfig().runtime.consent_ui_admob == 1) {
                ConsentManager.showAdMobConsent(false)
            } else {
                ConsentManager.showConsent(false)
            }
        }
        initState = SayKitInitState.Idfa
        notifyInitStateChanged(initState)

        // Ad initialization is launched and not awaited, so the steps after this line run while
        // ads are still initializing.
        coroutineScope().launch(dispatchers().background()) {
            AdsManager.initialize()
        }
        AnalyticsEvent.textState = Prefs.getString(AnalyticsEvent.textStateKey)
        AnalyticsEvent.countState = Prefs.getInt(AnalyticsEvent.countStateKey)
        // The session count is the stored value plus one and is persisted on every initialize
        // call.
        AnalyticsEvent.sessionCount = Prefs.getInt(AnalyticsEvent.sessionCountKey) + 1
        Prefs.putInt(AnalyticsEvent.sessionCountKey, AnalyticsEvent.sessionCount)
        AnalyticsEvent.levelState = Prefs.getInt(AnalyticsEvent.levelStateKey)
        val buildCode = appInfo().version.code
        AnalyticsEvent.track("android_build", value = buildCode, param1 = buildCode.toString())
        (ServiceLocator.startTimeRecorder.value as StartTimeRecorderImpl)
            .record(ServiceLocator.currentDateTime.value.value)

        // Reachability goes into app_start as 1 or 0.
        val networkReachable = if (NetworkMonitor.state != NetworkState.NotReachable) 1 else 0
        // Only non-default settings are appended, e.g. "appKey: abc, intId: x". Since
        // trimOrNullIfBlank may give null, a blank key concatenates as "appKey: null".
        val builder = StringBuilder("appKey: " + config.appKey.trimOrNullIfBlank)
        if (config.bannerAdUnitId.length > 0) {
            builder.append(", bnrId: " + config.bannerAdUnitId)
        }
        if (config.interstitialAdUnitId.length > 0) {
            builder.append(", intId: " + config.interstitialAdUnitId)
        }
        if (config.rewardedAdUnitId.length > 0) {
            builder.append(", rwdId: " + config.rewardedAdUnitId)
        }
        if (config.attributionConfigUpdate) {
            builder.append(", attrCfgUpdate: true")
        }
        // A negative overrideAnalyticSegment means no override, so it is neither logged nor
        // tracked.
        if (config.overrideAnalyticSegment >= 0) {
            builder.append(", ovrAnSeg: " + config.overrideAnalyticSegment)
        }
        if (config.disableAutoBanner) {
            builder.append(", dsbAutoBnr: true")
        }
        if (config.disableAutoBannerTimeouts) {
            builder.append(", dsbAutoBnrTimeouts: true")
        }
        if (config.customNotificationRequest) {
            builder.append(", ctmNotReq: true")
        }
        if (config.useCustomGdprConsentPopup) {
            builder.append(", useCtmGdprCstPopup: true")
        }
        if (config.disableInterstitial) {
            builder.append(", disableInterstitial: true")
        }
        if (config.enableSmartInterstitials) {
            builder.append(", enableSmartInterstitials: true")
        }
        if (config.playerId != null) {
            builder.append(", playerId: " + config.playerId)
        }
        analytics().track(
            "app_start",
            value = 2024012900,
            extraValue = networkReachable,
            param1 = builder.toString(),
            param2 = launchData ?: ""
        )

        val languageTracker = ServiceLocator.languageTracker.value as LanguageTrackerImpl
        val languageAnalytics = languageTracker.dependencies.analytics()
        // Device languages that SayKitLanguage cannot map are reported as English.
        val deviceLanguage = (SayKitLanguage.create(Locale.getDefault().language) ?: SayKitLanguage.English).code
        val savedLanguage = (languageTracker.dependencies.settingsStorage() as SettingsStorageImpl).language()
        languageAnalytics.track("language", param1 = deviceLanguage, param2 = savedLanguage?.code)

        val notificationTracker = ServiceLocator.notificationTracker.value as NotificationLaunchTrackerImpl
        if (notificationTracker.launchedFromNotification) {
            notificationTracker.dependencies.analytics()
                .track("notification_start", param1 = notificationTracker.notificationTag)
        }

        try {
            // For name "1.2" and code 15, the stored value is "1.2.15". The first run stores it
            // without an event. Any later change tracks app_update with the old and new values.
            val currentAppVersion = appInfo().version.name + "." + appInfo().version.code
            val savedAppVersion = Prefs.getString(AnalyticsEvent.appVersionKey)
            if (savedAppVersion.length == 0) {
                Prefs.putString(AnalyticsEvent.appVersionKey, currentAppVersion)
            } else if (savedAppVersion != currentAppVersion) {
                Prefs.putString(AnalyticsEvent.appVersionKey, currentAppVersion)
                AnalyticsEvent.track("app_update", param1 = savedAppVersion, param2 = currentAppVersion)
            }
        } catch (e: Throwable) {
            // Failures here are tracked and never stop initialization.
            AnalyticsEvent.track("sk_exception", param1 = "AnalyticsEvent.trackAppUpdate exc: " + e.message)
        }
        try {
            val currentSdkVersion = VersionTracker.currentVersion()
            val savedSdkVersion = Prefs.getString(AnalyticsEvent.sdkVersionKey)
            // Same first-run rule as the app version: store silently, and track only on a change.
            if (savedSdkVersion.length == 0) {
                Prefs.putString(AnalyticsEvent.sdkVersionKey, currentSdkVersion)
            } else if (savedSdkVersion != currentSdkVersion) {
                Prefs.putString(AnalyticsEvent.sdkVersionKey, currentSdkVersion)
                AnalyticsEvent.track("version_update", param1 = savedSdkVersion, param2 = currentSdkVersion)
            }
        } catch (e: Throwable) {
            AnalyticsEvent.track("sk_exception", param1 = "AnalyticsEvent.trackVersionUpdate exc: " + e.message)
        }
        if (!config.customNotificationRequest) {
            NotificationPermission.request()
        }
        initState = SayKitInitState.Gdpr
        notifyInitStateChanged(initState)

        // Suspends until GdprWaiter is released. The state becomes Done only after that, so until
        // then isInitDone() is false and showBanner/hideBanner do nothing.
        Suspensions.await(GdprWaiter)
        initState = SayKitInitState.Done
        notifyInitStateChanged(initState)

        coroutineScope().launch(dispatchers().background()) {
            AdsManager.loadAds()
        }
        val liveUpdatesManager = ServiceLocator.liveUpdatesManager.value
        if (liveUpdatesManager.isEnabled) {
            liveUpdatesManager.dependencies.logger().log("[LiveUpdates][Manager][init]")
            val liveUpdatesRepository = liveUpdatesManager.dependencies.liveUpdatesStorage() as LiveUpdatesRepository
            // NonCancellable lets the live-updates load finish even if the coroutine running
            // initialize is cancelled.
            withContext(NonCancellable) {
                liveUpdatesRepository.load()
            }
        }

        val settingsStorage = ServiceLocator.settingsStorage
        // The first-start timestamp is written only while none is stored, in whole seconds.
        if ((settingsStorage.value as SettingsStorageImpl).firstStartTimestamp() == Duration.ZERO) {
            val now = ServiceLocator.currentDuration.value.value
            Prefs.putInt("SAYKIT_FIRST_START_TIMESTAMP", now.inWholeSeconds.toInt())
        }

        // Only reports the conflicting pair of flags; it changes nothing about revenue sending.
        if (remoteConfig().runtime.fb_purchase_iap_revenue == 1 && remoteConfig().runtime.fb_purchase_ads_revenue == 1) {
            AnalyticsEvent.track(
                "em_error",
                param1 = "Facebook is trying to send inapp and ad revenue in purchase event."
            )
        }
        DebugLog.logger().log("Pinging Facebook")
        // The SDK is fully initialized before the activate event is logged; facebookActivated is
        // set only afterwards.
        FacebookSdk.fullyInitialize()
        val facebookEvents = Trackers.facebook()
        val bundle = Bundle()
        bundle.putString("version", "a2")
        facebookEvents.appEventsLogger.logEvent("fb_mobile_activate_app", bundle)
        Trackers.facebookActivated = true
        (ServiceLocator.revenueTracker.value as RevenueTrackerImpl).start()

        val systemInfo: String? = try {
            ServiceLocator.jsonManager.value.serializeSystemInfoToString()
        } catch (e: Throwable) {
            DebugLog.logger().log(e.message ?: "")
            null
        }
        // device_info is tracked only for a non-empty string; serialization errors are logged and
        // skipped.
        if (systemInfo != null && systemInfo.length > 0) {
            AnalyticsEvent.track("device_info", param1 = systemInfo)
        }

        if (remoteConfig().settings.anr_service_enabled == 1) {
            val anrServiceType = remoteConfig().settings.anr_service_type
            // An unknown anr_service_type gives a null mode; the watchdog is still started with
            // it.
            val anrMode = when (anrServiceType) {
                4 -> AnrTrackingMode.AdsAll
                5 -> AnrTrackingMode.AdsAllOrGameBackground
                2 -> AnrTrackingMode.AdsBackground
                3 -> AnrTrackingMode.AdsBackgroundAndGameBackground
                6 -> AnrTrackingMode.All
                1 -> AnrTrackingMode.GameBackground
                else -> null
            }
            val anrTracker = ServiceLocator.anrTracker.value
            // The timeout is read in seconds. Values outside [minTimeout, maxTimeout] are logged
            // as a warning and replaced with defaultTimeout.
            var timeout = remoteConfig().settings.anr_service_timeout.toDuration(DurationUnit.SECONDS)
            // Out-of-range timeouts fall back to the default
            if (timeout > AnrTimeouts.maxTimeout || timeout < AnrTimeouts.minTimeout) {
                val defaultTimeout = AnrTimeouts.defaultTimeout
                val message = "[AnrTracker] timeout=" + timeout
                anrTracker.dependencies.logger().warning(message)
                anrTracker.dependencies.analytics().track("sk_warning", param1 = message)
                timeout = defaultTimeout
            }
            val anrWatchdog = anrTracker.dependencies.anrWatchdog()
            anrWatchdog.start(timeout, AnrCallback(anrTracker, anrMode))
        }
        DeferredEvents.flush()

        CrashHandler.install()
        ServiceLocator.backgroundTracker.value.start()
        val appStateObserver = ServiceLocator.appStateObserver.value
        appStateObserver.dependencies.appStateNotifier()
            .subscribe(ForegroundCallback(appStateObserver), BackgroundCallback(appStateObserver))
        VersionTracker.update()
        coroutineScope().launch(dispatchers().background()) {
            RemoteConfigRepository.refresh()
        }
        PerformanceMonitor.start()
        if (config.overrideAnalyticSegment >= 0) {
            analytics().track("override_segment", value = config.overrideAnalyticSegment)
        }
        val currentConfig = RemoteConfigRepository.current
        if (currentConfig.runtime.debug == 1) {
            analytics().track("debug")
        }
        if (config.useCustomGdprConsentPopup) {
            analytics().track("gdpr_custom_consent")
        }
        if (currentConfig.runtime.device_power_manager_disabled == 0) {
            PowerManagerMonitor.start()
        }
        coroutineScope().launch(dispatchers().main.value) {
            AdsManager.startAutoBanner()
        }
        // Elapsed seconds since initStartTime: started at 12 and finished at 15 gives 3.
        val initDuration = Uptime.seconds() - initStartTime
        AnalyticsEvent.trackInitDuration(initDuration)
    }

    @JvmStatic
    suspend fun notifyInitStateChanged(state: SayKitInitState) {
        ServiceLocator.logger.value.log("[SKManager][callInitStateChangedCallback]")
        withContext(dispatchers().background()) {
            try {
                initStateChangedCallback?.onInitStateChanged(state)
            } catch (e: Throwable) {
                ServiceLocator.logger.value.error("[SKManager][callInitStateChangedCallback]", e)
            }
        }
    }

    @JvmStatic
    fun appInfo(): AppInfo = ServiceLocator.appInfo.value

    /**
     * Only Done counts; every earlier state, including Gdpr while waiting for consent, returns
     * false.
     */
    @JvmStatic
    fun isInitDone(): Boolean = initState == SayKitInitState.Done
}
