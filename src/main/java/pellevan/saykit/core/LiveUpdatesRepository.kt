/*
 * Fetches conversion data from the live-updates ping endpoint, parses it with Gson, and keeps the
 * parsed answer in conversions.json inside the file store. loadResponse builds the query URL from
 * app, device, timing and optional revenue values, calls loadFromNetwork, and turns a failed fetch
 * or parse into null. load reads the saved file and passes the response to the live update
 * manager, while save writes a response back through the JSON file writer. Failures go through
 * logError to the logger, analytics and crash reporting, and none of them are thrown to the
 * caller.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl
import pellevan.saykit.SayKit
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.asString

class LiveUpdatesRepository(dependencies: DependencyProvider): AppComponent by dependencies {

    /**
     * Lives in the file store directory, and the migration copies the older conversion log to this
     * name, so load and save both work on this file.
     */
    val conversionsFile = File(fileStore.directory, "conversions.json")

    /**
     * The migration runs whenever a repository is built.
     */
    init {
        DependencyRegistry.migrationManager.value.migrateFrom0To1()
    }

    /**
     * Returns null on any failure but cancellation, with a five-second limit. Network errors are
     * also sent to analytics and crash reporting, but other throwables only reach the logger.
     */
    suspend fun loadFromNetwork(url: HttpUrl): String? {
        try {
            return httpClient.fetch(url, 5.toDuration(DurationUnit.SECONDS)).readUtf8()
        } catch (e: NetworkError) {
            logError("[LiveUpdates][Repository][loadFromNetwork]", e)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates, instead of turning into a
            // null result like the other failures.
            throw e
        } catch (e: Throwable) {
            logger.error("[LiveUpdates][Repository][loadFromNetwork]", e)
        }
        return null
    }
    
    /**
     * Returns null when the fetch fails or the JSON can't be parsed, and Gson also gives null for
     * an empty body.
     */
    suspend fun loadResponse(request: AdRequest): ConversionsResponse? {
        val url = HttpUrl.Builder().apply {
            scheme("https")
            host("live.vendor.example")
            addPathSegment("live")
            addPathSegment("ping")
            addQueryParameter("appKey", SayKitManager.config.appKey)
            addQueryParameter("idfa", pingApi.idfa.value)
            addQueryParameter("idfv", pingApi.idfv.value)
            // The stored timestamp is read as whole seconds, turned into a Duration and back
            // again, so 120 is sent as "120".
            addQueryParameter("installTs", ImpressionLogManager.impressionLog.firstStartTimestamp.seconds.inWholeSeconds.asString)
            addQueryParameter("kind", request.kind)
            val playingTime = pingApi.playingTime
            addQueryParameter("ptime", playingTime.inWholeSeconds.asString)
            addQueryParameter("saykit", SayKit.Version.Sdk.getCode().asString)
            addQueryParameter("segment", RemoteConfigManager.config.runtime.segment.asString)
            val ts = pingApi.currentTime
            addQueryParameter("ts", ts.inWholeSeconds.asString)
            addQueryParameter("version", pingApi.appInfo.version.name)
            // The revenue parameters are added only when the request carries revenue, and
            // otherwise the URL has no int_cpm or int_network.
            if (request.revenue != null) {
                addQueryParameter("int_cpm", request.revenue.cpm.asString)
                addQueryParameter("int_network", request.revenue.network)
            }
        }.build()

        logger.info("[LiveUpdates][Repository][loadResponse] url=$url")

        // A failed fetch ends here with null, and loadFromNetwork has already reported it.
        val json = loadFromNetwork(url) ?: return null

        logger.info("[LiveUpdates][Repository][loadResponse] json=$json")

        return try {
            // The anonymous TypeToken subclass gives Gson the full type, and any exception, such
            // as one from malformed JSON, is reported and becomes null.
            jsonParser.delegate.gson.fromJson<ConversionsResponse?>(json, object : TypeToken<ConversionsResponse?>() {}.type)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][deserializeResponse]", e)
            null
        }
    }

    /**
     * Restores the last server answer saved in conversions.json.
     */
    suspend fun load() {
        // A missing file means nothing has been saved yet, so the current state is left as it is.
        if (!conversionsFile.exists()) return
        try {
            // Gson returns null for an empty file, which stops here without applying anything;
            // read and parse errors go to logError.
            val response = jsonParser.delegate.gson.fromJson(conversionsFile.readText(), ConversionsResponse::class.java) ?: return
            DependencyRegistry.liveUpdateManager.value.apply(response)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][load]", e)
        }
    }

    /**
     * Serialization and write errors are reported but not rethrown, so the caller gets no signal
     * that the save failed.
     */
    fun save(response: ConversionsResponse) {
        try {
            DependencyRegistry.jsonFileWriter.value.write(conversionsFile, jsonParser.delegate.gson.toJson(response))
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][save]", e)
        }
    }

    /**
     * The message becomes the analytics message and the exception text becomes param1, then the
     * throwable itself is recorded for crash reporting.
     */
    fun logError(message: String, e: Throwable) {
        logger.error(message, e)
        analytics.logEvent("sk_exception", message = message, param1 = e.message)
        crashlytics.recordException(e)
    }
}
