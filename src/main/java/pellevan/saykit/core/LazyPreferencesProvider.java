/*
 * Returns the registry's SharedPreferences through its shared Lazy, which is resolved on first
 * access.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlin.Lazy;

public final class LazyPreferencesProvider implements PreferencesProvider {
    public final Lazy lazyPreferences = DependencyRegistry.sharedPreferences;

    @Override
    public SharedPreferences getPreferences() {
        return (SharedPreferences)this.lazyPreferences.getValue();
    }
}
