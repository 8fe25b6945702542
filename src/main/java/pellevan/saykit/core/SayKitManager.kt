/*
 * SayKitManager is a process-wide facade that runs the SDK startup sequence and gates banner,
 * interstitial and rewarded ad requests. Its init block hooks activity lifecycle tracking and
 * debug logging on first access. `initialize` loads the impression log and remote config, handles
 * consent, starts ads and analytics, and moves `initState` through None, RemoteConfig, Consent,
 * Idfa, Gdpr and Done, reporting each step to `initStateChangedCallback`. Banner calls do nothing
 * until `initState` reaches Done. Interstitial and rewarded calls depend only on
 * `AdsManager.isInitialized` and delegate the actual UI work to `AdsManager.adsBridge`, launched
 * on the adapter's own scope and UI dispatcher.
 */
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
import okio.buffer
import okio.source
import pellevan.adapters.applovin.SdkVersions
import pellevan.saykit.SayKit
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

    init {
        // Runs once, on the first access to the object, so lifecycle tracking is registered before
        // any `initialize` call can start.
        val activityTracker = DependencyRegistry.activityTracker.value
        DependencyRegistry.application.value.registerActivityLifecycleCallbacks(ActivityTrackerListener(activityTracker))
        // Debug logs turn on only when the stored debug flag is nonzero, and the logger is enabled
        // only if logs are also allowed.
        Breadcrumbs.logsEnabled = KeyValueStore.getInt(Breadcrumbs.debugLogsKey) != 0
        Breadcrumbs.logger().enabled = Breadcrumbs.logsAllowed && Breadcrumbs.logsEnabled
        config = SayKitConfig()
        initState = SayKitInitState.None
    }

    @JvmStatic
    fun hideBanner(trackAction: Boolean) {
        // Before `initialize` reaches Done, this returns without changing visibility and without
        // tracking anything.
        if (!isInitDone) return

        // The visibility flag is cleared at once, while the view itself is hidden later by a
        // coroutine on the UI dispatcher.
        AdsManager.isBannerVisible = false
        val maxAdapter = AdsManager.adsBridge
        maxAdapter.scope.launch(maxAdapter.dispatchers.uiContext) {
            maxAdapter.hideBannerView()
        }

        if (trackAction) {
            // Throttle: when the last tracked hide was 1 second ago or less, the event is skipped
            // and the stored time is left unchanged. With the last hide at second 100, a call at
            // 101 is dropped and a call at 102 is tracked.
            if (Clock.currentSeconds().toInt() - lastHideBannerTime <= 1) return
            analytics().track("hide_banner")
            lastHideBannerTime = Clock.currentSeconds().toInt()
        }
    }

    @JvmStatic
    fun showBanner(trackAction: Boolean) {
        if (!isInitDone) return

        // The banner is shown even when `trackAction` is false; only the analytics event is
        // optional and throttled.
        AdsManager.showBanner()

        if (trackAction) {
            // Same throttle as in hideBanner, with its own timestamp, so show and hide events
            // never suppress each other.
            if (Clock.currentSeconds().toInt() - lastShowBannerTime <= 1) return
            analytics().track("show_banner")
            lastShowBannerTime = Clock.currentSeconds().toInt()
        }
    }

    @JvmStatic
    fun coroutineScope(): CoroutineScope = DependencyRegistry.coroutineScope.value

    @JvmStatic
    fun analytics(): AnalyticsTracker = AnalyticsTracker(DependencyRegistry.analytics2.value)

    @JvmStatic
    fun isPremium(): Boolean {
        // The flag is read under PersistentSettings so it is consistent with writers that hold the
        // same lock.
        synchronized(PersistentSettings) {
            return PersistentSettings.premium
        }
    }

    @JvmStatic
    fun getRemoteConfig(): GameConfig = RemoteConfigManager.config

    @JvmStatic
    val configManager: RemoteConfigManager get() = RemoteConfigManager

    @JvmStatic
    fun dispatchers(): CoroutineDispatchers = DependencyRegistry.dispatchers.value

    /**
     * The check is read-only: unlike `showInterstitial`, it records no state and reports no ad
     * events.
     */
    @JvmStatic
    fun isInterstitialReady(tag: String?, points: Int): Boolean {
        var placement = tag
        var ready = false
        if (AdsManager.isInitialized) {
            // A null tag becomes "ad_interstitial_null" and an empty tag becomes
            // "ad_interstitial_empty"; a whitespace-only tag is passed on unchanged.
            if (placement == null) {
                placement = "ad_interstitial_null"
            } else if (placement.length == 0) {
                placement = "ad_interstitial_empty"
            }
            // All four checks must pass. A set premium flag makes the interstitial unavailable
            // regardless of the ad state.
            if (
                !isPremium() &&
                !AdsManager.shouldSkipAd(placement, false, points) &&
                AdsManager.hasEnoughFreeMemory() &&
                AdsManager.isInterstitialReady()
            ) {
                ready = true
            }
        }
        // Returns false whenever AdsManager is not yet initialized.
        return ready
    }

    @JvmStatic
    fun isRewardedReady(tag: String?): Boolean {
        var placement = tag
        if (AdsManager.isInitialized) {
            // Uses the rewarded names "ad_rewarded_null" and "ad_rewarded_empty" for a null or
            // empty tag.
            if (placement == null) {
                placement = "ad_rewarded_null"
            } else if (placement.length == 0) {
                placement = "ad_rewarded_empty"
            }
            // Rewarded checks skip the premium flag and the interstitial allowance; points are
            // always passed as 0.
            if (!AdsManager.shouldSkipAd(placement, true, 0) && AdsManager.isRewardedReady()) {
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
        // Premium, a skip decision or low memory refuses the show silently; only a not-loaded
        // interstitial reports an ad event.
        if (isPremium() || AdsManager.shouldSkipAd(placement, false, points) || !AdsManager.hasEnoughFreeMemory()) {
            return false
        }
        if (!AdsManager.isInterstitialReady()) {
            AdsManager.reportAdEvent(placement, "interstitial_not_loaded", "")
            return false
        }
        // Ignore repeated show requests within the same second
        if (Clock.currentSeconds().toInt() - AdsManager.lastInterstitialShown <= 1) return false

        // Ad state is recorded before the show is launched, so the close callback, placement, ad
        // type and start time are in place when the adapter reports back; the close status is
        // reset to 0.
        AdsManager.lastInterstitialShown = Clock.currentSeconds().toInt()
        AdsManager.reportAdEvent(placement, "interstitial_tag", AdsManager.interstitialCreativeId)
        AdsManager.interstitialClosedCallback = callback
        AdsManager.interstitialPlacement = placement
        AdsManager.lastAdType = AdDisplayState.Interstitial
        AdsManager.adStartSeconds = Clock.currentSeconds().toInt()
        AdsManager.adCloseStatus = 0

        val maxAdapter = AdsManager.adsBridge
        if (getRemoteConfig().runtime.disable_new_interstitial_ads == 1) {
            if (config.disableInterstitial) return true
            maxAdapter.scope.launch(maxAdapter.dispatchers.uiContext) {
                maxAdapter.showInterstitialAd()
            }
            return true
        }
        // With `disableInterstitial` set, the bookkeeping above still happens and true is
        // returned, but no ad is shown.
        if (config.disableInterstitial) return true
        maxAdapter.scope.launch(maxAdapter.dispatchers.uiContext) {
            maxAdapter.showInterstitialAd()
        }
        return true
    }

    @JvmStatic
    suspend fun initialize(config: SayKitConfig, launchData: String?) {
        // The first notification reports the stage held before this call, None on a fresh object.
        notifyInitStateChanged(initState)

        val eventSender = DependencyRegistry.eventSender.value as EventSenderImpl
        // The event sender's target is made per app by appending the app key.
        eventSender.urlHolder.set("https://track.events.example/events/" + config.appKey)
        AnalyticsHolder.facebook()
        AnalyticsHolder.firebase()
        // Crashlytics gets device, start time and SDK version keys before further startup work, so
        // later crash reports carry them.
        AnalyticsHolder.crashlytics().crashlytics.setCustomKey("device", DependencyRegistry.deviceIdHolder.value.deviceId)
        AnalyticsHolder.crashlytics().crashlytics.setCustomKey("start_time", DependencyRegistry.currentDateTime.value.value)
        AnalyticsHolder.crashlytics().crashlytics.setCustomKey("saykit_version", SayKit.Version.Sdk.getName())
        AnalyticsHolder.crashlytics().crashlytics.setCustomKey("saypromo_version", SdkVersions.getSayPromo())
        DependencyRegistry.startupTask.value.run()

        DependencyRegistry.playerIdStore.value.update(config.playerId.trimOrNullIfBlank)
        DependencyRegistry.playerIdentity.value.onPlayerIdChanged()
        DependencyRegistry.session.value.start()

        // Impression log: restore from file or start a new one
        val logFile = ImpressionLogManager.file
        val impressionLog: ImpressionLogData
        if (!logFile.exists()) {
            ImpressionLogManager.data.firstStartTimestamp =
                DependencyRegistry.currentDuration.value.value.inWholeSeconds.toInt()
            ImpressionLogManager.save(ImpressionLogManager.data)
            impressionLog = ImpressionLogManager.data
        } else {
            val text: String? = try {
                logFile.readText()
            } catch (e: Throwable) {
                DependencyRegistry.logger.value.error("[ImpressionLogManager][readFile]", e)
                analytics().track(
                    "sk_exception",
                    param1 = "[ImpressionLogManager][readFile]",
                    param2 = e.message
                )
                DependencyRegistry.crashReporter.value.crashlytics.recordException(e)
                null
            }
            if (text == null) {
                ImpressionLogManager.data.firstStartTimestamp =
                    PersistentSettings.firstStartTimestamp()
                        .inWholeSeconds.toInt()
                ImpressionLogManager.save(ImpressionLogManager.data)
                impressionLog = ImpressionLogManager.data
            } else {
                val parsed: ImpressionLogData? = try {
                    DependencyRegistry.gson.value.fromJson<ImpressionLogData>(text, object : TypeToken<ImpressionLogData>() {}.type)
                } catch (e: Throwable) {
                    DependencyRegistry.logger.value.error("[ImpressionLogManager][deserializeData]", e)
                    analytics().track(
                        "sk_exception",
                        param1 = "[ImpressionLogManager][deserializeData]",
                        param2 = e.message
                    )
                    DependencyRegistry.crashReporter.value.crashlytics.recordException(e)
                    null
                }
                if (parsed == null) {
                    ImpressionLogManager.data.firstStartTimestamp =
                        PersistentSettings.firstStartTimestamp()
                            .inWholeSeconds.toInt()
                    ImpressionLogManager.save(ImpressionLogManager.data)
                    impressionLog = ImpressionLogManager.data
                } else {
                    impressionLog = parsed
                }
            }
        }
        // Runs on every path; in the fallback cases it reassigns the same object that was just
        // saved.
        ImpressionLogManager.data = impressionLog

        // Remote config: cached file first, then the embedded asset
        val appKey = config.appKey
        val appVersion = appInfo.version.name
        // The cached config file is keyed by app key and app version name, so a new app version
        // does not read an older cache.
        val configFile = RemoteConfigManager.configFile(appKey, appVersion)
        val cachedConfig: GameConfig? = if (configFile.exists()) {
            val json: String? = try {
                if (configFile.exists()) {
                    configFile.source().buffer().readUtf8()
                } else {
                    null
                }
            } catch (e: Throwable) {
                RemoteConfigManager.logger.error("[RemoteConfigManager][readFileFromStorage]", e)
                analytics().track(
                    "sk_exception",
                    param1 = "[RemoteConfigManager][readFileFromStorage]",
                    param2 = e.message
                )
                RemoteConfigManager.crashReporterInstance.crashlytics.recordException(e)
                null
            }
            // A failed read yields null here; a JSON that fails to deserialize also leaves
            // `cachedConfig` null, which sends control to the assets.
            if (json != null) RemoteConfigManager.deserializeConfig(json) else null
        } else {
            null
        }
        val configEventName: String
        val configEventParam: String
        if (cachedConfig == null) {
            // The asset name follows the same key and version; app key "abc" with version "1.2"
            // opens "saykit_abc_1.2.json".
            val assetName = "saykit_" + appKey + "_" + appVersion + ".json"
            val assetJson: String? = try {
                (
                    DependencyRegistry.application.value.assets.open(assetName).source().buffer()
                ).readUtf8()
            } catch (e: Throwable) {
                RemoteConfigManager.logger.error("[RemoteConfigManager][readFileFromAssets]", e)
                analytics().track(
                    "sk_exception",
                    param1 = "[RemoteConfigManager][readFileFromAssets]",
                    param2 = e.message
                )
                RemoteConfigManager.crashReporterInstance.crashlytics.recordException(e)
                null
            }
            var embeddedConfig: GameConfig? = null
            if (assetJson != null) {
                embeddedConfig = RemoteConfigManager.deserializeConfig(assetJson)
                // The embedded config is kept only when it deserializes and writing it to the
                // storage file returns non-null, so a usable asset becomes the cache for the next
                // launch.
                if (embeddedConfig != null && RemoteConfigManager.writeFileToStorage(configFile, assetJson) == null) {
                    embeddedConfig = null
                }
            }
            // If neither source yields a config, RemoteConfigManager.config is left as it was
            // and isInitialized is not set. Exactly one event, either sk_warning or config_loaded, is
            // tracked after this block.
            if (embeddedConfig == null) {
                RemoteConfigManager.logger
                    .warning("[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage")
                configEventName = "sk_warning"
                configEventParam = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage"
            } else {
                RemoteConfigManager.config = embeddedConfig
                RemoteConfigManager.applyRuntimeConfig(embeddedConfig)
                RemoteConfigManager.isInitialized = true
                RemoteConfigManager.logger.log("[RemoteConfigManager] Init from assets")
                configEventName = "config_loaded"
                configEventParam = "embedded"
            }
        } else {
            RemoteConfigManager.config = cachedConfig
            RemoteConfigManager.applyRuntimeConfig(cachedConfig)
            RemoteConfigManager.isInitialized = true
            RemoteConfigManager.logger.log("[RemoteConfigManager] Init from storage")
            configEventName = "config_loaded"
            configEventParam = "cached"
        }
        analytics().track(configEventName, param1 = configEventParam)

        analytics().track("sk_version_native", value = SayKit.Version.Sdk.getCode(), param1 = SayKit.Version.Sdk.getName())
        // Stage RemoteConfig is announced only after a config event has been tracked, whichever
        // source was used.
        initState = SayKitInitState.RemoteConfig
        notifyInitStateChanged(initState)

        RemoteConfigManager.ensureLoaded()

        // GdprManager.prepare runs on the main dispatcher, and `initialize` waits for it before
        // moving to the Consent stage.
        withContext(dispatchers().main.value) {
            GdprManager.prepare()
        }
        initState = SayKitInitState.Consent
        notifyInitStateChanged(initState)

        // Consent
        if (
            !SayKitManager.config.useCustomGdprConsentPopup &&
            HttpUtil.connectivityStatus != HttpConfig.NotReachable &&
            getRemoteConfig().runtime.status == 1 &&
            getRemoteConfig().runtime.gdpr_applicable > 0
        ) {
            // The stored consent status is read under the same PersistentSettings lock that
            // `isPremium` uses.
            val consentAccepted = synchronized(PersistentSettings) {
                PersistentSettings.gdprStatus
            }
            // With consent already given and no form on screen, AppLovin is told the user
            // consented, but only when ads are initialized and either the AdMob consent UI is off
            // or a custom popup is in use.
            if (consentAccepted && !GdprManager.isConsentFormShown()) {
                if (AdsManager.isInitialized) {
                    val admobConsentUi = ConfigFlags.isEnabled(RemoteConfigManager.config.runtime.consent_ui_admob)
                    val useCustomGdprConsentPopup = SayKitManager.config.useCustomGdprConsentPopup
                    if (!admobConsentUi || useCustomGdprConsentPopup) {
                        AppLovinPrivacySettings.setHasUserConsent(true, MaxAdsManager.application)
                    }
                }
            } else if (getRemoteConfig().runtime.consent_ui_admob == 1) {
                GdprManager.showAdMobConsent(false)
            } else {
                GdprManager.showConsent(false)
            }
        }
        // Without a form on screen the consent step is over; a form ends it when it closes.
        if (!GdprManager.isConsentFormShown()) GdprWaiter.release()
        initState = SayKitInitState.Idfa
        notifyInitStateChanged(initState)
        DependencyRegistry.advertisingIdController.value.loadAdvertisingId()

        // Ad initialization runs in the background and is not awaited, so the rest of startup
        // continues at once.
        coroutineScope().launch(dispatchers().background()) {
            AdsManager.initRoutine()
        }
        Analytics.tutorialSteps = KeyValueStore.getString(Analytics.tutorialStepsKey)
        Analytics.tutorialStepCount = KeyValueStore.getInt(Analytics.tutorialStepCountKey)
        // The session counter is incremented and written back right away; a stored 4 becomes
        // session 5.
        Analytics.sessionCount = KeyValueStore.getInt(Analytics.sessionCountKey) + 1
        KeyValueStore.putInt(Analytics.sessionCountKey, Analytics.sessionCount)
        Analytics.userSettings.currentLevel = KeyValueStore.getInt("SAYKIT_ANALYTIC_LEVEL")
        Analytics.restore()
        AdCounter.restore()
        val buildCode = appInfo.version.code
        analytics().track("android_build", value = buildCode, param1 = buildCode.toString())
        DependencyRegistry.appLoadTracker.value
            .record(DependencyRegistry.currentDuration.value.value)

        // Reachability is sent as 1 or 0 in the app_start event's extra value.
        val networkReachable = if (HttpUtil.connectivityStatus != HttpConfig.NotReachable) 1 else 0
        // Only values set away from their defaults are appended to the app_start summary; with an
        // interstitial id and `disableInterstitial` set, it gains ", intId: <id>,
        // disableInterstitial: true" after the app key part.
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
            value = SayKit.Version.Sdk.getCode(),
            extraValue = networkReachable,
            param1 = builder.toString(),
            param2 = launchData ?: ""
        )

        val languageTracker = DependencyRegistry.languageManager.value
        // A device locale that `SayKitLanguage` cannot map is reported as English; the saved
        // language may be null.
        val deviceLanguage = (SayKitLanguage.create(Locale.getDefault().language) ?: SayKitLanguage.English).code
        val savedLanguage = languageTracker.components.userSettings.getSavedLanguage()
        analytics().track("language", param1 = deviceLanguage, param2 = savedLanguage?.code)

        val notificationTracker = DependencyRegistry.notificationTracker.value
        if (notificationTracker.launchedFromNotification) {
            analytics()
                .track("notification_start", param1 = notificationTracker.notificationTag)
        }

        // The stored value combines version name and code, for example "1.4.12" for name 1.4 and
        // code 12. An empty stored value is filled silently, a different one is replaced and
        // reported as app_update, and any exception becomes an sk_exception event so startup
        // continues.
        try {
            val currentAppVersion = appInfo.version.name + "." + appInfo.version.code
            val savedAppVersion = KeyValueStore.getString(Analytics.appVersionKey)
            if (savedAppVersion.length == 0) {
                KeyValueStore.putString(Analytics.appVersionKey, currentAppVersion)
            } else if (savedAppVersion != currentAppVersion) {
                KeyValueStore.putString(Analytics.appVersionKey, currentAppVersion)
                analytics().track("app_update", param1 = savedAppVersion, param2 = currentAppVersion)
            }
        } catch (e: Throwable) {
            analytics().track("sk_exception", param1 = "AnalyticsEvent.trackAppUpdate exc: " + e.message)
        }
        try {
            // The same first-run and change logic is applied to the SDK version name, which is
            // reported as version_update.
            val currentSdkVersion = SayKit.Version.Sdk.getName()
            val savedSdkVersion = KeyValueStore.getString(Analytics.sdkVersionKey)
            if (savedSdkVersion.length == 0) {
                KeyValueStore.putString(Analytics.sdkVersionKey, currentSdkVersion)
            } else if (savedSdkVersion != currentSdkVersion) {
                KeyValueStore.putString(Analytics.sdkVersionKey, currentSdkVersion)
                analytics().track("version_update", param1 = savedSdkVersion, param2 = currentSdkVersion)
            }
        } catch (e: Throwable) {
            analytics().track("sk_exception", param1 = "AnalyticsEvent.trackVersionUpdate exc: " + e.message)
        }
        // The SDK requests the notification permission itself unless the host app said it would do
        // so.
        if (!config.customNotificationRequest) {
            NotificationManager.requestNotificationPermission()
        }
        initState = SayKitInitState.Gdpr
        notifyInitStateChanged(initState)

        // Startup suspends here until GdprWaiter is released, either at once when no consent form
        // is shown or later when the form ends, so Done always follows the consent step.
        Suspensions.await(GdprWaiter)
        // From this point `isInitDone` is true and banner calls take effect, although the
        // remaining startup steps below are still running.
        initState = SayKitInitState.Done
        notifyInitStateChanged(initState)

        coroutineScope().launch(dispatchers().background()) {
            AdsManager.runWatchdogLoop()
        }
        val liveUpdatesManager = DependencyRegistry.liveUpdateManager.value
        if (liveUpdatesManager.enabled) {
            liveUpdatesManager.components.logger.log("[LiveUpdates][Manager][init]")
            val liveUpdatesRepository = DependencyRegistry.liveUpdatesRepository.value
            // NonCancellable lets the live updates load finish even if the coroutine running
            // `initialize` is cancelled meanwhile.
            withContext(NonCancellable) {
                liveUpdatesRepository.load()
            }
        }

        // A first-start time is written only while none is stored, in whole seconds of the current
        // run duration.
        if (PersistentSettings.firstStartTimestamp() == Duration.ZERO) {
            val now = DependencyRegistry.currentDuration.value.value
            KeyValueStore.putInt("SAYKIT_FIRST_START_TIMESTAMP", now.inWholeSeconds.toInt())
        }

        // When both Facebook revenue flags are 1, this only reports an em_error event; neither
        // flag is changed.
        if (getRemoteConfig().runtime.fb_purchase_iap_revenue == 1 && getRemoteConfig().runtime.fb_purchase_ads_revenue == 1) {
            analytics().track(
                "em_error",
                param1 = "Facebook is trying to send inapp and ad revenue in purchase event."
            )
        }
        Breadcrumbs.logger().log("Pinging Facebook")
        // The Facebook SDK is fully initialized before the activate event is logged, and
        // `facebookInitialized` is set only afterwards.
        FacebookSdk.fullyInitialize()
        val facebookEvents = AnalyticsHolder.facebook()
        val bundle = Bundle()
        bundle.putString("version", "a2")
        facebookEvents.logger.logEvent("fb_mobile_activate_app", bundle)
        AnalyticsHolder.facebookInitialized = true
        FbRevenue.start()

        // A serialization failure is only written to breadcrumbs; device_info is tracked only for
        // a non-null, non-empty string.
        val systemInfo: String? = try {
            DependencyRegistry.jsonManager.value.serializeSystemInfoToString()
        } catch (e: Throwable) {
            Breadcrumbs.logger().log(e.message ?: "")
            null
        }
        if (systemInfo != null && systemInfo.length > 0) {
            analytics().track("device_info", param1 = systemInfo)
        }

        if (getRemoteConfig().settings.anr_service_enabled == 1) {
            val anrServiceType = getRemoteConfig().settings.anr_service_type
            // Service types 1 to 6 map to tracking modes; any other value gives a null mode, and
            // the watchdog is still started with it.
            val anrMode = when (anrServiceType) {
                4 -> AnrTrackingMode.AdsAll
                5 -> AnrTrackingMode.AdsAllOrGameBackground
                2 -> AnrTrackingMode.AdsBackground
                3 -> AnrTrackingMode.AdsBackgroundAndGameBackground
                6 -> AnrTrackingMode.All
                1 -> AnrTrackingMode.GameBackground
                else -> null
            }
            val anrTracker = DependencyRegistry.anrTracker.value
            var timeout = getRemoteConfig().settings.anr_service_timeout.toDuration(DurationUnit.SECONDS)
            // Out-of-range timeouts fall back to the default
            if (timeout > AnrTimeouts.maxTimeout || timeout < AnrTimeouts.minTimeout) {
                val message = "[AnrTracker] timeout=" + timeout
                DependencyRegistry.logger.value.warning(message)
                analytics().track("sk_warning", param1 = message)
                timeout = AnrTimeouts.defaultTimeout
            }
            anrTracker.watchdog.start(timeout, AnrCallback(anrTracker, anrMode))
        }
        DeferredEvents.flush()

        CrashHandler.install()
        // The background tracker is started before the foreground and background callbacks are
        // subscribed to it.
        DependencyRegistry.backgroundTracker.value.start()
        val appStateObserver = DependencyRegistry.backgroundTracker.value
        appStateObserver
            .subscribe(ForegroundCallback(appStateObserver), BackgroundCallback(appStateObserver))
        coroutineScope().launch(dispatchers().background()) {
            RemoteConfigManager.notifyUpdatedIfReady()
        }
        if (config.overrideAnalyticSegment >= 0) {
            analytics().track("override_segment", value = config.overrideAnalyticSegment)
        }
        val currentConfig = RemoteConfigManager.config
        if (currentConfig.runtime.debug == 1) {
            analytics().track("debug")
        }
        if (config.useCustomGdprConsentPopup) {
            analytics().track("gdpr_custom_consent")
        }
        // The power manager monitor starts only when device_power_manager_disabled is 0 in the
        // config held at this point.
        if (currentConfig.runtime.device_power_manager_disabled == 0) {
            PowerManagerMonitor.start()
        }
        // The banner load is launched on the main dispatcher and not awaited.
        coroutineScope().launch(dispatchers().main.value) {
            AdsManager.loadBannerIfNeeded()
        }
        // Duration is in whole seconds, so a startup shorter than a second can be reported as 0.
        val initDuration = Clock.currentSeconds().toInt() - initStartTime
        Analytics.trackInitDuration(initDuration)
    }

    @JvmStatic
    suspend fun notifyInitStateChanged(state: SayKitInitState) {
        DependencyRegistry.logger.value.log("[SKManager][callInitStateChangedCallback]")
        withContext(dispatchers().background()) {
            // Any throwable from the callback is logged and swallowed, so a failing listener
            // cannot abort `initialize`.
            try {
                initStateChangedCallback?.onInitStateChanged(state)
            } catch (e: Throwable) {
                DependencyRegistry.logger.value.error("[SKManager][callInitStateChangedCallback]", e)
            }
        }
    }

    @JvmStatic
    val appInfo: AppInfo get() = DependencyRegistry.appInfo.value

    @JvmStatic
    val isInitDone: Boolean get() = initState == SayKitInitState.Done
}
