/*
 * Fetches the remote game configuration over HTTP, turns it into a GameConfig, applies its runtime
 * debug settings and caches JSON in a per-app, per-version file. ensureLoaded chooses between a
 * plain JSON request and a binary request whose compressed JSON blocks patch a deep copy of the
 * current config. Both paths replace `config` only after parsing succeeds, then report load
 * analytics, write the file, and set isInitialized only if that write worked. The notify functions
 * and migrateConfig all call ensureLoaded first and then run the update callback invoker on the UI
 * dispatcher.
 */
package pellevan.saykit.core

import android.net.Uri
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.GzipSource
import okio.buffer
import okio.source
import org.brotli.dec.BrotliInputStream
import org.json.JSONObject
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.random.Random

typealias RemoteConfigProvider = RemoteConfigManager

object RemoteConfigManager {
    const val migrateUrl = "https://live.pellevan.io/live/migrate"
    const val configBaseUrl = "https://app.pellevan.io/config/"

    /**
     * Used when the current config has no positive request_config_timeout; migrateConfig always
     * uses it.
     */
    const val defaultTimeout = 5
    /**
     * These getters resolve from DependencyRegistry on every access instead of holding a
     * reference.
     */
    val logger: Logger get() = DependencyRegistry.logger.value
    val errorReporter get() = DependencyRegistry.analytics2.value
    val crashReporterInstance: CrashReporter get() = DependencyRegistry.crashReporter.value

    /**
     * Set after either fetch path returns, whether or not the fetch succeeded.
     */
    var hasLoadAttempted: Boolean = false
    /**
     * Becomes true only after a successful parse and file write and is never reset here, so one
     * earlier success keeps notifyUpdatedIfReady from throwing.
     */
    var isInitialized: Boolean = false
    var pendingRetries: Int = 0
    /**
     * Read by notifyUpdatedIfReady, which skips the callback while this is false.
     */
    var callbackRegistered: Boolean = false
    var updatedCallback: SayKitRemoteConfigUpdatedCallback? = null
    var lastUpdateRequestSeconds: Int = 0
    val components = Components()

    private val appVersionName get() = SayKitManager.appInfo.version.name
    private val deviceId get() = DependencyRegistry.deviceIdHolder.value.deviceId
    private val advertisingIdController get() = DependencyRegistry.advertisingIdController.value
    private val languageManager get() = DependencyRegistry.languageManager.value
    private val playTime get() = DependencyRegistry.playingTimer.value.playingTime
    private val systemInfo get() = DependencyRegistry.systemInfo.value
    private val deviceInfo get() = DependencyRegistry.deviceInfo.value

    /**
     * Starts as a default GameConfig, and its runtime.hash and disable_rc_v2 steer the next
     * request, so the first fetch is shaped by default values. It is always swapped whole, never
     * patched in place.
     */
    var config = GameConfig()

    /**
     * For example, disable_rc_v2 == 1 takes the JSON path whatever the hash is, and disable_rc_v2
     * == 0 with a non-empty hash takes the binary block path.
     */
    suspend fun ensureLoaded() {
        if (config.runtime.disable_rc_v2 == 1 || config.runtime.hash.isEmpty()) {
            fetchConfig()
        } else {
            fetchCompressedConfig()
        }

        hasLoadAttempted = true
    }



    /**
     * Passing true leaves "&v=2" out of the URL. Only a body starting with '{' is parsed, and any
     * failure leaves `config` and isInitialized as they were.
     */
    suspend fun fetchConfig() {
        val configUrl = buildConfigUrl(true)
        var text = ""
        var errorText = ""
        // Start time of the request. The "time" reported below covers the network
        // round trip and the parsing.
        val requestStartMs = Clock.currentDuration().inWholeMilliseconds

        // For example, a timeout of 0 in the current config gives 5, and 12 gives 12.
        var client_timeout = defaultTimeout
        if (config.runtime.request_config_timeout > 0) {
            client_timeout = config.runtime.request_config_timeout
        }

        try {
            val request = Request.Builder()
                .url(configUrl)
                .get()
                .build()

            val response = HttpUtil.execute(request, client_timeout)
            if (response.isSuccessful) {
                text = response.body?.string() ?: ""
            } else {
                errorText = response.body?.string() ?: ""
            }
        } catch (e: Throwable) {
            errorText = e.message ?: ""
        }
        if (errorText.isNotEmpty()) {
            Analytics.track("rcm_remote_exc", event = "NetworkError: $errorText")
        }

        // Any non-empty body marks the network reachable, even one that later fails to parse.
        if (text.isNotEmpty()) {
            HttpUtil.connectivityStatus = HttpConfig.ReachableViaLocalAreaNetwork
        }

        if (text.isNotEmpty() && text[0] == '{') {
            // deserializeConfig has already logged and reported the failure, so this returns
            // without tracking anything more.
            val rc = deserializeConfig(text) ?: return

            // Assigned before the file write, so a failed write still leaves the new config live
            // in memory, only without setting isInitialized.
            config = rc

            applyRuntimeConfig(rc)

            // Analytics
            run {
                val nowMs = Clock.currentDuration().inWholeMilliseconds
                // Milliseconds from just before the request to after applyRuntimeConfig, so
                // parsing and applying count toward the time.
                val time = (nowMs - requestStartMs).toInt()
                val rc = config
                Analytics.trackConfigLoaded(
                    rc = rc.runtime.disable_rc_v2,
                    time = time,
                    blocks_count = 0,
                    config_type = "v1",
                    source = "network",
                )
            }

            // Stores the raw response text unchanged, and a null result from a failed write skips
            // isInitialized.
            writeFileToStorage(configFile(appKey = SayKitManager.config.appKey, appVersionName = appVersionName), text) ?: return

            isInitialized = true
        } else if (errorText.isEmpty()) {
            Analytics.track("rcm_remote_exc", event = "Wrong data: $text")
        }
    }

    /**
     * Passing false adds "&v=2", and the body is read as raw bytes for deserializeConfigBlocks.
     */
    suspend fun fetchCompressedConfig() {
        val configUrl = buildConfigUrl(false)
        var remote_byte: ByteArray = byteArrayOf()
        var errorText = ""

        val requestStartMs = Clock.currentDuration().inWholeMilliseconds

        var client_timeout = defaultTimeout
        if (config.runtime.request_config_timeout > 0) {
            client_timeout = config.runtime.request_config_timeout
        }

        try {
            val request = Request.Builder()
                .url(configUrl)
                .get()
                .build()

            val response = HttpUtil.execute(request, client_timeout)
            if (response.isSuccessful) {
                remote_byte = response.body?.bytes() ?: byteArrayOf()
            } else {
                errorText = response.body?.string() ?: ""
            }
        } catch (e: Throwable) {
            errorText = e.message ?: ""
        }
        if (errorText.isNotEmpty()) {
            Analytics.track("sk_exception", event = "[RCM.RequestRemoteConfigUpdate] NetworkError: $errorText")
        }

        if (remote_byte.isNotEmpty()) {
            HttpUtil.connectivityStatus = HttpConfig.ReachableViaLocalAreaNetwork
        }

        if (remote_byte.isNotEmpty()) {
            // start of block decoding, used for the load time
            val startDT = Clock.currentDuration().inWholeMilliseconds

            // Blocks are merged onto a copy so that one failing mid-way cannot leave the live
            // config half-patched. Fields that no block mentions keep their previous values.
            val configClone = config.DeepCopy()
            // A count of 0 is not null, so a zero-block reply still swaps in the unchanged copy,
            // writes the file and sets isInitialized.
            val blocks_count = try {
                deserializeConfigBlocks(remote_byte, configClone)
            } catch (e: Throwable) {
                logger.e("[RemoteConfigManager][deserializeConfigBlocks]", e)
                errorReporter.reportError("sk_exception", "[RemoteConfigManager][deserializeConfigBlocks]", e.message)
                crashReporterInstance.crashlytics.recordException(e)
                null
            } ?: return
            config = configClone

            applyRuntimeConfig(configClone)

            // Analytics
            run {
                val nowMs = Clock.currentDuration().inWholeMilliseconds
                val time = (nowMs - requestStartMs).toInt()
                // load_time covers only decoding and applying from startDT, while time also
                // includes the network request.
                val load_time = (Clock.currentDuration().inWholeMilliseconds - startDT).toInt()
                Analytics.trackConfigLoaded(
                    time = time,
                    blocks_count = blocks_count,
                    source = "network",
                    load_time = load_time,
                    hash = config.runtime.hash
                )
            }

            val file = configFile(appKey = SayKitManager.config.appKey, appVersionName = appVersionName)
            // The file gets the merged config serialized back to JSON, not the binary body, so
            // both paths leave JSON in the same file.
            val text = try {
                GameConfigJson.toJson(config)
            } catch (e: Throwable) {
                logger.e("[RemoteConfigManager][serializeConfig]", e)
                errorReporter.reportError("sk_exception", "[RemoteConfigManager][serializeConfig]", e.message)
                crashReporterInstance.crashlytics.recordException(e)
                null
            }
            // Returns without setting isInitialized if serialization returned null or the write
            // failed.
            text?.let { writeFileToStorage(file, it) } ?: return

            isInitialized = true
        } else if (errorText.isEmpty()) {
            Analytics.track("sk_exception", event = "[RCM.RequestRemoteConfigUpdate] Server returned empty byte[].")
        }
    }

    /**
     * Throws IllegalStateException only when no load has ever succeeded, and returns silently when
     * no callback is registered.
     */
    suspend fun notifyUpdatedIfReady() {
        ensureLoaded()

        if (!isInitialized) {
            throw IllegalStateException("Remote config not initialized")
        }
        if (!callbackRegistered) return

        logger.i("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")

        withContext(DependencyRegistry.dispatchers.value.uiContext) {
            RemoteConfigCallbackInvoker("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")()
        }
    }

    /**
     * Unlike notifyUpdatedIfReady, this runs the invoker even when the fetch just failed or no
     * callback is registered.
     */
    suspend fun notifyUpdated() {
        ensureLoaded()

        logger.i("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")

        withContext(DependencyRegistry.dispatchers.value.uiContext) {
            RemoteConfigCallbackInvoker("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")()
        }
    }

    /**
     * Only device_name and device_os go through Uri.encode, and the other values are appended as
     * they are. The "_" value is random in 100000000 until 900000000, so each URL differs.
     */
    fun buildConfigUrl(checkRC2Hash: Boolean): String {
        val url = buildString {
            append(configBaseUrl)
            append(SayKitManager.config.appKey)
            append("?version=")
            append(appVersionName)
            append("&device_id=")
            append(deviceId)
            append("&idfa=")
            append(advertisingIdController.advertisingId)
            append("&saykit=")
            append(SayKit.Version.Sdk.getCode())
            append("&lng=")
            append(languageManager.currentLanguage.code)
            append("&ptime=")
            append(playTime.inWholeSeconds)
            append("&_=")
            append(Random.nextInt(100000000, 900000000))
        } +
                (if (checkRC2Hash) "" else "&v=2") + // enable rc2
                "&hash=${config.runtime.hash}" +
                run {
                    // Total is divided by 1024 twice, so 4294967296 becomes 4096.
                    val r = systemInfo.calculateRam()
                    "&memory=${(r.total / 1024L / 1024L).toInt()}"
                } +
                "&graphics_memory=0" +
                "&device_name=${
                    Uri.encode(deviceInfo.deviceModel)
                }" +
                "&device_os=${
                    Uri.encode(deviceInfo.osVersion)
                }"

        return url
    }

    /**
     * For example, appKey "k1" and version "2.3" give config_k1_2.3.json, and both fetch paths
     * overwrite this one file.
     */
    fun configFile(appKey: String, appVersionName: String) = File(DependencyRegistry.fileStore.value.directory, "config_${appKey}_${appVersionName}.json")

    /**
     * Returns Unit on success and null after reporting a failure, so callers can chain `?:
     * return`.
     */
    fun writeFileToStorage(file: File, text: String): Unit? = try {
        DependencyRegistry.jsonFileWriter.value.write(file, text)
        Unit
    } catch (e: Throwable) {
        logger.e("[RemoteConfigManager][writeFileToStorage]", e)
        errorReporter.reportError("sk_exception", "[RemoteConfigManager][writeFileToStorage]", e.message)
        crashReporterInstance.crashlytics.recordException(e)
        null
    }

    /**
     * Fills a fresh GameConfig, so the result starts from defaults rather than from the current
     * `config`. Returns null after reporting any parse error.
     */
    fun deserializeConfig(data: String) = try {
        val obj = GameConfig()
        GameConfigJson.fill(obj, data)
        obj
    } catch (e: Throwable) {
        logger.e("[RemoteConfigManager][deserializeConfig]", e)
        errorReporter.reportError("sk_exception", "[RemoteConfigManager][deserializeConfig]", e.message)
        crashReporterInstance.crashlytics.recordException(e)
        null
    }

    @Throws(IOException::class)
    fun deserializeConfigBlocks(data: ByteArray, obj: GameConfig): Int {
        val countData = ByteArray(4)
        for (i in 0..3) countData[i] = data[i]
        var changesCount = ByteBuffer.wrap(countData).getInt()
        // Zero or negative counts leave obj untouched.
        if (changesCount <= 0) return 0

        var position = 4
        for (i in 0 until changesCount) {
            // 1) Read compression type - 4 bytes
            val compressionTypeData = ByteArray(4)
            for (i in 0..3) compressionTypeData[i] = data[position + i]
            val compressionValue = ByteBuffer.wrap(compressionTypeData).getInt()
            val compressionType =
                CompressionType.create(compressionValue) ?: throw IllegalArgumentException("Compression is not detected")
            position += 4
            // 2) Read text length - 4 bytes
            val textLengthData = ByteArray(4)
            for (i in 0..3) textLengthData[i] = data[position + i]
            val textLength = ByteBuffer.wrap(textLengthData).getInt()
            position += 4
            // 3) Read compressed text
            val compressedText = ByteArray(textLength)
            for (i in 0 until textLength) compressedText[i] = data[position + i]
            // 4) Decompress text
            val str = when (compressionType) {
                CompressionType.GZIP -> GzipSource(ByteArrayInputStream(compressedText).source()).buffer().readUtf8()
                CompressionType.Brotli -> BrotliInputStream(ByteArrayInputStream(compressedText)).source().buffer().readUtf8()
            }
            // 5) Parse string block
            GameConfigJson.fill(obj, str)
            // 6) Read other blocks if avaliable...
            position += textLength
        }

        return changesCount
    }

    /**
     * Posts the source to the migrate endpoint, and only a reply with reloadConfig == 1 leads to a
     * fetch and callback. Error text, an empty body or unparsable JSON each just leave a
     * breadcrumb and return.
     */
    suspend fun migrateConfig(source: String) {
        val migrateConfigUrl = buildString {
            append(migrateUrl)
            append("?idfa=")
            append(advertisingIdController.advertisingId)
            append("&idfv=")
            append(deviceId)
            append("&appKey=")
            append(SayKitManager.config.appKey)
            append("&version=")
            append(appVersionName)
            append("&ts=")
            append(Clock.now().toInt())
            append("&installTs=")
            append(ImpressionLogManager.firstStartTimestamp)
            append("&saykit=")
            append(SayKit.Version.Sdk.getCode())
            append("&config_version=")
            append(StartupEvents.computeAppVersionName())
        }

        // JSONObject.quote escapes and wraps the value, so a"b becomes "a\"b" and the body stays
        // valid JSON.
        val json = "{\"source\": ${JSONObject.quote(source)}}"

        Analytics.track("config_migration", event = source)

        val (text, errorMessage) = HttpUtil.postJson(
            migrateConfigUrl,
            defaultTimeout,
            json,
        )

        if (errorMessage.isNotEmpty()) {
            Breadcrumbs.instance().log("SayKit: ReloadConfigManually: ${errorMessage}")
            return
        }

        if (text.isEmpty()) {
            Breadcrumbs.instance().log("SayKit: ReloadConfigManually: empty data")
            return
        }

        val reloadConfigHolder = try {
            Breadcrumbs.instance().log("SayKit: ReloadConfigManually: $text")
            JsonUtil.getGson().fromJson<ReloadConfigHolder?>(text, object : TypeToken<ReloadConfigHolder?>() {}.type)
                ?: throw IllegalArgumentException("Failed to deserialize json")
        } catch (e: Throwable) {
            Breadcrumbs.instance().log("SayKit: ReloadConfigManually error: ${e.message}")
            null
        }
        // A holder that failed to parse is null here and so also returns.
        if (reloadConfigHolder?.reloadConfig != 1) return

        Breadcrumbs.instance().log("SayKit: ReloadConfigManually: Reload Config")
        // Runs the callback whatever isInitialized or callbackRegistered hold.
        ensureLoaded()

        logger.i("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")
        withContext(
            DependencyRegistry.dispatchers.value.uiContext){
            RemoteConfigCallbackInvoker("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")()
        }
    }

    /**
     * Any non-zero debug enables breadcrumbs and is persisted, but the logger also needs
     * logsAllowed. Only debug == 1 turns on app-event logging in the Facebook SDK, so debug 2
     * gives breadcrumbs without it.
     */
    fun applyRuntimeConfig(rc: GameConfig) {
        val debugMode = rc.runtime.debug
        Breadcrumbs.logsEnabled = debugMode != 0
        KeyValueStore.putInt(Breadcrumbs.debugLogsKey, debugMode)
        Breadcrumbs.logger().enabled = Breadcrumbs.logsAllowed && Breadcrumbs.logsEnabled

        if (debugMode.enablesAppEventLogging()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(true)
        } else {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    private fun Int.enablesAppEventLogging(): Boolean {
        return this ==  1
    }
}
