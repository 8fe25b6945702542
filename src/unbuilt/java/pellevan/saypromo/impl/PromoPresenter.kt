/*
 * Drives a promo screen that can move from a video to a playable and then to a final end card,
 * with the stage order set by which of the two configs the constructor finds. Each stage is
 * entered by assigning state, restarting all four timers, tracking a shown event and pushing view
 * states through applyStateChanges, which caches them and renders all seven every time. The
 * activity's callbacks check the current state, throttle taps through the timers, and then either
 * move to the next stage, run the primary action or close. showState puts the panel, button and
 * countdown on delayed main-dispatcher coroutines measured against delayedInteractionTimer, and
 * onPause and onResume clear and rebuild them.
 */
package pellevan.saypromo.impl

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pellevan.saypromo.SayPromoThrowable
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.util.DefaultCoroutineScope
import pellevan.shared.util.asString
import pellevan.shared.util.clear
import pellevan.shared.util.destroy

internal class PromoPresenter(
    private val dispatchers: DispatcherProvider,
    config: CacheConfig,
    private val activityHolder: ActivityHolder,
    duration: CurrentDuration
) : PromoScreen {

    // State
    private lateinit var state: PromoState
    /**
     * The last values handed to the activity; applyStateChanges uses them as defaults, so a call
     * that passes only one argument re-renders the others unchanged.
     */
    private var panelState: PanelState? = null
    private var progressState: ProgressState? = null
    private var imageStyle: ImageStyle? = null
    private var timerState: TimerState? = null
    private var splashState: SplashState? = null
    private var buttonState: ButtonState? = null
    private var countdownState: CountdownState? = null

    // Tracker
    private val tracker: PlayerCallbacks = config.state

    // Private
    private val scope = DefaultCoroutineScope()
    /**
     * Every stage entry restarts all four timers. interactionTimer throttles taps against
     * tapThrottle, and delayedInteractionTimer is the clock that showState measures the show delay
     * and expiry against.
     */
    private val interactionTimer = ThrottleTimer(duration)
    private val delayedInteractionTimer = ThrottleTimer(duration, true)
    /**
     * playableTapTimer throttles only tracked playable events. endCardTapTimer is compared with a
     * video state's elapsed value to ignore early video and panel taps.
     */
    private val playableTapTimer = ThrottleTimer(duration)
    private val endCardTapTimer = ThrottleTimer(duration, true)


    // Configs
    private val localFile = config.cacheDir
    /**
     * These may be null. performPrimaryAction prefers localFile over promoAction, and the privacy
     * link does nothing without baseUrl.
     */
    private val privacyPolicyUrl = config.baseUrl
    private val promoAction = config.handler
    private val endCardConfig = config.settings
    private val videoConfig: VideoConfig?
    private val playableConfig: PlayableConfig?

    init {
        // onDisplayed is reported once, at construction, before any stage is shown.
        tracker.onDisplayed()
        // Every branch assigns both vals, because Kotlin needs them definitely assigned in init. A
        // null config here means that stage is skipped everywhere else.
        when (val content = config.tracker) {
            is VideoAndPlayableSource -> {
                videoConfig = content.video
                playableConfig = content.playable
            }
            is VideoOnlySource -> {
                videoConfig = content.video
                playableConfig = null
            }
            is PlayableOnlySource -> {
                videoConfig = null
                playableConfig = content.playable
            }
        }
    }

    // Navigation
    fun finishWithResult() {
        // With both configs the video comes first and the playable is reached later through close,
        // completion or an advance tap; the result carries both configs' results either way.
        if (videoConfig != null && playableConfig != null) {
            activityHolder.setResult(videoConfig!!.result, playableConfig!!.result)
            showVideo(videoConfig!!)
        } else if (videoConfig != null) {
            activityHolder.setResult(videoConfig!!.result, null)
            showVideo(videoConfig!!)
        } else if (playableConfig != null) {
            activityHolder.setResult(null, playableConfig!!.result)
            showPlayable(playableConfig!!)
        }
    }

    /**
     * Failures finish the activity directly, so tracker.onHidden is not called on this path,
     * unlike closeScreen.
     */
    fun onVideoFailed(throwable: SayPromoThrowable.Video) {
        tracker.trackFailure(throwable)
        activityHolder.activity.finish()
    }

    fun onWebFailed(throwable: SayPromoThrowable.Web) {
        tracker.trackFailure(throwable)
        activityHolder.activity.finish()
    }

    fun onCloseClicked() {
        // Closing moves forward a stage where one exists. A PromoAction close action also runs the
        // primary action before moving, so a close can open the promo or a file first.
        when (val currentState = state) {
            is VideoState -> {
                tracker.track("video_close", null)
                if (currentState.state.show.action is PromoAction) {
                    performPrimaryAction(0f, 0f, "video_close")
                }
                if (playableConfig != null) showPlayable(playableConfig!!) else closeScreen()
            }

            is PlayableState -> {
                tracker.track("playable_close", null)
                if (currentState.state.show.action is PromoAction) {
                    performPrimaryAction(0f, 0f, "playable_close")
                }
                // The end card reuses the playable's button spec and is shown with autoClose
                // false, whereas other stages pass whether a later stage exists.
                val endConfig = endCardConfig
                if (endConfig != null) {
                    val button = currentState.state.button
                    state = FinalEndCardState(endConfig, button)
                    interactionTimer.restart()
                    delayedInteractionTimer.restart()
                    playableTapTimer.restart()
                    endCardTapTimer.restart()
                    tracker.track("final_end_card_shown", null)
                    applyStateChanges(
                        splash = SplashState(endConfig.title, endConfig.target)
                    )
                    showState(
                        autoClose = false,
                        show = endConfig.show,
                        expiry = endConfig.expiry,
                        button = button
                    )
                } else {
                    closeScreen()
                }
            }

            is FinalEndCardState -> {
                tracker.track("final_end_card_close", null)
                if (currentState.state.show.action is PromoAction) {
                    performPrimaryAction(0f, 0f, "final_end_card_close")
                }
                closeScreen()
            }

            else -> {}
        }
    }

    // Video Actions
    fun onVideoComplete() {
        // Completion events that arrive outside the video stage are ignored.
        val currentState = state as? VideoState ?: return
        tracker.track("video_complete", null)
        // With AdvanceOnComplete and no playable, promoAction is opened and the screen closes;
        // localFile is not consulted. OpenOnComplete goes through performPrimaryAction instead
        // and, with no playable, leaves the screen in VideoState.
        when (currentState.state.action) {
            is AdvanceOnComplete -> {
                if (playableConfig != null) {
                    showPlayable(playableConfig!!)
                } else {
                    if (promoAction != null) {
                        tracker.trackTap(0f, 0f, "video_complete")
                        activityHolder.openPromoAction(promoAction)
                    }
                    closeScreen()
                }
            }

            is OpenOnComplete -> {
                if (playableConfig != null) showPlayable(playableConfig!!)
                performPrimaryAction(0f, 0f, "video_complete")
            }
        }
    }

    /**
     * Only skippable videos show a timer, and inconsistent reports are dropped. For example,
     * duration 30000 and position 12000 render TimerState(30000, 12000), while position 30000 or a
     * zero duration renders nothing.
     */
    fun onVideoProgress(duration: Long, position: Long) {
        val currentState = state as? VideoState ?: return
        if (!currentState.state.skippable) return
        if (duration <= 0) return
        if (position < 0) return
        if (position >= duration) return
        applyStateChanges(
            timer = TimerState(duration, position)
        )
    }

    fun onVideoTap(x: Float, y: Float) {
        val currentState = state as? VideoState ?: return
        // A tap is ignored while the state's elapsed value is still greater than endCardTapTimer's
        // elapsed time, or while less than tapThrottle has passed since the last accepted tap.
        if (currentState.state.elapsed > endCardTapTimer.elapsed() || interactionTimer.elapsed() < tapThrottle) return
        interactionTimer.restart()
        tracker.track("video_tap", null)
        when (currentState.state.hook) {
            is OpenOnVideoTap -> performPrimaryAction(x, y, "video")
            is AdvanceOnVideoTap -> {
                if (playableConfig != null) showPlayable(playableConfig!!)
                else {
                    if (promoAction != null) {
                        tracker.trackTap(x, y, "video")
                        activityHolder.openPromoAction(promoAction)
                    }
                    closeScreen()
                }
            }
        }
    }

    fun onPlayableTapTracked(name: String, value: String?) {
        if (state !is PlayableState) return
        // Tracked playable events use half of tapThrottle as their window and their own timer, so
        // they do not block onPlayableTap.
        if (playableTapTimer.elapsed() < tapThrottle / 2) return
        playableTapTimer.restart()
        tracker.track(name, value)
    }

    // Playable Actions
    fun onPlayableTap(x: Float, y: Float) {
        if (state !is PlayableState) return
        if (interactionTimer.elapsed() < tapThrottle) return
        interactionTimer.restart()
        tracker.track("playable_tap", null)
        performPrimaryAction(x, y, "playable")
    }

    // EndCard Actions
    fun onFinalEndCardTap() {
        // End card taps are not throttled by any timer.
        if (state !is FinalEndCardState) return
        tracker.track("final_end_card_tap", null)
        performPrimaryAction(0f, 0f, "final_end_card")
    }

    // Panel Actions
    fun onGetButtonTap() {
        handleTapEvent("get_button_tap", "get_button")
    }

    fun onStorePanelTap() {
        handleTapEvent("store_panel_tap", "store_panel")
    }

    fun onPrivacyPolicyClicked() {
        // With no baseUrl nothing is tracked or opened.
        privacyPolicyUrl?.let {
            tracker.track("privacy_policy_tap", null)
            activityHolder.openUrl(OpenUrlAction(it.asString).url)
        }
    }

    // Lifecycle
    fun onPause() {
        // delayedInteractionTimer and endCardTapTimer are cancelled here rather than restarted,
        // and onResume resets them. This keeps them apart from the two tap-throttle timers, which
        // simply restart on both events.
        scope.clear()
        interactionTimer.restart()
        delayedInteractionTimer.cancel()
        playableTapTimer.restart()
        endCardTapTimer.cancel()
    }

    fun onResume() {
        interactionTimer.restart()
        delayedInteractionTimer.reset()
        playableTapTimer.restart()
        endCardTapTimer.reset()
        // The first showState argument is autoClose. Passing hasNext makes the panel AutoMode only
        // when a later stage exists, which matches what showVideo and showPlayable pass on first
        // entry.
        val hasNext: Boolean
        val spec: ShowSpec
        val expiry: ExpiryTiming?
        val button: ButtonSpec?
        when (val currentState = state) {
            is VideoState -> {
                hasNext = playableConfig != null
                spec = currentState.state.show
                expiry = currentState.state.expiry
                button = currentState.state.button
            }
            is PlayableState -> {
                hasNext = endCardConfig != null
                spec = currentState.state.show
                expiry = currentState.state.expiry
                button = currentState.state.button
            }
            is FinalEndCardState -> {
                hasNext = false
                spec = currentState.state.show
                expiry = currentState.state.expiry
                button = currentState.button
            }
            else -> return
        }
        // Rebuilding runs toButtonState again, so the button or panel shown event is tracked again
        // on each resume.
        showState(hasNext, spec, expiry, button)
    }

    fun onDestroy() {
        scope.destroy()
        tracker.onDestroyed()
    }

    // Internal Render Logic
    private fun showVideo(config: VideoConfig) {
        state = VideoState(config)
        interactionTimer.restart()
        delayedInteractionTimer.restart()
        playableTapTimer.restart()
        endCardTapTimer.restart()
        tracker.track("video_shown", null)
        // Only the video stage gets a progress state sized from the video. timer and splash are
        // passed as explicit null so values left from an earlier stage are cleared.
        val progressState = VideoProgressState(config.size.width, config.size.height)
        val imageStyle = config.image?.toImageStyle()
        applyStateChanges(
            progress = progressState,
            image = imageStyle,
            timer = null,
            splash = null
        )
        // The panel and countdown are scheduled before the store icon load begins.
        showState(playableConfig != null, config.show, config.expiry, config.button)
        when (val button = config.button) {
            is GetButtonSpec -> {
                activityHolder.activity.loadImage(activityHolder.activity.storeGetImageView, button.iconUrl)
            }
            is StorePanelSpec -> {
                activityHolder.activity.loadImage(activityHolder.activity.storeNativeImageView, button.iconUrl)
            }
            else -> {}
        }
    }

    private fun showPlayable(config: PlayableConfig) {
        state = PlayableState(config)
        interactionTimer.restart()
        delayedInteractionTimer.restart()
        playableTapTimer.restart()
        endCardTapTimer.restart()
        tracker.track("playable_shown", null)
        val imageStyle = config.image?.toImageStyle()
        applyStateChanges(
            progress = PlayableProgressState,
            image = imageStyle,
            timer = null,
            splash = null
        )
        showState(endCardConfig != null, config.show, config.expiry, config.button)
        when (val button = config.button) {
            is GetButtonSpec -> {
                activityHolder.activity.loadImage(activityHolder.activity.storeGetImageView, button.iconUrl)
            }
            is StorePanelSpec -> {
                activityHolder.activity.loadImage(activityHolder.activity.storeNativeImageView, button.iconUrl)
            }
            else -> {}
        }
        // The splash image comes from the end card config and is requested even when that config
        // is null, with a null image in that case.
        activityHolder.activity.loadImage(activityHolder.activity.splashImageView, endCardConfig?.image)
    }

    private fun closeScreen() {
        // onHidden is reported only on this path, before finish.
        tracker.onHidden()
        activityHolder.activity.finish()
    }

    // State Application
    private fun applyStateChanges(
        panel: PanelState? = panelState,
        progress: ProgressState? = progressState,
        image: ImageStyle? = imageStyle,
        timer: TimerState? = timerState,
        splash: SplashState? = splashState,
        button: ButtonState? = buttonState,
        countdown: CountdownState? = countdownState
    ) {
        // Every field is written before anything renders, and all seven are rendered even when
        // only one changed. A null argument both clears the cache and renders null.
        panelState = panel
        progressState = progress
        imageStyle = image
        timerState = timer
        splashState = splash
        buttonState = button
        countdownState = countdown
        val activity = activityHolder.activity
        activity.render(panel)
        activity.render(progress)
        activity.render(image)
        activity.render(timer)
        activity.render(splash)
        activity.render(button)
        activity.render(countdown)
    }

    private fun showState(
        autoClose: Boolean,
        show: ShowSpec,
        expiry: ExpiryTiming?,
        button: ButtonSpec?
    ) {
        // The scope is cleared first, as in onPause, before this call launches any new panel or
        // countdown job.
        scope.clear()
        val showDelay = show.delay
        if (showDelay == null) {
            val panel = PanelState(
                show.count,
                show.orientation.toCardType(),
                if (autoClose) AutoMode else ManualMode
            )
            val buttonState = button?.toButtonState()
            applyStateChanges(panel = panel, button = buttonState)
        } else {
            // The wait is the spec's delay minus the time delayedInteractionTimer reports. For
            // example, a 5s delay with 3s elapsed hides the panel and button and shows them after
            // 2s, while 3s of delay with 4s elapsed shows them at once.
            val duration = showDelay - delayedInteractionTimer.elapsed()
            if (duration > Duration.ZERO) {
                applyStateChanges(panel = null, button = null)
                scope.launch(dispatchers.main) {
                    delay(duration)
                    val panel = PanelState(
                        show.count,
                        show.orientation.toCardType(),
                        if (autoClose) AutoMode else ManualMode
                    )
                    val buttonState = button?.toButtonState()
                    applyStateChanges(panel = panel, button = buttonState)
                }
            } else {
                val panel = PanelState(
                    show.count,
                    show.orientation.toCardType(),
                    if (autoClose) AutoMode else ManualMode
                )
                val buttonState = button?.toButtonState()
                applyStateChanges(panel = panel, button = buttonState)
            }
        }
        if (expiry != null) {
            // The countdown rounds any partial second up. For example, an expiry of 10s with 2.4s
            // elapsed leaves 7.6s, so 8 shows first, 7 after 0.6s, and then one less each second
            // down to 0.
            val duration = expiry.expiry - delayedInteractionTimer.elapsed()
            if (duration > Duration.ZERO) {
                var seconds = duration.inWholeSeconds.toInt()
                var fraction = duration - seconds.toDuration(DurationUnit.SECONDS)
                // No action on reaching 0 is taken in this method; the trigger action only travels
                // inside each CountdownState.
                val countdown = if (fraction > Duration.ZERO) {
                    CountdownState(seconds + 1, expiry.trigger.toTriggerAction())
                } else {
                    CountdownState(seconds, expiry.trigger.toTriggerAction())
                }
                applyStateChanges(countdown = countdown)
                scope.launch(dispatchers.main) {
                    // Wait out the partial second first, then tick down whole seconds
                    if (fraction > Duration.ZERO) {
                        delay(fraction)
                        fraction = Duration.ZERO
                        applyStateChanges(countdown = CountdownState(seconds, expiry.trigger.toTriggerAction()))
                    }
                    while (seconds > 0) {
                        delay(1.seconds)
                        seconds -= 1
                        applyStateChanges(countdown = CountdownState(seconds, expiry.trigger.toTriggerAction()))
                    }
                }
            } else {
                // An expiry already passed or absent removes any countdown left from an earlier
                // state.
                applyStateChanges(countdown = null)
            }
        } else {
            applyStateChanges(countdown = null)
        }
    }

    // Action Helpers
    private fun performPrimaryAction(x: Float, y: Float, type: String) {
        // A non-null localFile takes precedence: the file is opened and no tap is tracked. When
        // both localFile and promoAction are null, nothing happens.
        if (localFile == null) {
            if (promoAction != null) {
                tracker.trackTap(x, y, type)
                activityHolder.openPromoAction(promoAction)
            }
        } else {
            val activity = activityHolder.activity
            activity.startActivity(openFile(activity, localFile))
        }
    }

    private fun handleTapEvent(event: String, type: String) {
        // The throttle is checked and restarted before the state is examined, so a panel tap on
        // the end card, or a video tap rejected by the elapsed gate, still restarts
        // interactionTimer.
        if (interactionTimer.elapsed() < tapThrottle) return
        interactionTimer.restart()
        when (val currentState = state) {
            is VideoState -> {
                if (currentState.state.elapsed > endCardTapTimer.elapsed()) return
                tracker.track(event, null)
                when (currentState.state.hook) {
                    is OpenOnVideoTap -> performPrimaryAction(0f, 0f, type)
                    is AdvanceOnVideoTap -> {
                        if (playableConfig != null) showPlayable(playableConfig!!)
                        else {
                            if (promoAction != null) {
                                tracker.trackTap(0f, 0f, type)
                                activityHolder.openPromoAction(promoAction)
                            }
                            closeScreen()
                        }
                    }
                }
            }
            is PlayableState -> {
                tracker.track(event, null)
                performPrimaryAction(0f, 0f, type)
            }
            else -> {}
        }
    }

    // Helpers
    private fun ButtonSpec.toButtonState(): ButtonState =
        when (this) {
            is GetButtonSpec -> {
                // Each conversion tracks a shown event, so every showState call that builds a
                // button also logs it.
                tracker.track("get_button_shown", null)
                GetButtonState(this.url)
            }
            is StorePanelSpec -> {
                tracker.track("store_panel_shown", null)
                StorePanelState(this.rating, this.reviews, this.downloads)
            }
        }

    private fun Orientation.toCardType(): CardType =
        when (this) {
            is PortraitOrientation -> PortraitCard
            is LandscapeOrientation -> LandscapeCard
        }

    private fun ImageSpec.toImageStyle(): ImageStyle =
        when (this) {
            is FitImage -> FitStyle
            is FillImage -> FillStyle
            is CropImage -> CropStyle
            is CenterImage -> CenterStyle
        }

    private fun ExpiryTrigger.toTriggerAction(): TriggerAction =
        when (this) {
            is CloseTrigger -> CloseTriggerAction
            is SkipTrigger -> SkipTriggerAction
            is ClickTrigger -> ClickTriggerAction
            is NoneTrigger -> NoneTriggerAction
        }
}
