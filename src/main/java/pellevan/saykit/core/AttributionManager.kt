/*
 * Reads the attribution settings bundled in the app assets and, when the provider is Adjust,
 * starts the Adjust SDK and polls in the background for its attribution result. runAttribution is
 * the entry point: it launches waitForAdjustAttribution, which hands each attribution it finds to
 * adjustAttributionChangedDelegate. That delegate may mark a smart user and, when
 * attributionConfigUpdate is on, posts the data through requestConversionData. The server reply
 * sets adjustAttributionReady and adjustRetryCount, and the polling loop reads them to decide
 * whether to stop or pause. On a qualifying first start a separate coroutine also polls for the
 * Adjust ADID.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okio.buffer
import okio.source
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank
import kotlin.time.Duration.Companion.seconds

object AttributionManager {
    /**
     * Provider name read from the settings file; only the value "adjust" starts the Adjust SDK.
     */
    var attribution: String = ""
    /**
     * Passed to AdjustConfig as the app token.
     */
    var attributionToken: String = ""

    /**
     * Base endpoint; requestConversionData appends the query parameters to it.
     */
    private const val attributionUrl: String = "https://attribution-api.example/live/attribution"
    /**
     * Persisted flag, 0 until the first qualifying run writes 1, so later runs skip launching the
     * ADID wait.
     */
    private const val firstStartKey = "SAYKIT_ATTRIBUTION_FIRST_START"
    /**
     * Persisted request counter, sent as attempt; the first request ever sends attempt=1.
     */
    private const val requestCountKey = "SAYKIT_ATTRIBUTION_REQUEST_COUNT"
    private const val maxAttempts = 5

    /**
     * Never reset, so the 15-attempt limit in waitForAdid covers the whole process, not a single
     * call.
     */
    private var adidAttempts = 0
    /**
     * Resolved from the registry on every access.
     */
    private val eventLogger get() = DependencyRegistry.analytics2.value

    /**
     * Becomes true when the reply says retry <= 0, when it asks for a config reload, or when
     * attributionConfigUpdate is off; nothing sets it back to false, and the polling loop ends
     * once it is true.
     */
    private var adjustAttributionReady = false
    /**
     * Seconds the polling loop pauses once before polling again; the loop resets it to 0 after the
     * pause.
     */
    private var adjustRetryCount = 0

    /**
     * Posts attribution JSON with device, app and version identifiers in the query and applies the
     * reply. On a transport error, an empty body or a failed parse it returns without touching the
     * flags, so the polling loop calls it again on a later pass.
     */
    suspend fun requestConversionData(data: String) {

        val count = KeyValueStore.getInt(requestCountKey) + 1
        val idfa = DependencyRegistry.advertisingIdController.value.advertisingId
        val idfv = DependencyRegistry.deviceIdHolder.value.deviceId
        val appKey = SayKitManager.config.appKey
        val appVersion = DependencyRegistry.appInfo.value.version.name
        val time = Clock.now().toInt()
        val install = ImpressionLogManager.firstStartTimestamp

        val completeUrl = attributionUrl +
                "?idfa=$idfa" +
                "&idfv=$idfv" +
                "&appKey=$appKey" +
                "&version=$appVersion" +
                "&ts=$time" +
                "&installTs=$install" +
                "&saykit=${pellevan.saykit.SayKit.Version.Sdk.getCode()}" +
                "&config_version=${StartupEvents.computeAppVersionName()}" +
                "&attempt=$count"

        // Stored before the post, so a failed request still advances the attempt number.
        KeyValueStore.putInt(requestCountKey, count)
        Breadcrumbs.get().log("SayKit: Attribution CheckConfig $completeUrl")

        // A non-empty err marks failure; res is only used when err is empty.
        val (res, err) = HttpUtil.postJson(completeUrl, maxAttempts, data)
        if (err.isNotEmpty()) {
            Breadcrumbs.get().log("SayKit: RequestConversionData: $err")
            return
        }

        if (res.isEmpty()) {
            Breadcrumbs.get().log("SayKit: RequestConversionData: empty data")
            return
        }

        val conversionData = try {
            Breadcrumbs.get().log("Attribution: $res")
            JsonUtil.getGson().fromJson(res, ConfigLoadResult::class.java)
        } catch (e: Throwable) {
            Breadcrumbs.get().log("Attribution: error: ${e.message}")
            null
        }

        // Covers both a parse exception and Gson returning null.
        if (conversionData == null) return

        // For example, retry=3 keeps waiting, and the loop pauses 3 s before polling again; retry
        // 0 or negative ends the wait.
        adjustRetryCount = conversionData.retry
        if (adjustRetryCount <= 0)
            adjustAttributionReady = true

        // A reload request ends the wait whatever retry said. success==0 is only logged, leaving
        // readiness to retry.
        if (conversionData.reloadConfig == 1) {
            adjustAttributionReady = true
            Breadcrumbs.get().log("Attribution: Reload Config")
            RemoteConfigManager.notifyUpdated()
        } else if (conversionData.success == 0) {
            Breadcrumbs.get().log("Attribution: Error: ${conversionData.error}")
        }
    }

    /**
     * Loads and parses saykit_attribution_settings.json. A read or parse failure is logged,
     * reported and tracked as attribution_error, and Adjust is not started.
     */
    fun runAttribution() {
        Breadcrumbs.get().log("SayKit: AttributionManager RunAttribution")

        val json = try {
            val inputStream = DependencyRegistry.application.value.assets.open("saykit_attribution_settings.json")
            inputStream.source().buffer().readUtf8()
        }
        catch (e: Throwable) {
            DependencyRegistry.logger.value.error("[AttributionManager][readFile]", e)
            eventLogger.trackEvent("sk_exception", extra = "[AttributionManager][readFile]", extra2 = e.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(e)
            null
        }

        if (json == null) {
            eventLogger.trackEvent("attribution_error", extra = "[AttributionManager][RunAttribution] json=null")
            return
        }

        val data = try {
            JsonUtil.getGson().fromJson(json, AttributionSettings::class.java)
        }
        catch (e: Throwable) {
            DependencyRegistry.logger.value.error("[AttributionManager][deserializeData]", e)
            eventLogger.trackEvent("sk_exception", extra = "[AttributionManager][deserializeData]", extra2 = e.message)
            DependencyRegistry.crashReporter.value.crashlytics.recordException(e)
            null
        }

        if (data == null) {
            eventLogger.trackEvent("attribution_error", extra = "[AttributionManager][RunAttribution] data=null")
            return
        }

        attribution = data.attribution
        attributionToken = data.attributionToken

        if (attribution == "adjust") {
            val adjustConfig = AdjustConfig(
                DependencyRegistry.application.value,
                attributionToken,
                AdjustConfig.ENVIRONMENT_PRODUCTION
            )
            adjustConfig.setLogLevel(LogLevel.VERBOSE)
            // Asks Adjust for cost data, which the delegate reads into costAmount, costCurrency
            // and costType.
            adjustConfig.setNeedsCost(true)
            adjustConfig.setExternalDeviceId(DependencyRegistry.deviceIdHolder.value.deviceId)

            val config = SayKitManager.config
            // The ADID wait is only set up when a feature uses attribution data.
            val needWaitSetup = config.attributionConfigUpdate || config.enableSmartInterstitials

            if (needWaitSetup &&
                DependencyRegistry.storage.value.count == 0) {
                // Only on the very first start: wait for the Adjust ADID in the background
                if (KeyValueStore.getInt(firstStartKey) == 0) {
                    // Written before launching, so a repeated call does not start a second ADID
                    // poll.
                    KeyValueStore.putInt(key = firstStartKey, value = 1)
                    DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.ioContext) {
                        waitForAdid()
                    }

                    Breadcrumbs.get().log("SayKit: Attribution: Delegate set up.")
                }
            }

            Adjust.onCreate(adjustConfig)
            Analytics.track("attribution", event = "adjust")
            Breadcrumbs.get().log("SayKit: AttributionManager adjust selected.")

            // The attribution poll starts on every Adjust run, regardless of needWaitSetup.
            DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.ioContext) {
                waitForAdjustAttribution(this@AttributionManager)
            }
        }
        else {
            Breadcrumbs.get().log("SayKit: Attribution is not selected. Name: $attribution")
            Analytics.track("attribution_error", event = "Attribution is not selected. Name: $attribution")
        }
    }

    /**
     * A null attribution is ignored. The smart-user and config-update branches are independent and
     * can both run.
     */
    private suspend fun adjustAttributionChangedDelegate(adjustAttribution: AdjustAttribution?) {
        if (adjustAttribution != null) {
            Breadcrumbs.get().log("SayKit: adjustAttributionChangedDelegate.")
            val config = SayKitManager.config
            if (config.enableSmartInterstitials) {
                val data = JsonObject().apply {
                    addProperty("adgroup", adjustAttribution.adgroup)
                    addProperty("adid", adjustAttribution.adid)
                    addProperty("campaign", adjustAttribution.campaign)
                    addProperty("clickLabel", adjustAttribution.clickLabel)
                    var costAmount: Double = adjustAttribution.costAmount
                    // NaN is replaced so the logged JSON carries the number 0.0.
                    if (costAmount.isNaN()) costAmount = 0.0
                    addProperty("costAmount", costAmount)
                    addProperty("costCurrency", adjustAttribution.costCurrency)
                    addProperty("costType", adjustAttribution.costType)
                    addProperty("creative", adjustAttribution.creative)
                    addProperty("fbInstallReferrer", adjustAttribution.fbInstallReferrer)
                    addProperty("network", adjustAttribution.network)
                    addProperty("trackerName", adjustAttribution.trackerName)
                    addProperty("trackerToken", adjustAttribution.trackerToken)
                }
                eventLogger.trackEvent("sk_adjust_attribution", extra = data.toString())

                // A null network becomes empty, and a blank referrer becomes null.
                val resolvedNetwork = adjustAttribution.network.orEmpty
                val resolvedReferrer = adjustAttribution.fbInstallReferrer.trimOrNullIfBlank
                // A user already marked is not evaluated again, so smartUser is written at most
                // once while the flag stays set.
                val writeAttribution = !DependencyRegistry.storage.value.isSmartUserSet()
                // The network is lowercased and its spaces removed, so "Untrusted Devices" matches
                // always, while "Organic" matches only when there is no referrer.
                if (writeAttribution &&
                    (resolvedNetwork.lowercase().replace(" ", "") == "organic" && resolvedReferrer == null ||
                            resolvedNetwork.lowercase().replace(" ", "") == "untrusteddevices")) {
                    eventLogger.trackEvent("sk_smart_user",
                        extra = "{ network=$resolvedNetwork; fbInstallReferrer=$resolvedReferrer}")

                    PersistentSettings.withUpdate {
                        smartUser = true
                    }
                }
            }
            // With config updates on, readiness is decided by the server reply; otherwise the wait
            // ends here.
            if (config.attributionConfigUpdate) {
                val attribution = AttributionData().apply {
                    adid = adjustAttribution.adid
                    adgroup = adjustAttribution.adgroup
                    campaign = adjustAttribution.campaign
                    clickLabel = adjustAttribution.clickLabel
                    creative = adjustAttribution.creative
                    network = adjustAttribution.network
                    trackerName = adjustAttribution.trackerName
                    trackerToken = adjustAttribution.trackerToken
                }
                val attrData = JsonUtil.toJson(attribution, AttributionDataTypeToken().type)
                Breadcrumbs.get().log("SayKit: Attribution: $attrData")

                requestConversionData(attrData)
            }
            else adjustAttributionReady = true
        }
    }

    /**
     * Polls for a non-empty ADID every 2 s, at most 15 attempts in total, and tracks the first one
     * found once. If none appears, it gives up after about 30 s.
     */
    private suspend fun waitForAdid() {
        while(adidAttempts < 15) {
            adidAttempts++
            val adid = Adjust.getAdid()
            if(adid != null && adid.isNotEmpty()) {
                Analytics.track("adjust_id", event = adid)
                return
            }

            delay(2.seconds)
        }
    }

    /**
     * Each pass returns if ready, otherwise sleeps any pending retry seconds once, then fetches
     * and processes the attribution, then sleeps 1 s. While not ready, the same attribution is
     * handed to the delegate again each pass.
     */
    private suspend fun waitForAdjustAttribution(attributionManager: AttributionManager) {
        while (true) {
            if (attributionManager.adjustAttributionReady)
                return
            else {
                Breadcrumbs.get().log("SayKit: WaitingForAdjustAttribution.")

                if (attributionManager.adjustRetryCount > 0) {
                    Breadcrumbs.get().log("SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = ${attributionManager.adjustRetryCount}")
                    delay(attributionManager.adjustRetryCount.seconds)
                    // Cleared so the retry pause applies once per server reply.
                    attributionManager.adjustRetryCount = 0
                }
            }

            val attribution = Adjust.getAttribution()
            if (attribution != null) {
                adjustAttributionChangedDelegate(attribution)
                Breadcrumbs.get().log("SayKit: WaitingForAdjustAttribution. Done!")
            }

            delay(1.seconds)
        }
    }
}
