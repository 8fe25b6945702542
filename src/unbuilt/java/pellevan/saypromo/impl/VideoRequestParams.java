/*
 * Immutable bundle of request inputs: a required token, URL and ExpiryTiming, plus an optional
 * ShowSpec and tag. Getter names don't match the returned types: getId yields the ShowSpec and
 * getOptions the ExpiryTiming. Sessions receive it through CacheConfig.getSettings.
 */
package pellevan.saypromo.impl;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoRequestParams {

    @NotNull
    private final String token;

    @Nullable
    private final ShowSpec id;

    @NotNull
    private final HttpUrl url;

    @NotNull
    private final ExpiryTiming options;

    @Nullable
    private final String tag;

    public VideoRequestParams(@Nullable ShowSpec showSpec, @NotNull String token, @Nullable String tag, @NotNull HttpUrl httpUrl, @NotNull ExpiryTiming expiryTiming) {
        // The constructor takes showSpec first, then token, tag, URL and timing, which differs
        // from the field order.
        this.id = showSpec;
        this.token = token;
        this.tag = tag;
        this.url = httpUrl;
        this.options = expiryTiming;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final ShowSpec getId() {
        return this.id;
    }

    @NotNull
    public final HttpUrl getUrl() {
        return this.url;
    }

    @NotNull
    public final ExpiryTiming getOptions() {
        return this.options;
    }

    @Nullable
    public final String getTag() {
        return this.tag;
    }

}
