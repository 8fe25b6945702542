/*
 * Read-only view of a started session: getState returns the PlayerCallbacks, getTracker the
 * ContentSource and getHandler the PromoAction; the cache directory alone may be null.
 */
package pellevan.saypromo.impl;

import java.io.File;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CacheConfig {

    @NotNull
    PlayerCallbacks getState();

    @NotNull
    ContentSource getTracker();

    @NotNull
    PromoAction getHandler();

    @Nullable
    File getCacheDir();

    @NotNull
    HttpUrl getBaseUrl();

    @NotNull
    VideoRequestParams getSettings();

}
