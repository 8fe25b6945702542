/*
 * Looks up the app's cache, files and external cache directories once, at construction, from the
 * Context the service locator supplies, then serves them from fields. Only the external cache
 * lookup is guarded: any Throwable there is swallowed and stored as null, while a failure on the
 * internal directories escapes the constructor.
 */
package pellevan.saypromo.impl;

import android.content.Context;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectoryHolder implements DirectoryProvider, DirectoryContextProvider {

    @NotNull
    private final DirectoryContextProvider context;

    @Nullable
    private final File externalCacheDir;

    @NotNull
    private final File filesDir;

    @NotNull
    private final File cacheDir;

    @Nullable
    private File findExternalCacheDir() {
        File externalCacheDir;
        try {
            // Android can also return null here when shared storage is unavailable, so both cases
            // end as null.
            externalCacheDir = this.context.getContext().getExternalCacheDir();
        } catch (Throwable th) {
            externalCacheDir = null;
        }
        return externalCacheDir;
    }

    DirectoryHolder(pellevan.saypromo.ServiceLocator serviceLocator) {
        this.context = serviceLocator;
        // getContext reads the context field, so the locator must be assigned before these
        // lookups.
        this.cacheDir = getContext().getCacheDir();
        this.filesDir = getContext().getFilesDir();
        this.externalCacheDir = findExternalCacheDir();
    }

    @Nullable
    public final File getExternalCacheDir() {
        return this.externalCacheDir;
    }

    @NotNull
    public final File getCacheDir() {
        return this.cacheDir;
    }

    @NotNull
    public final File getFilesDir() {
        return this.filesDir;
    }

    @Override
    @NotNull
    public Context getContext() {
        return this.context.getContext();
    }
}
