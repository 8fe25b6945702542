/*
 * Global mutable game-analytics state: the player's level and currencies, tutorial and session
 * counters, and the start times of the open level, stage, extra and chunk. restore brings back the
 * persisted subset. The helpers map their arguments onto the reporter's fixed slots, and start
 * times are whole seconds from Clock.
 */
package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The game-event API and the player state the events carry. Every event goes to
 * DependencyRegistry.eventReporter: level and amount are its first two numbers, event and detail
 * its two texts.
 */
object Analytics {
    object UserSettings {
        var currentLevel: Int = 0
        var softCurrency: Int = 0
        var hardCurrency: Int = 0
    }

    val userSettings = UserSettings

    const val tutorialStepsKey = "SAYKIT_ANALYTIC_TUTORIAL_STEPS"
    const val tutorialStepCountKey = "SAYKIT_ANALYTIC_TUTORIAL_STEP_COUNT"
    const val sessionCountKey = "SAYKIT_ANALYTIC_SESSION_COUNT"
    const val skipFlagKey = "SAYKIT_ANALYTIC_SKIP_FLAG"
    const val appVersionKey = "SAYKIT_ANALYTIC_APP_VERSION"
    const val sdkVersionKey = "SAYKIT_ANALYTIC_SDK_VERSION"
    const val interstitialOfferType = "interstitial_offer"
    const val rewardedOfferType = "rewarded_offer"
    const val appLoadedCode = 0

    var tutorialSteps: String = ""
    var tutorialStepCount: Int = 0
    var sessionCount: Int = 0
    var skipFlag: Int = 0

    var startedLevel: Int = 0
    var levelStartSeconds: Int = 0
    var stageNumber: Int = 0
    var stageStartSeconds: Int = 0
    var extraTag: String = ""
    var extraStartSeconds: Int = 0
    var chunkName: String = ""
    var chunkNumber: Int = 0
    var chunkStartSeconds: Int = 0

    /**
     * Nullable keys let a null offer name be stored as an entry of its own.
     */
    val inAppOfferTimes = mutableMapOf<String?, Duration>()

    /**
     * Loads the values that continue across sessions.
     */
    fun restore() {
        // The currency keys are literal strings rather than constants, so code that writes these
        // values must use exactly the same text.
        userSettings.softCurrency = KeyValueStore.getInt("SAYKIT_ANALYTIC_SCURRENCY")
        userSettings.hardCurrency = KeyValueStore.getInt("SAYKIT_ANALYTIC_HCURRENCY")
        // Only the currencies and the skip flag are loaded here; the level, tutorial and session
        // fields keep whatever values they hold.
        skipFlag = KeyValueStore.getInt(skipFlagKey)
    }

    /**
     * The empty-string defaults mean an omitted text is sent as empty, while an explicit null is
     * passed through as null.
     */
    fun track(opcode: String, event: String? = "", detail: String? = "", level: Int = 0, amount: Int = 0) {
        DependencyRegistry.eventReporter.value.track(opcode, param1 = level, param2 = amount, extra1 = event, extra2 = detail)
    }

    /**
     * Level events carry the current level, then number, score and duration.
     */
    fun trackLevel(duration: Int = 0, score: Int = 0, number: Int, opcode: String, tag: String, extra1: String, extra2: String) {
        // Unlike track, this fills all four numbers and the tag. param1 is the current level, read
        // at send time, and the number argument goes second.
        DependencyRegistry.eventReporter.value.track(
            opcode,
            param1 = userSettings.currentLevel,
            param2 = number,
            param3 = score,
            param4 = duration,
            extra1 = extra1,
            extra2 = extra2,
            tag = tag,
        )
    }

    fun completeChunk(params: String) = endChunk("chunk_completed", params)

    fun failChunk(params: String) = endChunk("chunk_failed", params)

    /**
     * Closes the chunk opened by chunk_started; with no open chunk nothing is sent.
     */
    private fun endChunk(opcode: String, params: String) {
        // A chunkStartSeconds of 0 marks that no chunk is open, so a second complete or fail for
        // the same chunk is ignored.
        if (chunkStartSeconds == 0) return
        // Example: a chunk opened at second 1000 and closed at 1045 is sent with amount 45 and
        // with chunkNumber as its level.
        val elapsed = Clock.currentSeconds().toInt() - chunkStartSeconds
        track(opcode, event = chunkName, detail = params, level = chunkNumber, amount = elapsed)
        // The reset after sending is what makes the guard above reject a repeat.
        chunkStartSeconds = 0
    }

    /**
     * Null and empty places get the same names the show calls use.
     */
    fun trackOffer(place: String?, extra: String, type: String, isRewarded: Boolean) {
        val prefix = if (isRewarded) "ad_rewarded" else "ad_interstitial"
        // Example: a rewarded offer with a null place is sent as "ad_rewarded_null", and an
        // interstitial with an empty place as "ad_interstitial_empty". Any other place is sent
        // unchanged.
        val adPlace = when {
            place == null -> prefix + "_null"
            place.isEmpty() -> prefix + "_empty"
            else -> place
        }
        track(type, event = adPlace, detail = extra)
    }

    fun trackConfigLoaded(
        rc: Int = 0,
        time: Int = 0,
        blocks_count: Int = 0,
        config_type: String = "v2",
        source: String = "",
        load_time: Int = 0,
        hash: String = "",
    ) {
        // The slot order differs from the parameter order: time goes first, rc goes last among the
        // numbers, source and config_type are the texts, and the hash travels as the tag.
        DependencyRegistry.eventReporter.value.track(
            "config_loaded",
            param1 = time,
            param2 = blocks_count,
            param3 = load_time,
            param4 = rc,
            extra1 = source,
            extra2 = config_type,
            tag = hash,
        )
    }

    /**
     * The seconds travel in the level slot, the first number; the other slots stay at their
     * defaults.
     */
    fun trackInitDuration(seconds: Int) = track("init_duration", level = seconds)
}
