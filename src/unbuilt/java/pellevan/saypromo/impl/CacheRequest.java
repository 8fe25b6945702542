/*
 * Immutable cache operation: an optional target file, the URL to fetch and a size limit. All three
 * are stored as given; nothing here checks the file or the limit, so a null file or a limit of
 * zero or less reaches whoever reads the request.
 */
package pellevan.saypromo.impl;

import java.io.File;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CacheRequest implements CacheOperation {

    @Nullable
    private final File file;

    @NotNull
    private final HttpUrl url;
    private final long maxSize;

    public CacheRequest(@Nullable File file, @NotNull HttpUrl httpUrl, long maxSize) {
        this.file = file;
        this.url = httpUrl;
        this.maxSize = maxSize;
    }

    @Nullable
    public final File getFile() {
        return this.file;
    }

    @NotNull
    public final HttpUrl getUrl() {
        return this.url;
    }

    public final long getMaxSize() {
        return this.maxSize;
    }

}
