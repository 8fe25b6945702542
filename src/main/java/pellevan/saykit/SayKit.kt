/*
 * Exposes the SDK's public entry points as static methods on one object, each forwarding to shared
 * singletons such as SayKitManager, AdsManager, Analytics, RemoteConfigProvider and
 * DependencyRegistry. A host calls attachActivity and then initIfNeeded; initIfNeeded records the
 * config and init state synchronously and runs InitTask on a coroutine, and several getters return
 * -1, false or an empty string until SayKitManager reports init done. Slow work (ads, catalogue,
 * rate-app prompt, config update, GDPR revoke) is launched as coroutine tasks, so callers get an
 * immediate Boolean or nothing and later results go to callbacks stored through the Callbacks
 * setters. Tracking methods turn null strings into empty ones, update level, stage, chunk,
 * currency and tutorial state in Analytics, persist part of it through KeyValueStore and send
 * events with fixed opcodes; PersistentSettings is touched here only inside synchronized blocks on
 * itself.
 */
package pellevan.saykit

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner
import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.FacebookSdk
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import pellevan.saykit.core.ActivityTracker
import pellevan.saykit.core.AdCounter
import pellevan.saykit.core.AdDisplayMode
import pellevan.saykit.core.AdDisplayState
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.Analytics
import pellevan.saykit.core.AnalyticsHolder
import pellevan.saykit.core.Breadcrumbs
import pellevan.saykit.core.CatalogueOfferTask
import pellevan.saykit.core.CatalogueShowTask
import pellevan.saykit.core.Clock
import pellevan.saykit.core.ConfigFlags
import pellevan.saykit.core.ConfigMigrationTask
import pellevan.saykit.core.DependencyRegistry
import pellevan.saykit.core.GdprManager
import pellevan.saykit.core.GdprRevokeTask
import pellevan.saykit.core.HttpConfig
import pellevan.saykit.core.HttpUtil
import pellevan.saykit.core.InAppProductTask
import pellevan.saykit.core.InitTask
import pellevan.saykit.core.JsonUtil
import pellevan.saykit.core.KeyValueStore
import pellevan.saykit.core.LiveUpdateState
import pellevan.saykit.core.LiveUpdateTask
import pellevan.saykit.core.MaxAdsManager
import pellevan.saykit.core.NotificationManager
import pellevan.saykit.core.PersistentSettings
import pellevan.saykit.core.MapTypeToken
import pellevan.saykit.core.RateAppTask
import pellevan.saykit.core.RemoteConfigProvider
import pellevan.saykit.core.RemoteConfigUpdateJob
import pellevan.saykit.core.RewardedShowTask
import pellevan.saykit.core.SayKitManager
import pellevan.saykit.core.StartupEvents
import pellevan.shared.util.asString
import pellevan.shared.util.initSharedModule
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

@Suppress("unused")
object SayKit {

    /**
     * Groups version queries for the host app and for the SDK itself into nested objects, so
     * callers write SayKit.Version.App.getCode() and similar.
     */
    object Version {
        object App {
            @JvmStatic
            fun getCode(): Int {
                // Reads the host app's version code straight from SayKitManager.appInfo, with no
                // init check, unlike getFull below.
                return SayKitManager.appInfo.version.code
            }

            object Name {
                @JvmStatic
                fun getFull(): String {
                    // Returns an empty string until SayKitManager.isInitDone is true; only after
                    // that is the full name computed by StartupEvents.
                    if (!SayKitManager.isInitDone) return ""
                    return StartupEvents.computeAppVersionName()
                }

                @JvmStatic
                fun getOriginal(): String {
                    // Returns the plain version name from appInfo without the init gate used by
                    // getFull.
                    return SayKitManager.appInfo.version.name
                }
            }
        }

        object Sdk {
            @JvmStatic
            fun getCode(): Int {
                // Fixed SDK build code; openSupportPage sends this same value as its "saykit"
                // query parameter.
                return 2024012900
            }

            @JvmStatic
            fun getName(): String {
                return "24.1.29.0.0"
            }
        }
    }

    /**
     * Each getter here reads a field from a value held in DependencyRegistry (or from
     * SayKitManager.appInfo), with no init check of its own.
     */
    object RuntimeInfo {
        @JvmStatic
        fun getAdvertisingId(): String {
            return DependencyRegistry.advertisingIdHolder.value.advertisingId
        }

        @JvmStatic
        fun getAppVersion(): String {
            return SayKitManager.appInfo.version.name
        }

        @JvmStatic
        fun getDeviceId(): String {
            return DependencyRegistry.deviceIdHolder.value.deviceId
        }

        @JvmStatic
        fun getDeviceModel(): String {
            return DependencyRegistry.deviceInfo.value.deviceModel
        }

        @JvmStatic
        fun getDeviceOs(): String {
            return DependencyRegistry.deviceInfo.value.osVersion
        }

        @JvmStatic
        fun getLanguage(): String {
            // SayKitLanguage.create gives null for a language code it does not map, and that case
            // falls back to English; for example an unmapped system language still yields
            // English's code.
            val language = SayKitLanguage.create(Locale.getDefault().language)
            return (language ?: SayKitLanguage.English).code
        }
    }

    object Debug {
        @JvmStatic
        fun changeLanguage(language: SayKitLanguage?) {
            // A null language is ignored, so the current language stays as it was.
            language ?: return
            // Changes only the in-memory language; unlike overrideLanguage it neither saves to
            // PersistentSettings nor sends an event.
            DependencyRegistry.languageManager.value.currentLanguage = language
        }

        @JvmStatic
        fun getThermalState(): String {
            return DependencyRegistry.thermalInfo.value.latestState
        }

        @JvmStatic
        fun overrideTrackLevel(level: Int) {
            // Writes the level both to the in-memory user settings and to the same
            // "SAYKIT_ANALYTIC_LEVEL" key that the trackLevel* methods persist, so later level
            // events start from this value.
            Analytics.userSettings.currentLevel = level
            KeyValueStore.putInt("SAYKIT_ANALYTIC_LEVEL", level)
        }

        @JvmStatic
        fun setLogsEnabled(enabled: Boolean) {
            Breadcrumbs.logsEnabled = enabled
            // The logger is on only when both the user flag and logsAllowed are true; for example
            // setLogsEnabled(true) while logsAllowed is false still leaves the logger off.
            Breadcrumbs.logger().enabled = Breadcrumbs.logsEnabled && Breadcrumbs.logsAllowed
        }

        @JvmStatic
        fun showMediationDebugger() {
            // Does nothing while MaxAdsManager.sdk is null, that is before the ads SDK instance
            // exists.
            MaxAdsManager.sdk?.showMediationDebugger()
        }
    }

    object NonPublic {
        object SayCatalogue {
            @JvmStatic
            fun show(placement: String?, params: String?, callback: SayKitSayCatalogShownCallback) {
                // Launched on the UI dispatcher, so show returns at once and the outcome reaches
                // the caller only through the callback.
                SayKitManager.coroutineScope().launch(SayKitManager.dispatchers().uiContext) {
                    CatalogueShowTask(placement, params, callback)
                }
            }

            @JvmStatic
            fun trackOffer(source: String?) {
                SayKitManager.coroutineScope().launch(SayKitManager.dispatchers().uiContext) {
                    // Like show, this fires the task on the UI dispatcher and returns without
                    // waiting for it.
                    CatalogueOfferTask(source)
                }
            }
        }
    }

    /**
     * Each setter stores one callback in a shared field of the owning manager; a later call
     * replaces the earlier callback and passing null clears it.
     */
    object Callbacks {
        @JvmStatic
        fun setAdShownCallback(callback: SayKitAdShownCallback?) {
            AdsManager.adShownCallback = callback
        }

        @JvmStatic
        fun setBannerDisplayedCallback(callback: SayKitBannerDisplayedCallback?) {
            AdsManager.bannerDisplayedCallback = callback
        }

        @JvmStatic
        fun setBannerRevenuePaidCallback(callback: SayKitBannerRevenuePaidCallback?) {
            AdsManager.bannerRevenuePaidCallback = callback
        }

        @JvmStatic
        fun setInitStateChangedCallback(callback: SayKitInitStateChangedCallback?) {
            SayKitManager.initStateChangedCallback = callback
        }

        @JvmStatic
        fun setInterstitialDisplayedCallback(callback: SayKitInterstitialDisplayedCallback?) {
            AdsManager.interstitialDisplayedCallback = callback
        }

        @JvmStatic
        fun setInterstitialRevenuePaidCallback(callback: SayKitInterstitialRevenuePaidCallback?) {
            AdsManager.interstitialRevenuePaidCallback = callback
        }

        @JvmStatic
        fun setNotificationTokenReceivedCallback(callback: SayKitNotificationTokenReceivedCallback?) {
            NotificationManager.tokenCallback = callback
        }

        @JvmStatic
        fun setRemoteConfigUpdatedCallback(needsCallInInit: Boolean, callback: SayKitRemoteConfigUpdatedCallback?) {
            // needsCallInInit is stored as RemoteConfigProvider.callbackRegistered alongside the
            // callback; both are set by this one call.
            RemoteConfigProvider.callbackRegistered = needsCallInInit
            RemoteConfigProvider.updatedCallback = callback
        }

        @JvmStatic
        fun setRewardedDisplayedCallback(callback: SayKitRewardedDisplayedCallback?) {
            AdsManager.rewardedDisplayedCallback = callback
        }

        @JvmStatic
        fun setRewardedRevenuePaidCallback(callback: SayKitRewardedRevenuePaidCallback?) {
            AdsManager.rewardedRevenuePaidCallback = callback
        }
    }

    init {
        // Touching the registry forces its initialization together with SayKit
        DependencyRegistry
    }

    @JvmStatic
    fun <T> attachActivity(activity: T) where T : Activity, T : ActivityResultRegistryOwner, T : LifecycleOwner {
        DependencyRegistry.initialize(activity.application)
        ActivityTracker.attach(activity)
        initSharedModule(activity)
    }

    @JvmStatic
    fun checkInAppProduct(json: String?, callback: SayKitInAppProductCallback?) {
        // When live updates are enabled, a LiveUpdateTask with a fresh LiveUpdateState is launched
        // on the live-update scope; the in-app product check below is launched in every case and
        // the two run independently with no ordering between them.
        val liveUpdateManager = DependencyRegistry.liveUpdateManager.value
        if (liveUpdateManager.enabled) {
            liveUpdateManager.components.logger.log("[LiveUpdates][Manager][inAppPurchase]")
            val state = LiveUpdateState()
            liveUpdateManager.components.scope.launch(liveUpdateManager.components.dispatchers.defaultContext) {
                LiveUpdateTask(liveUpdateManager, state)
            }
        }
        // InAppProductTask runs on the default dispatcher; the method returns before the product
        // is checked, and the result is delivered through the callback.
        DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.defaultContext) {
            InAppProductTask(json, callback)
        }
    }

    @JvmStatic
    fun disablePremium() {
        // The flag change and save happen under the PersistentSettings monitor, the same lock the
        // readers in this object take, so no reader sees the flag half-updated.
        synchronized(PersistentSettings) {
            PersistentSettings.premium = false
            PersistentSettings.save()
        }
        // Once premium is off, the banner is shown again; this passes false, whereas the public
        // showBanner passes true.
        SayKitManager.showBanner(false)
        Analytics.track(opcode = "premium_disabled")
    }

    @JvmStatic
    fun enablePremium() {
        synchronized(PersistentSettings) {
            PersistentSettings.premium = true
            PersistentSettings.save()
        }
        // Mirrors disablePremium: saves the flag under the lock, hides the banner with false and
        // tracks the change.
        SayKitManager.hideBanner(false)
        Analytics.track(opcode = "premium_enabled")
    }

    @JvmStatic
    fun getBackgroundBannerSize(): Int {
        // Returns -1 before init, after logging that SayKit is not initialized; otherwise the
        // height comes from StartupEvents.
        return if (SayKitManager.isInitDone) {
            StartupEvents.computeBannerHeight()
        } else {
            DependencyRegistry.logger.value.log("[SKManager][backgroundBannerSize] SayKit is not initialized")
            -1
        }
    }

    @JvmStatic
    fun getCurrentLanguage(): SayKitLanguage {
        return DependencyRegistry.languageManager.value.currentLanguage
    }

    @JvmStatic
    fun getFreeMemory(): Int {
        // Bytes to megabytes
        return (DependencyRegistry.memoryInfo.value.platform.systemInfo.calculateRam().free / 1048576).toInt()
    }

    @JvmStatic
    fun getGameSettingsJson(): String {
        // Reads the game settings from whatever config RemoteConfigProvider currently holds, with
        // no init check.
        return RemoteConfigProvider.config.gameSettingsJson
    }

    @JvmStatic
    fun getGdprStatus(): Boolean {
        // Before init this returns false whatever value is stored.
        if (!SayKitManager.isInitDone) return false
        synchronized(PersistentSettings) {
            return PersistentSettings.gdprStatus
        }
    }

    @JvmStatic
    fun getInitState(): SayKitInitState {
        return SayKitManager.initState
    }

    @JvmStatic
    fun getLocalization(key: String?, val1: String?, val2: String?, val3: String?, val4: String?, val5: String?): SayKitLocalization {
        // A null key becomes an empty string, while the five substitution values are passed on as
        // they are, nulls included.
        return DependencyRegistry.localizationManager.value.localize(key.orEmpty, val1, val2, val3, val4, val5)
    }

    @JvmStatic
    fun getNotificationToken(): String {
        // Returns an empty string while no token has been received.
        return NotificationManager.token ?: ""
    }

    @JvmStatic
    fun getPlayingTime(): Int {
        val timer = DependencyRegistry.playingTimer.value
        // update and the read happen under the timer's lock so the returned time includes the
        // latest update; the Duration is truncated, for example 90.7 seconds gives 90.
        val playingTime = synchronized(timer) {
            timer.update()
            timer.playingTime
        }
        return playingTime.inWholeSeconds.toInt()
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String {
        // Only Chinese selects the alternate policy address; every other language, including
        // unmapped ones that fall back to English, gets the default address.
        val language = SayKitLanguage.create(Locale.getDefault().language) ?: SayKitLanguage.English
        return when (language) {
            SayKitLanguage.Chinese -> "https://say.games/privacy-policy-cn"
            else -> "https://say.games/privacy-policy"
        }
    }

    @JvmStatic
    fun getRateAppStatus(): Boolean {
        // Reads the stored flag under the PersistentSettings lock; markRateAppShown in the
        // rate-app methods is what turns it on.
        synchronized(PersistentSettings) {
            return PersistentSettings.rateAppShown
        }
    }

    @JvmStatic
    fun getRemoteConfigPath(): String {
        // The path depends on SayKitManager.config.appKey, which initIfNeeded assigns, and on the
        // app version name, so a new app version points to a different file.
        return RemoteConfigProvider.configFile(
            SayKitManager.config.appKey,
            DependencyRegistry.appInfo.value.version.name
        ).absolutePath
    }

    @JvmStatic
    fun getRequestConfigTimestamp(): Int {
        // -1 before init; afterwards the timestamp comes from the runtime section of the current
        // remote config.
        return if (!SayKitManager.isInitDone) {
            -1
        } else {
            RemoteConfigProvider.config.runtime.timestamp
        }
    }

    @JvmStatic
    fun getSubscriptionExpirationTimestamp(): Int {
        return if (!SayKitManager.isInitDone) {
            -1
        } else {
            // Same init gate as getRequestConfigTimestamp, returning -1 until init is done.
            RemoteConfigProvider.config.runtime.vip_expire_at
        }
    }

    @JvmStatic
    fun getTotalMemory(): Int {
        // Bytes to megabytes
        return (DependencyRegistry.memoryInfo.value.platform.systemInfo.calculateRam().total / 1048576).toInt()
    }

    @JvmStatic
    fun grantGdprConsent() {
        // The status is read under the lock and then acted on outside it. If it is already true,
        // consent is only forwarded to AppLovin, and only once the ads manager is initialized; if
        // it is false, GdprManager handles the grant.
        val gdprStatus = synchronized(PersistentSettings) { PersistentSettings.gdprStatus }
        if (gdprStatus) {
            if (AdsManager.isInitialized) {
                val admobConsentUi = ConfigFlags.isEnabled(RemoteConfigProvider.config.runtime.consent_ui_admob)
                val useCustomGdprConsentPopup = SayKitManager.config.useCustomGdprConsentPopup
                // Forwards consent to AppLovin unless the AdMob consent UI flag is on without a
                // custom popup; for example flag on and custom popup off skips this call.
                if (!admobConsentUi || useCustomGdprConsentPopup) {
                    AppLovinPrivacySettings.setHasUserConsent(true, MaxAdsManager.application)
                }
            }
        } else {
            GdprManager.grantConsent()
        }
    }

    @JvmStatic
    fun hasLocalization(key: String?): Boolean {
        val localizationKey = key.orEmpty
        // Linear search over the config's game messages; a null key is looked up as the empty key.
        return RemoteConfigProvider.config.game_messages.firstOrNull { it.key == localizationKey } != null
    }

    @JvmStatic
    fun initIfNeeded(config: SayKitConfig?, environmentParams: String?) {
        // A null config is a hard error rather than a silent no-op.
        config ?: throw IllegalArgumentException("config is null")

        // Only the first call proceeds. Any later call, whether init is still running or has
        // finished, logs and returns.
        if (SayKitManager.initState != SayKitInitState.None) {
            Breadcrumbs.logger().log("SayKit init was started earlier.")
            return
        }

        // State, start time and config are set synchronously before the coroutine starts, so a
        // second call sees a non-None state and getters that read SayKitManager.config work as
        // soon as this returns.
        SayKitManager.initState = SayKitInitState.Platform
        SayKitManager.initStartTime = Clock.currentSeconds().toInt()
        SayKitManager.config = config
        SayKitManager.coroutineScope().launch(SayKitManager.dispatchers().defaultContext) {
            InitTask(config, environmentParams)
        }
    }

    @JvmStatic
    val isFacebookSdkInitialized: Boolean
        get() = FacebookSdk.isInitialized()

    @JvmStatic
    fun isGdprApplicable(): Boolean {
        // All three must hold: the network is reachable, the remote config runtime status is 1 and
        // gdpr_applicable is positive; for example a reachable device with gdpr_applicable 0 gives
        // false.
        return HttpUtil.connectivityStatus != HttpConfig.NotReachable
                && SayKitManager.getRemoteConfig().runtime.status == 1
                && SayKitManager.getRemoteConfig().runtime.gdpr_applicable > 0
    }

    @JvmStatic
    fun isInterstitialWithCustomPopup(place: String?): Boolean {
        // Any throwable from the config lookups is tracked as an "sk_exception" event and turned
        // into false, so callers never see it.
        return try {
            val adPlaceInfo = SayKitManager.getRemoteConfig().findAdsPlace(place)
            if (adPlaceInfo != null) {
                val adGroup = SayKitManager.getRemoteConfig().findAdsGroup(adPlaceInfo.group)
                // A missing group or show_popup value maps as 0; the result is true only when
                // AdDisplayMode.create yields Custom.
                val type = AdDisplayMode.create(adGroup?.show_popup ?: 0)
                type == AdDisplayMode.Custom
            } else {
                false
            }
        } catch (e: Throwable) {
            Analytics.track(
                opcode = "sk_exception",
                event = "GetPopupType " + e.message,
            )
            false
        }
    }

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String?): Boolean {
        // A placement counts as available by default. It is false only when the remote config is
        // initialized and the placement is found with status equal to AdsManager.statusOff, so an
        // unknown placement or a missing config gives true.
        if (RemoteConfigProvider.isInitialized) {
            val adsPlace = SayKitManager.getRemoteConfig().findAdsPlace(place)
            if (adsPlace != null && adsPlace.status == AdsManager.statusOff) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun logCrashlytics(message: String?) {
        // A null message is logged as an empty string.
        AnalyticsHolder.crashlytics().crashlytics.log(message.orEmpty)
    }

    @JvmStatic
    fun logCrashlyticsException(throwable: Throwable?) {
        // A null throwable is dropped without recording anything.
        throwable ?: return
        AnalyticsHolder.crashlytics().crashlytics.recordException(throwable)
    }

    @JvmStatic
    fun logFacebookEvent(name: String?, valueToSum: Float, params: Bundle?) {
        val eventName = name.orEmpty
        // Three cases: with Facebook not initialized an "em_error" event is tracked instead; with
        // a zero value the event goes through the logger with a "version" parameter added;
        // otherwise logEvent receives the value and the original params.
        when {
            !AnalyticsHolder.facebookInitialized -> {
                Analytics.track(
                    opcode = "em_error",
                    event = "Facebook is not initialized. trackFacebookEvent:$eventName",
                )
            }
            valueToSum == 0.0f -> {
                val facebook = AnalyticsHolder.facebook()
                // When the caller passes a Bundle, that same Bundle gets the "version" entry; a
                // new Bundle is made only for null.
                val eventParams = params ?: Bundle()
                eventParams.putString("version", "a2")
                facebook.logger.logEvent(eventName, eventParams)
            }
            else -> {
                AnalyticsHolder.facebook().logEvent(eventName, valueToSum, params)
            }
        }
    }

    @JvmStatic
    fun logFirebaseEvent(name: String?, valueToSum: Float, params: Bundle?) {
        val eventName = name.orEmpty
        val eventParams = params ?: Bundle()
        // The "value" entry is added only for a non-zero amount, and it is written into the
        // caller's Bundle when one is given.
        if (valueToSum != 0f) {
            eventParams.putFloat("value", valueToSum)
        }
        AnalyticsHolder.firebase().analytics.logEvent(eventName, eventParams)
    }

    @JvmStatic
    fun openGooglePlaySubscriptionCenter(productId: String?) {
        // Builds the subscription-management address from the product id and the app's package
        // name, then opens it through browserLauncher.
        val uri = "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" +
            SayKitManager.appInfo.packageName
        DependencyRegistry.browserLauncher.value.open(uri)
    }

    @JvmStatic
    fun openSupportPage(extra: String?): String {
        val extraString = extra.orEmpty
        // A fresh random id per call; it is sent as the "requestId" parameter and returned, so the
        // caller can match the opened page to this call.
        val requestId = UUID.randomUUID().toString()

        // HttpUrl.Builder percent-encodes each query value, so extra text and device names with
        // spaces or symbols come out as valid query parameters.
        val url = HttpUrl.Builder().apply {
            scheme("https")
            host("say.games")
            addPathSegment("gamesupport")
            addQueryParameter("app", SayKitManager.config.appKey)
            addQueryParameter("device_id", DependencyRegistry.deviceIdHolder.value.deviceId)
            addQueryParameter("device_name", DependencyRegistry.deviceInfo.value.deviceModel)
            addQueryParameter("device_os", DependencyRegistry.deviceInfo.value.osVersion)
            addQueryParameter("extra", extraString)
            addQueryParameter("idfa", DependencyRegistry.advertisingIdHolder.value.advertisingId)
            addQueryParameter("lng", Locale.getDefault().language)
            addQueryParameter("requestId", requestId)
            addQueryParameter("saykit", Version.Sdk.getCode().asString)
            addQueryParameter("segment", RemoteConfigProvider.config.runtime.segment.asString)
            addQueryParameter("session", DependencyRegistry.session.value.sessionId())
            addQueryParameter("version", DependencyRegistry.appInfo.value.version.name)
        }.build().toString()

        // The full URL is tracked as extra1 before the browser is opened.
        DependencyRegistry.eventReporter.value.track(opcode = "support_page", extra1 = url)

        DependencyRegistry.browserLauncher.value.open(url)

        return requestId
    }

    @JvmStatic
    fun overrideLanguage(language: SayKitLanguage?) {
        language ?: return
        val languageManager = DependencyRegistry.languageManager.value
        // The in-memory language is always set. It is saved and an "override_language" event is
        // tracked only when it differs from the saved one, so overriding English with English when
        // English is saved writes nothing.
        languageManager.currentLanguage = language
        if (languageManager.components.userSettings.getSavedLanguage() != language) {
            synchronized(PersistentSettings) {
                PersistentSettings.language = language
                PersistentSettings.save()
            }
            languageManager.components.eventReporter.track(
                opcode = "override_language",
                param1 = language.unityCode,
            )
        }
    }

    @JvmStatic
    fun requestConfigMigration(sourceVersion: String?) {
        // Runs the migration on the config manager's own scope and default dispatcher; a null
        // source version becomes an empty string.
        val configManager = SayKitManager.configManager
        val version = sourceVersion.orEmpty
        configManager.components.scope.launch(configManager.components.dispatchers.defaultContext) {
            ConfigMigrationTask(version)
        }
    }

    @JvmStatic
    fun requestNotificationToken() {
        // Only configs with customNotificationRequest set ask for permission here; otherwise this
        // does nothing.
        if (SayKitManager.config.customNotificationRequest) {
            NotificationManager.requestNotificationPermission()
        }
    }

    @JvmStatic
    fun requestRemoteConfigUpdate(): Boolean {
        // At most one update request every 15 seconds
        return if (Clock.currentSeconds().toInt() - RemoteConfigProvider.lastUpdateRequestSeconds > 15) {
            RemoteConfigProvider.lastUpdateRequestSeconds = Clock.currentSeconds().toInt()
            DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.defaultContext) {
                RemoteConfigUpdateJob().run()
            }
            // true means a new update job was launched, not that the config has already changed.
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun revokeGdprConsent() {
        // A custom consent popup takes precedence and revokes through GdprManager. Otherwise
        // GdprRevokeTask runs on the IO dispatcher only when the remote config runtime status is
        // 1, and in any other case nothing happens.
        when {
            SayKitManager.config.useCustomGdprConsentPopup -> GdprManager.revokeConsent()
            SayKitManager.getRemoteConfig().runtime.status == 1 -> {
                DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.ioContext) {
                    GdprRevokeTask()
                }
            }
        }
    }

    @JvmStatic
    fun setCrashlyticsParam(key: String?, value: String?) {
        // Null key or value is sent as an empty string.
        AnalyticsHolder.crashlytics().crashlytics.setCustomKey(key.orEmpty, value.orEmpty)
    }

    @JvmStatic
    fun setFirebaseUserProperty(key: String?, value: String?) {
        // As with Crashlytics, null key or value becomes an empty string before reaching Firebase.
        AnalyticsHolder.firebase().analytics.setUserProperty(key.orEmpty, value.orEmpty)
    }

    @JvmStatic
    fun setPlayerId(value: String?) {
        // The id is trimmed and a blank one becomes null before storing; the identity is then told
        // the id changed.
        DependencyRegistry.playerIdStore.value.update(value.trimOrNullIfBlank)
        DependencyRegistry.playerIdentity.value.onPlayerIdChanged()
    }

    @JvmStatic
    fun showCustomRateAppPopup(rate: Int): Boolean {
        // Returns false when a rate-app popup has already been recorded. Otherwise it marks it
        // shown and tracks the given rating with extra "custom"; unlike showRateAppPopup it
        // launches no UI task.
        val manager = DependencyRegistry.rateAppManager.value

        val alreadyShowed = synchronized(PersistentSettings) { 
            PersistentSettings.rateAppShown 
        }
        if (alreadyShowed) {
            return false
        }

        manager.components.userSettings.markRateAppShown()
        manager.components.eventReporter.track(
            opcode = "rate_app",
            param1 = rate,
            extra1 = "custom",
        )
        return true
    }

    @JvmStatic
    fun showRateAppPopup(): Boolean {
        val manager = DependencyRegistry.rateAppManager.value

        // The stored flag makes this a one-time prompt: after the first successful call, every
        // later call returns false.
        val alreadyShowed = synchronized(PersistentSettings) { PersistentSettings.rateAppShown }
        if (alreadyShowed) {
            return false
        }

        manager.components.userSettings.markRateAppShown()
        manager.components.eventReporter.track(opcode = "rate_app")

        // The flag is set and the event tracked before RateAppTask runs on the UI dispatcher, so
        // the method returns true before any popup appears.
        manager.components.scope.launch(manager.components.dispatchers.uiContext) {
            RateAppTask(manager)
        }
        return true
    }

    @JvmStatic
    fun showRewarded(place: String?, callback: SayKitRewardedClosedCallback?): Boolean {
        if (AdsManager.isInitialized) {
            // Null and empty places are given distinct placeholder names, so the two cases stay
            // apart in ad reports.
            val adPlace = when {
                place == null -> "ad_rewarded_null"
                place.isEmpty() -> "ad_rewarded_empty"
                else -> place
            }
            // Rewarded ads go through the same skip check as other ads; a skipped placement falls
            // through to false without any report.
            if (!AdsManager.shouldSkipAd(adPlace, true, 0)) {
                if (AdsManager.isRewardedReady()) {
                    // Ignore repeated show requests within one second
                    if (Clock.currentSeconds().toInt() - AdsManager.lastRewardedShown > 1) {
                        AdsManager.lastRewardedShown = Clock.currentSeconds().toInt()
                        // The callback, placement, reward flag, ad type, start time and attempt
                        // count are all set before RewardedShowTask is launched, so the task
                        // starts with this request's values.
                        AdsManager.reportAdEvent(adPlace, "rewarded_tag", AdsManager.rewardedCreativeId)
                        AdsManager.rewardedClosedCallback = callback
                        AdsManager.rewardedPlacement = adPlace
                        AdsManager.rewardEarned = false
                        AdsManager.lastAdType = AdDisplayState.Rewarded
                        AdsManager.adStartSeconds = Clock.currentSeconds().toInt()
                        AdsManager.showAttempt = 0
                        MaxAdsManager.scope.launch(MaxAdsManager.dispatchers.uiContext) {
                            RewardedShowTask()
                        }
                        return true
                    }
                } else {
                    // A not-ready ad is reported with an empty creative id and the method returns
                    // false.
                    AdsManager.reportAdEvent(adPlace, "rewarded_not_loaded", "")
                }
            }
        }
        // Reached when ads are not initialized, the placement is skipped, the ad is not ready or
        // the one-second throttle applies.
        return false
    }

    @JvmStatic
    fun trackApplicationLoaded() {
        val loadTracker = DependencyRegistry.appLoadTracker.value
        // Time since the tracker's start time, sent in whole seconds as the event level, with
        // Analytics.appLoadedCode as the amount.
        val timeFromStart = loadTracker.platform.timeDiffer.getDiff(loadTracker.startTime)
        Analytics.track(
            level = timeFromStart.inWholeSeconds.toInt(),
            amount = Analytics.appLoadedCode,
            opcode = "app_loaded",
        )
    }

    @JvmStatic
    fun trackAvailableMemory() {
        val reporter = DependencyRegistry.memoryReporter.value
        // Total memory is reported once per reporter instance through an in-memory flag; free
        // memory is reported on every call. Both are in megabytes by the same integer division as
        // getFreeMemory.
        if (!reporter.totalMemoryReported) {
            reporter.totalMemoryReported = true
            reporter.components.eventReporter.track(
                opcode = "total_memory",
                param1 = (reporter.components.memoryInfo.platform.systemInfo.calculateRam().total / 1048576).toInt(),
            )
        }
        reporter.components.eventReporter.track(
            opcode = "free_memory",
            param1 = (reporter.components.memoryInfo.platform.systemInfo.calculateRam().free / 1048576).toInt(),
        )
    }

    @JvmStatic
    fun trackChunkCompleted(params: String?) {
        // A null params string becomes empty before the chunk is closed.
        Analytics.completeChunk(params.orEmpty)
    }

    @JvmStatic
    fun trackChunkFailed(params: String?) {
        Analytics.failChunk(params.orEmpty)
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: String?) {
        val chunkName = name.orEmpty
        val chunkParams = params.orEmpty

        // Start time, number and name of the chunk are stored in Analytics before the
        // "chunk_started" event is sent with the number as its level.
        Analytics.chunkStartSeconds = Clock.currentSeconds().toInt()
        Analytics.chunkNumber = number
        Analytics.chunkName = chunkName

        Analytics.track(
            level = number,
            opcode = "chunk_started",
            event = chunkName,
            detail = chunkParams,
        )
    }

    @JvmStatic
    fun trackClick(screen: String?, element: String?) {
        val trackingElement = element.orEmpty
        val trackingScreen = screen.orEmpty
        Analytics.track(
            opcode = "click",
            event = if (trackingScreen.isEmpty()) trackingElement else trackingScreen + ":" + trackingElement,
        )
    }

    @JvmStatic
    fun trackEvent(name: String?, param1: Int, param2: Int, param3: Int, param4: Int, extra1: String?, extra2: String?, tag: String?) {
        // The event name is passed as given, with null strings turned into empty ones; the two
        // positional false arguments are passed unchanged.
        DependencyRegistry.eventReporter.value.track(
            name.orEmpty,
            false,
            false,
            param1 = param1,
            param2 = param2,
            param3 = param3,
            param4 = param4,
            extra1 = extra1.orEmpty,
            extra2 = extra2.orEmpty,
            tag = tag.orEmpty,
        )
    }

    @JvmStatic
    fun trackHardIncome(amount: Int, total: Int, place: String?, extra: String?) {
        val source = extra.orEmpty
        val key = place.orEmpty
        // Example: total 100 and amount 20 store a balance of 120, while the event reports level
        // 20 and amount 100, the total passed in.
        val newBalance = total + amount
        Analytics.userSettings.hardCurrency = newBalance
        KeyValueStore.putInt("SAYKIT_ANALYTIC_HCURRENCY", newBalance)
        Analytics.track(
            level = amount,
            amount = total,
            opcode = "hard_income",
            event = key,
            detail = source,
        )
    }

    @JvmStatic
    fun trackHardOutcome(amount: Int, total: Int, place: String?, extra: String?) {
        val source = extra.orEmpty
        val key = place.orEmpty
        // Example: total 100 and amount 30 store 70; the event still carries level 30 and amount
        // 100.
        val newBalance = total - amount
        Analytics.userSettings.hardCurrency = newBalance
        KeyValueStore.putInt("SAYKIT_ANALYTIC_HCURRENCY", newBalance)
        Analytics.track(
            level = amount,
            amount = total,
            opcode = "hard_outcome",
            event = key,
            detail = source,
        )
    }

    @JvmStatic
    fun trackInAppOffer(place: String?, extra: String?) {
        val now = DependencyRegistry.currentDuration.value.value
        // The same offer is tracked at most once every 5 seconds
        Analytics.inAppOfferTimes[place].let {
            // Keys are the raw nullable place, so null is its own entry. Example: last offer at 10
            // s and now 13 s gives 3 s, under 5, so nothing is tracked.
            if (it == null || now - it >= 5.seconds) {
                Analytics.inAppOfferTimes[place] = now
            } else {
                return
            }
        }

        Analytics.track(
            opcode = "inapp_offer",
            event = place.orEmpty,
            detail = extra.orEmpty,
        )
    }

    @JvmStatic
    fun trackInterstitialOffer(place: String?, extra: String?) {
        // Same path as trackRewardedOffer except for the offer type and the false flag.
        Analytics.trackOffer(place, extra.orEmpty, Analytics.interstitialOfferType, false)
    }

    @JvmStatic
    fun trackItem(name: String?, ownedItems: Int, itemSourceType: SayKitItemSourceType, params: String?) {
        // The owned count goes in the level slot and the source type's code in the amount slot.
        Analytics.track(
            opcode = "item",
            event = name.orEmpty,
            detail = params.orEmpty,
            level = ownedItems,
            amount = itemSourceType.code,
        )
    }

    @JvmStatic
    fun trackItemLoss(name: String?, ownedItems: Int, itemSourceType: SayKitItemSourceType, params: String?) {
        Analytics.track(
            opcode = "item_loss",
            event = name.orEmpty,
            detail = params.orEmpty,
            level = ownedItems,
            amount = itemSourceType.code,
        )
    }

    @JvmStatic
    fun trackLevelCompleted(level: Int, score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        // The level is saved before the duration is worked out. The duration counts only when this
        // is the last started level: started level 5 at 100 and completed at 160 gives 60, while
        // completing level 6 instead gives 0.
        Analytics.userSettings.currentLevel = level
        KeyValueStore.putInt("SAYKIT_ANALYTIC_LEVEL", level)

        val elapsed = Clock.currentSeconds().toInt() - Analytics.levelStartSeconds
        val timeToCompleteLevel: Int = if (Analytics.startedLevel != level) 0 else elapsed

        Analytics.trackLevel(
            duration = timeToCompleteLevel,
            score = score,
            number = number,
            opcode = "level_completed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )

        // Completing a level also closes the current chunk with empty params.
        Analytics.completeChunk("")
        if (AdCounter.enabled) {
            val previousMaxCompleted = AdCounter.maxCompletedLevel
            // Every level from the previous maximum up to this one is reported, the previous
            // maximum included; for example from 3 to 5 reports 3, 4 and 5. A lower level reports
            // nothing yet still becomes the stored maximum.
            if (previousMaxCompleted <= level) {
                for (l in previousMaxCompleted..level) {
                    AdCounter.reportEvent("level_completed_$l", false)
                }
            }
            AdCounter.maxCompletedLevel = level
            KeyValueStore.putInt(AdCounter.maxCompletedLevelKey, level)
            // Each interval that divides the level fires its repeating event; for example level 10
            // with intervals 5 and 10 fires both.
            for (elem in AdCounter.completedIntervals) {
                if (level % elem == 0) {
                    AdCounter.reportEvent("level_completed_every_$elem", true)
                }
            }
        }
    }

    @JvmStatic
    fun trackLevelExtraCompleted(score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        val elapsed = Clock.currentSeconds().toInt() - Analytics.extraStartSeconds
        // Extra-level time counts only when the tag matches the one stored by
        // trackLevelExtraStarted; otherwise 0 is sent.
        val timeToCompleteLevel: Int = if (Analytics.extraTag != levelTag) 0 else elapsed
        Analytics.trackLevel(
            duration = timeToCompleteLevel,
            score = score,
            number = number,
            opcode = "level_extra_completed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        // Like the other completions, this closes the current chunk with empty params.
        Analytics.completeChunk("")
    }

    @JvmStatic
    fun trackLevelExtraFailed(score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        val elapsed = Clock.currentSeconds().toInt() - Analytics.extraStartSeconds
        // Same tag rule as the extra completion; the failure also fails the current chunk below.
        val timeToFailLevel = if (Analytics.extraTag != levelTag) 0 else elapsed
        Analytics.trackLevel(
            duration = timeToFailLevel,
            score = score,
            number = number,
            opcode = "level_extra_failed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        Analytics.failChunk("")
    }

    @JvmStatic
    fun trackLevelExtraStarted(number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        // The tag and start time stored here are what the extra completed and failed calls compare
        // against.
        Analytics.extraTag = levelTag
        Analytics.extraStartSeconds = Clock.currentSeconds().toInt()

        Analytics.trackLevel(
            number = number,
            opcode = "level_extra_started",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
    }

    @JvmStatic
    fun trackLevelFailed(level: Int, score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        // Failing a level also saves it as the current level, the same as starting or completing
        // it.
        Analytics.userSettings.currentLevel = level
        KeyValueStore.putInt("SAYKIT_ANALYTIC_LEVEL", level)
        val elapsed = Clock.currentSeconds().toInt() - Analytics.levelStartSeconds
        // Same rule as completion: a level other than the last started one reports duration 0.
        val timeToFailLevel: Int = if (Analytics.startedLevel != level) 0 else elapsed
        Analytics.trackLevel(
            duration = timeToFailLevel,
            score = score,
            number = number,
            opcode = "level_failed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        Analytics.failChunk("")
    }

    @JvmStatic
    fun trackLevelStageCompleted(score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        val elapsed = Clock.currentSeconds().toInt() - Analytics.stageStartSeconds
        // Stage time is matched by stage number rather than tag; a mismatch sends 0.
        val timeToCompleteStage = if (Analytics.stageNumber != number) 0 else elapsed
        Analytics.trackLevel(
            duration = timeToCompleteStage,
            score = score,
            number = number,
            opcode = "level_stage_completed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        Analytics.completeChunk("")
    }

    @JvmStatic
    fun trackLevelStageFailed(score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        val elapsed = Clock.currentSeconds().toInt() - Analytics.stageStartSeconds
        // Same number match as trackLevelStageCompleted, and the chunk is failed afterwards.
        val timeToFailStage = if (Analytics.stageNumber != number) 0 else elapsed
        Analytics.trackLevel(
            duration = timeToFailStage,
            score = score,
            number = number,
            opcode = "level_stage_failed",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        Analytics.failChunk("")
    }

    @JvmStatic
    fun trackLevelStageStarted(number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        // The stage number and start time stored here drive the duration in the stage completed
        // and failed calls.
        Analytics.stageNumber = number
        Analytics.stageStartSeconds = Clock.currentSeconds().toInt()

        Analytics.trackLevel(
            number = number,
            opcode = "level_stage_started",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
    }

    @JvmStatic
    fun trackLevelStarted(level: Int, score: Int, number: Int, extra1: String?, extra2: String?, tag: String?) {
        val levelTag = tag.orEmpty
        val firstExtra = extra1.orEmpty
        val secondExtra = extra2.orEmpty

        Analytics.userSettings.currentLevel = level
        KeyValueStore.putInt("SAYKIT_ANALYTIC_LEVEL", level)
        // startedLevel and levelStartSeconds are what trackLevelCompleted and trackLevelFailed
        // read to compute durations.
        Analytics.startedLevel = level
        Analytics.levelStartSeconds = Clock.currentSeconds().toInt()
        Analytics.trackLevel(
            score = score,
            number = number,
            opcode = "level_started",
            tag = levelTag,
            extra1 = firstExtra,
            extra2 = secondExtra,
        )
        if (AdCounter.enabled) {
            val attempts = AdCounter.attemptCount
            // Stops counting before the attempt counter can overflow
            if (attempts <= 2147483642) {
                // Each start raises the persisted attempt count by one and reports
                // "level_attempt_" with the new count; for example going from 9 to 10 also fires
                // the every-5 event if 5 is among the intervals.
                AdCounter.attemptCount = attempts + 1
                KeyValueStore.putInt(AdCounter.attemptCountKey, AdCounter.attemptCount)
                AdCounter.reportEvent("level_attempt_" + AdCounter.attemptCount, false)
                for (elem in AdCounter.attemptIntervals) {
                    if (AdCounter.attemptCount % elem == 0) {
                        AdCounter.reportEvent("level_attempt_every_$elem", true)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun trackRewardedOffer(place: String?, extra: String?) {
        // Rewarded offers use the rewarded offer type and pass true where interstitial offers pass
        // false.
        Analytics.trackOffer(place, extra.orEmpty, Analytics.rewardedOfferType, true)
    }

    @JvmStatic
    fun trackScreen(screen: String?) {
        // A null screen is tracked as an empty event name.
        Analytics.track(
            opcode = "screen",
            event = screen.orEmpty,
        )
    }

    @JvmStatic
    fun trackSoftIncome(amount: Int, total: Int, place: String?, extra: String?) {
        val source = extra.orEmpty
        val key = place.orEmpty

        // Example: total 50 and amount 10 store 60; the event carries level 10 and amount 50.
        val newBalance = total + amount
        Analytics.userSettings.softCurrency = newBalance
        KeyValueStore.putInt("SAYKIT_ANALYTIC_SCURRENCY", newBalance)
        Analytics.track(
            level = amount,
            amount = total,
            opcode = "soft_income",
            event = key,
            detail = source,
        )
    }

    @JvmStatic
    fun trackSoftOutcome(amount: Int, total: Int, place: String?, extra: String?) {
        val source = extra.orEmpty
        val key = place.orEmpty

        // Example: total 50 and amount 10 store 40, with the same level and amount slots as soft
        // income.
        val newBalance = total - amount
        Analytics.userSettings.softCurrency = newBalance
        KeyValueStore.putInt("SAYKIT_ANALYTIC_SCURRENCY", newBalance)
        Analytics.track(
            level = amount,
            amount = total,
            opcode = "soft_outcome",
            event = key,
            detail = source,
        )
    }

    @JvmStatic
    fun trackTutorialCompleted() {
        if (AdCounter.enabled) {
            val key = AdCounter.tutorialCompletedKey

            // After the first report the stored value becomes 1, so the event is sent only while
            // the stored value is 0, across sessions.
            if (KeyValueStore.getInt(key) == 0) {
                AdCounter.reportSingleEvent("tutorial_completed")
                KeyValueStore.putInt(key, 1)
            }
        }
    }

    @JvmStatic
    fun trackTutorialStep(name: String?, step: String?) {
        val idString = name.orEmpty
        val stepString = step.orEmpty
        // Example: name "intro" and step "2" give "intro_2".
        val tutSave = idString + "_" + stepString

        // Each name and step pair is tracked once, and the set of seen pairs is kept in a
        // persisted string, each pair followed by ", ".
        if (!(", " + Analytics.tutorialSteps).contains(", $tutSave, ")) {
            // The counter is incremented before use, so the first new step is sent with level 1;
            // the step list and count are then persisted.
            Analytics.track(
                level = ++Analytics.tutorialStepCount,
                opcode = "tutorial_step",
                event = idString,
                detail = stepString,
            )
            Analytics.tutorialSteps += "$tutSave, "
            KeyValueStore.putString(Analytics.tutorialStepsKey, Analytics.tutorialSteps)
            KeyValueStore.putInt(Analytics.tutorialStepCountKey, Analytics.tutorialStepCount)
        }
    }

    @JvmStatic
    fun trackChunkCompleted(params: Map<String, Any?>?) {
        // The map overloads serialize params to JSON through JsonUtil with the map type token;
        // null becomes an empty string, and the call otherwise matches the string overload.
        val sParams = if (params != null) JsonUtil.toJson(params, MapTypeToken().type) else ""
        Analytics.completeChunk(sParams)
    }

    @JvmStatic
    fun trackChunkFailed(params: Map<String, Any?>?) {
        val sParams = if (params != null) JsonUtil.toJson(params, MapTypeToken().type) else ""
        Analytics.failChunk(sParams)
    }

    @JvmStatic
    fun trackItem(name: String?, ownedItems: Int, itemSourceType: SayKitItemSourceType, params: Map<String, Any?>?) {
        val itemName = name.orEmpty
        // Serialized the same way as the chunk overloads, then tracked exactly like the string
        // version of trackItem.
        val sParams = if (params != null) JsonUtil.toJson(params, MapTypeToken().type) else ""

        Analytics.track(
            opcode = "item",
            event = itemName,
            detail = sParams,
            level = ownedItems,
            amount = itemSourceType.code,
        )
    }

    @JvmStatic
    fun trackItemLoss(name: String?, ownedItems: Int, itemSourceType: SayKitItemSourceType, params: Map<String, Any?>?) {
        val itemName = name.orEmpty
        // Map form of trackItemLoss, with JSON params in the detail slot.
        val sParams = if (params != null) JsonUtil.toJson(params, MapTypeToken().type) else ""

        Analytics.track(
            opcode = "item_loss",
            event = itemName,
            detail = sParams,
            level = ownedItems,
            amount = itemSourceType.code,
        )
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: Map<String, Any?>?) {
        val chunkName = name.orEmpty
        // Map form of trackChunkStarted: the same chunk fields are stored before the event is
        // sent.
        val sParams = if (params != null) JsonUtil.toJson(params, MapTypeToken().type) else ""

        Analytics.chunkStartSeconds = Clock.currentSeconds().toInt()
        Analytics.chunkNumber = number
        Analytics.chunkName = chunkName

        Analytics.track(
            level = number,
            opcode = "chunk_started",
            event = chunkName,
            detail = sParams,
        )
    }

    @JvmStatic
    fun hideBanner() {
        // Passes true, whereas enablePremium hides the banner with false.
        SayKitManager.hideBanner(true)
    }

    @JvmStatic
    fun isInterstitialAvailable(place: String?, countdown: Int) = SayKitManager.isInterstitialReady(place, countdown)

    @JvmStatic
    fun isPremium() = SayKitManager.isPremium()

    @JvmStatic
    fun isRewardedAvailable(place: String?) = SayKitManager.isRewardedReady(place)

    @JvmStatic
    fun showBanner() {
        SayKitManager.showBanner(true)
    }

    /**
     * SayKitManager.showInterstitial takes countdown before place, so the arguments are reordered
     * here.
     */
    @JvmStatic
    fun showInterstitial(place: String?, countdown: Int, callback: SayKitInterstitialClosedCallback?) = SayKitManager.showInterstitial(countdown, place, callback)

    /**
     * Forwards the same arguments, in the same order, as showInterstitial.
     */
    @JvmStatic
    fun showInterstitialWithPopup(place: String?, countdown: Int, callback: SayKitInterstitialClosedCallback?) = SayKitManager.showInterstitial(countdown, place, callback)
}
