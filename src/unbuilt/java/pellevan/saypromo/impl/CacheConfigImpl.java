/*
 * Immutable holder that SessionStarterImpl builds for each started session, handing back the six
 * values it was given. Field and parameter names are crossed: the constructor's state parameter is
 * stored in the callbacks field and returned by getState, while its callbacks parameter goes into
 * the state field and comes back from getTracker. The tracker field holds the PromoAction and is
 * returned by getHandler.
 */
package pellevan.saypromo.impl;

import java.io.File;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CacheConfigImpl implements CacheConfig {

    @NotNull
    private final PlayerCallbacks callbacks;

    @NotNull
    private final ContentSource state;

    @Nullable
    private final File file;

    @NotNull
    private final HttpUrl url;

    @NotNull
    private final PromoAction tracker;

    @NotNull
    private final VideoRequestParams params;

    public CacheConfigImpl(@NotNull PlayerCallbacks state, @NotNull ContentSource callbacks, @Nullable File file, @NotNull HttpUrl baseUrl, @NotNull PromoAction tracker, @NotNull VideoRequestParams params) {
        this.callbacks = state;
        this.state = callbacks;
        // Null when the show request carried no cache directory info, as SessionStarterImpl passes
        // it.
        this.file = file;
        this.url = baseUrl;
        this.tracker = tracker;
        this.params = params;
    }

    @Override
    @NotNull
    public final PlayerCallbacks getState() {
        return this.callbacks;
    }

    @Override
    @NotNull
    public final ContentSource getTracker() {
        return this.state;
    }

    @Override
    @NotNull
    public final PromoAction getHandler() {
        return this.tracker;
    }

    @Override
    @Nullable
    public final File getCacheDir() {
        return this.file;
    }

    @Override
    @NotNull
    public final HttpUrl getBaseUrl() {
        return this.url;
    }

    @Override
    @NotNull
    public final VideoRequestParams getSettings() {
        return this.params;
    }

}
