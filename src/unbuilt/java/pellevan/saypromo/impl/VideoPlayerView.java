/*
 * TextureView that plays one local media file through an ExoPlayer and reports playback and taps
 * to a VideoPlaybackCallbacks. setSource releases any earlier player, then builds, wires and
 * prepares a new one; play and pause act only while a player exists, and releasePlayer detaches
 * and frees it. The shared VideoPlayerListener forwards player state changes and errors, while
 * onTouchEvent records where a press began and the click listener reports that point. Layout keeps
 * the video's aspect ratio using the size given to setVideoSize.
 */
package pellevan.saypromo.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pellevan.saypromo.widget.SayPromoVideoPlayerView;

public abstract class VideoPlayerView extends TextureView {

    @NotNull
    private final VideoPlayerListener playerListener = new VideoPlayerListener((SayPromoVideoPlayerView) this);

    /**
     * Null until setSource and again after releasePlayer; play, pause and releasePlayer each check
     * for null first.
     */
    @Nullable
    private ExoPlayer player;

    @Nullable
    private VideoPlaybackCallbacks callbacks;

    /**
     * Video pixel size from setVideoSize; while either is 0 or less, onMeasure collapses the view
     * to 0x0.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Press location as fractions of the view size, set on ACTION_DOWN and read when the click
     * fires.
     */
    private float touchX;
    private float touchY;

    public VideoPlayerView(@NotNull Context context) {
        super(context);

        // A click reports the last recorded press point, not a position taken from the click
        // itself.
        setOnClickListener(view -> handleClick(this, view));
    }

    public VideoPlayerView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(view -> handleClick(this, view));
    }

    /**
     * These static accessors let VideoPlayerListener read the private fields.
     */
    @Nullable
    public static final VideoPlaybackCallbacks getCallbacks(@NotNull VideoPlayerView videoPlayerView) {
        return videoPlayerView.callbacks;
    }

    @Nullable
    public static final Player getPlayer(@NotNull VideoPlayerView videoPlayerView) {
        return videoPlayerView.player;
    }

    public final void setCallbacks(@Nullable VideoPlaybackCallbacks videoPlaybackCallbacks) {
        this.callbacks = videoPlaybackCallbacks;
    }

    public final void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        // Layout must run again for onMeasure to apply the new aspect ratio.
        requestLayout();
    }

    public final void setSource(@NotNull MediaFile source) {
        // Releasing first keeps just one player bound to this texture and listener at a time.
        releasePlayer();

        ExoPlayer exoPlayer = new ExoPlayer.Builder(getContext()).build();
        this.player = exoPlayer;
        // The listener is added before prepare so the later READY transition reaches it.
        exoPlayer.addListener(this.playerListener);
        exoPlayer.setVideoTextureView(this);

        // Only LocalMediaFile is handled; any other MediaFile throws after the new player is
        // already stored, so a later releasePlayer still frees it.
        if (source instanceof LocalMediaFile) {
            // The file's absolute path serves as the URI string for the media item.
            MediaItem mediaItem = MediaItem.fromUri(((LocalMediaFile) source).getFile().getAbsolutePath());

            exoPlayer.addMediaItem(mediaItem);
            exoPlayer.prepare();
        }
        else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public final void releasePlayer() {
        ExoPlayer exoPlayer = this.player;

        if (exoPlayer == null) {
            return;
        }

        // Cleared first so play, pause and the listener find no player while teardown runs.
        this.player = null;

        if (exoPlayer.isPlaying()) {
            exoPlayer.stop();
        }

        exoPlayer.removeListener(this.playerListener);
        exoPlayer.setVideoTextureView(null);
        // A released ExoPlayer can't be reused; setSource must build a new one.
        exoPlayer.release();
    }

    public final void play() {
        ExoPlayer player = this.player;

        if (player == null) {
            return;
        }

        if (!player.isPlaying()) {
            // Progress is reported right after play is requested; before preparation finishes the
            // duration may still be C.TIME_UNSET.
            player.play();

            VideoPlaybackCallbacks callbacks = this.callbacks;
            if (callbacks != null) {
                callbacks.onProgress(player.getDuration(), player.getCurrentPosition());
            }
        }
    }

    public final void pause() {
        ExoPlayer player = this.player;

        if (player == null) {
            return;
        }

        // A player that is already paused is left alone.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    // Keeps the video's aspect ratio inside the available space; nothing is shown until a size is set.
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;

        if (videoWidth <= 0 || videoHeight <= 0) {
            setMeasuredDimension(0, 0);} else {
            // Only the spec sizes are used and the modes ignored, so a size of 0 in either
            // direction measures the view as 0 there.
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

            // Cross-multiplying compares aspect ratios without division. For example, a 1920x1080
            // video in 1000x1000 gives 1,920,000 against 1,080,000, so the width stays 1000 and
            // the height becomes 1,080,000 / 1920 = 562.
            int heightSizeVideoWidth = heightSize * videoWidth;
            int widthSizeVideoHeight = widthSize * videoHeight;

            if (heightSizeVideoWidth < widthSizeVideoHeight) {
                // The space is relatively wider than the video, so the height fills and the width
                // shrinks, truncated by integer division.
                setMeasuredDimension(heightSizeVideoWidth / videoHeight, heightSize);
            } else if (heightSizeVideoWidth > widthSizeVideoHeight) {
                setMeasuredDimension(widthSize, widthSizeVideoHeight / videoWidth);
            } else {
                // Equal ratios fill both dimensions exactly.
                setMeasuredDimension(widthSize, heightSize);
            }
        }
    }

    // Remembers where the touch started, relative to the view's size.
    @Override
    public final boolean onTouchEvent(@NotNull MotionEvent event) {
        // Only ACTION_DOWN updates the point; for example, a press at (50, 150) in a 200x300 view
        // stores 0.25 and 0.5.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX() / getWidth();
            this.touchY = event.getY() / getHeight();
        }

        // Passing the event on lets View's own handling detect the click that reaches handleClick.
        return super.onTouchEvent(event);
    }

    private static final void handleClick(VideoPlayerView videoPlayerView, View view) {
        VideoPlaybackCallbacks callbacks = videoPlayerView.callbacks;

        if (callbacks != null) {
            // The stored fractions go out through onSizeChanged, so its x and y are tap positions
            // relative to the view, not a size.
            callbacks.onSizeChanged(videoPlayerView.touchX, videoPlayerView.touchY);
        }
    }
}
