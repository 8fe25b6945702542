/*
 * Keeps an integer version in memory and persists it to the "SayPromo" SharedPreferences file
 * under "version_cache". The constructor loads the stored value, defaulting to 0, and setVersion
 * updates memory and storage together; both accessors synchronize on the store.
 */
package pellevan.saypromo.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class VersionStore implements VersionCache, VersionContextProvider {

    @NotNull
    private final VersionContextProvider context;

    @NotNull
    private final SharedPreferences preferences;

    private int version;

    VersionStore(pellevan.saypromo.ServiceLocator serviceLocator) {
        // Must be assigned first, because getContext reads this field.
        this.context = serviceLocator;
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = getContext().getSharedPreferences("SayPromo", 0);
        // Loading through setVersion also writes the value just read back to the preferences.
        setVersion(this.preferences.getInt("version_cache", 0));
    }

    public final synchronized int getVersion() {
        return this.version;
    }

    public final synchronized void setVersion(int version) {
        this.version = version;
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // without reporting failure.
        this.preferences.edit().putInt("version_cache", version).apply();
    }

    @Override // pellevan.saypromo.impl.VersionContextProvider
    @NotNull
    public Context getContext() {
        return this.context.getContext();
    }

}
