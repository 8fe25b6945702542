/*
 * Turns a ShowRequest into the CacheConfig for one session. The request's content spec is matched
 * against three shapes, video plus playable, video only and playable only, and each spec's fields
 * are copied into VideoConfig or PlayableConfig objects, with the spec's file wrapped in a
 * LocalMediaFile. The resulting ContentSource, the caller's callbacks, the optional cache
 * directory and the request's base URL, promo action and request params are then packed into a new
 * CacheConfigImpl. A spec of any other type stops the call with NoWhenBranchMatchedException.
 */
package pellevan.saypromo.impl;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SessionStarterImpl implements SessionStarter {

    @Override
    @NotNull
    public final CacheConfig startSession(@NotNull ShowRequest params, @NotNull PlayerCallbacks state) {
        ContentSource content;
        ContentSpec contentSource = params.getContent();

        if (contentSource instanceof VideoAndPlayableSpec) {
            VideoAndPlayableSpec videoAndPlayableSpec = (VideoAndPlayableSpec) contentSource;

            VideoSpec trackerConfig = videoAndPlayableSpec.getVideo();

            // VideoSpec fields are copied in constructor order; the last argument is the literal
            // 0, not a value from the spec.
            VideoConfig videoConfig = new VideoConfig(
                    trackerConfig.isEnabled(),
                    trackerConfig.getShowSpec(),
                    trackerConfig.getDuration(),
                    new LocalMediaFile(trackerConfig.getFile()),
                    trackerConfig.getVariant(),
                    trackerConfig.getStyle(),
                    trackerConfig.getSize(),
                    trackerConfig.getAppearance(),
                    trackerConfig.getBehavior(),
                    trackerConfig.getExpiryTiming(),
                    0
            );

            PlayableSpec playableTrackerConfig = videoAndPlayableSpec.getPlayable();

            PlayableConfig playableConfig = new PlayableConfig(
                    playableTrackerConfig.getShowSpec(),
                    new LocalMediaFile(playableTrackerConfig.getFile()),
                    playableTrackerConfig.getAppearance(),
                    playableTrackerConfig.getBehavior(),
                    playableTrackerConfig.getExpiryTiming()
            );

            // Video and playable configs travel together so one session source carries both.
            content = new VideoAndPlayableSource(videoConfig, playableConfig);
        } else if (contentSource instanceof VideoOnlySpec) {
            VideoOnlySpec trackerConfig = (VideoOnlySpec) contentSource;

            VideoSpec trackerConfig1 = trackerConfig.getVideo();

            // Built exactly as in the combined branch above; a change to either copy must be made
            // in both.
            VideoConfig videoConfig = new VideoConfig(
                    trackerConfig1.isEnabled(),
                    trackerConfig1.getShowSpec(),
                    trackerConfig1.getDuration(),
                    new LocalMediaFile(trackerConfig1.getFile()),
                    trackerConfig1.getVariant(),
                    trackerConfig1.getStyle(),
                    trackerConfig1.getSize(),
                    trackerConfig1.getAppearance(),
                    trackerConfig1.getBehavior(),
                    trackerConfig1.getExpiryTiming(),
                    0
            );

            content = new VideoOnlySource(videoConfig);
        } else if (contentSource instanceof PlayableOnlySpec) {
            PlayableOnlySpec trackerConfig = (PlayableOnlySpec) contentSource;

            PlayableSpec playableTrackerConfig = trackerConfig.getPlayable();

            // Built exactly as in the combined branch; keep both copies in step.
            PlayableConfig playableConfig = new PlayableConfig(
                    playableTrackerConfig.getShowSpec(),
                    new LocalMediaFile(playableTrackerConfig.getFile()),
                    playableTrackerConfig.getAppearance(),
                    playableTrackerConfig.getBehavior(),
                    playableTrackerConfig.getExpiryTiming()
            );

            content = new PlayableOnlySource(playableConfig);
        } else {
            // Reached for a null content spec or any ContentSpec type not listed above; no session
            // is created.
            throw new NoWhenBranchMatchedException();
        }

        CacheDirInfo cacheDirInfo = params.getCacheDirInfo();

        // Stays null when the request has no cache dir info, which CacheConfig.getCacheDir allows.
        @Nullable File cacheDir = null;
        if (cacheDirInfo != null) {
            cacheDir = cacheDirInfo.getDir();
        }

        // CacheConfigImpl takes the callbacks first and the content second, so getState returns
        // the callbacks and getTracker the content.
        return new CacheConfigImpl(
                state,
                content,
                cacheDir,
                params.getBaseUrl(),
                params.getPromoAction(),
                params.getRequestParams()
                );
    }

    public SessionStarterImpl() {
    }
}
