/*
 * Turns media3 player events into the VideoPlaybackCallbacks of the view that owns it. Each event
 * reads the callbacks, and the player when needed, through VideoPlayerView's static getters, and
 * is dropped while no callbacks are set.
 */
package pellevan.saypromo.impl;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import org.jetbrains.annotations.NotNull;

import pellevan.saypromo.SayPromoThrowable;
import pellevan.saypromo.widget.SayPromoVideoPlayerView;

public final class VideoPlayerListener implements Player.Listener {

    @NotNull
    final VideoPlayerView view;

    /**
     * Takes the widget subclass but stores it as its VideoPlayerView base.
     */
    VideoPlayerListener(@NotNull SayPromoVideoPlayerView videoPlayerView) {
        this.view = videoPlayerView;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        VideoPlaybackCallbacks callbacks = VideoPlayerView.getCallbacks(this.view);

        if (callbacks == null) {
            return;
        }

        // READY reports the duration with position 0 as the first progress value, ENDED reports
        // onEnded, and all other states are ignored.
        if (state == Player.STATE_READY) {
            Player player = VideoPlayerView.getPlayer(this.view);

            if (player == null) {
                return;
            }

            // The duration can be unknown, which media3 reports as C.TIME_UNSET.
            callbacks.onProgress(player.getDuration(), 0);
        } else if (state == Player.STATE_ENDED) {
            callbacks.onEnded();
        }
    }

    @Override
    public void onPlayerError(@NotNull PlaybackException error) {
        VideoPlaybackCallbacks callbacks = VideoPlayerView.getCallbacks(this.view);

        if (callbacks == null) {
            return;
        }

        // The message carries the player's error code name and message text.
        callbacks.onError(new SayPromoThrowable.Video(new StringBuilder("[VideoPlayerView][onPlayerError] error=").append(error.getErrorCodeName()).append(", message=").append(error.getMessage()).toString()));
    }
}
