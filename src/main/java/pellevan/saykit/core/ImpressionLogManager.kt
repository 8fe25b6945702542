/*
 * Keeps an in-memory log of paid ad impressions, saves it as JSON to impressions.json and turns it
 * into ping events. Each tracked impression is appended and saved. trackPingEvents then builds
 * impression and revenue event names for the current day from the whole log. It sends the names
 * listed in the remote config's ping_events to Facebook and AppsFlyer and marks them as analyzed,
 * so later calls skip them.
 */
package pellevan.saykit.core

import java.io.File
import kotlin.math.truncate

typealias ImpressionLogData = AnalyticsPayload

public object ImpressionLogManager {
    private val impressionsFile: File =
        File(DependencyRegistry.fileStore.value.getDirectory(), "impressions.json")
    /**
     * Initializing the object runs the 0-to-1 migration first, then the log starts as an empty
     * payload.
     */
    var impressionLog: AnalyticsPayload = run {
        DependencyRegistry.migrationManager.value.migrateFrom0To1()
        AnalyticsPayload()
    }

    val file: File get() = impressionsFile
    var data: AnalyticsPayload
        get() = impressionLog
        set(value) { impressionLog = value }
    val firstStartTimestamp: Int get() = impressionLog.firstStartTimestamp

    fun save(impressions: AnalyticsPayload) = saveImpressions(impressions)

    /**
     * Appends a paid impression, saves the log and sends the ping events it reaches.
     */
    fun track(record: ImpressionRecord, revenue: Float) {
        // The timestamp is in seconds, narrowed to Int.
        impressionLog.data.add(AnalyticsRecord(record.typeCode, revenue, Clock.currentSeconds().toInt()))
        saveImpressions(impressionLog)
        trackPingEvents()
    }

    public fun trackPingEvents() {
        try {
            val pingEvents = DependencyRegistry.remoteConfigProvider.value.config.ads_settings.ping_events

            if (pingEvents.isEmpty()) {
                breadcrumb("ImpressionLogManager. Server events not found")
                return
            }
            val events = pingEvents.split(',')
            val eventNames = buildEventNames()
            eventNames.forEach {
                // An event fires only if the server lists it and it was not already sent; adding
                // it to the analyzed list and saving below keeps it from repeating.
                if (events.contains(it) && !impressionLog.getAnalyzedEvents().contains(it)) {
                    trackFacebookEvent(it)
                    trackAppsFlyerEvent(it)
                    impressionLog.getAnalyzedEvents().add(it)
                }
            }
            saveImpressions(impressionLog)
        } catch (error: Throwable) {
            // Any failure, including missing config, becomes a breadcrumb instead of propagating.
            breadcrumb(error.message ?: "")
        }
    }

    private fun buildEventNames(): ArrayList<String> {
        val eventNames: ArrayList<String> = arrayListOf()
        var minTimeStamp : Int = 0
        var maxTimeStamp: Int = 0
        var countRewards: Int = 0
        var totalCpm: Float = 0.0f
        // Rewarded records ("r") count as two impressions and others as one; the min timestamp
        // treats 0 as unset.
        impressionLog.getData().forEach { analyticsPayloadItem ->
            if (analyticsPayloadItem.type == "r") {
                countRewards += 2
            } else {
                countRewards++
            }
            totalCpm += analyticsPayloadItem.CPM
            if (minTimeStamp == 0 || analyticsPayloadItem.timestamp < minTimeStamp) {
                minTimeStamp = analyticsPayloadItem.timestamp
            }
            if (analyticsPayloadItem.timestamp > maxTimeStamp) {
                maxTimeStamp = analyticsPayloadItem.timestamp
            }
        }
        // First start defaults to one second before the earliest record, so a non-empty log yields
        // at least day 1.
        if (impressionLog.getFirstStartTimestamp() == 0) {
            impressionLog.setFirstStartTimestamp(minTimeStamp - 1)
        }
        // Whole days since first start, rounded up
        val days = truncate((maxTimeStamp - impressionLog.getFirstStartTimestamp()).toFloat() / 3600 / 24).toInt().let {
            if (((maxTimeStamp - impressionLog.getFirstStartTimestamp()).toFloat() / 3600 / 24 - it) > 0) it + 1 else it
        }
        // Names are cumulative: three impressions on day 2 yield imp_d2_1 to imp_d2_3, so each
        // count threshold fires once.
        for (impressionEvent in 1..countRewards) {
            eventNames.add("imp_d${days}_$impressionEvent")
        }
        // Total CPM is scaled by 100 and truncated, so 0.037 gives ltv_dN_1 to ltv_dN_3.
        for (ltvEvent in 1 .. truncate(totalCpm * 100).toInt()) {
            eventNames.add("ltv_d${days}_$ltvEvent")
        }
        return eventNames
    }

    /**
     * Serializes, then writes; a failure at either step is logged, sent as sk_exception and
     * recorded in the crash reporter, not rethrown.
     */
    private fun saveImpressions(impressions: AnalyticsPayload) {
        val impressionsString: String? = try {
            JsonUtil.toJson(impressions, AnalyticsPayloadTypeToken().type)
        } catch (error: Throwable) {
            DependencyRegistry.logger.value.error("[ImpressionLogManager][serializeData]", error)
            DependencyRegistry.analytics2.value.trackEvent(
                "sk_exception",
                extra = "[ImpressionLogManager][serializeData]",
                extra2 = error.message
            )
            DependencyRegistry.crashReporter.value.crashlytics.recordException(error)
            null
        }
        // A null result means serialization failed, so the file is left untouched.
        if (impressionsString == null) {
            return
        }
        try {
            DependencyRegistry.jsonFileWriter.value.write(impressionsFile, impressionsString)
        } catch (error: Throwable) {
            DependencyRegistry.logger.value.error("[ImpressionLogManager][writeFile]", error)
            DependencyRegistry.analytics2.value.trackEvent(
                "sk_exception",
                extra = "[ImpressionLogManager][writeFile]",
                extra2 = error.message
            )
            DependencyRegistry.crashReporter.value.crashlytics.recordException(error)
        }

    }

}
