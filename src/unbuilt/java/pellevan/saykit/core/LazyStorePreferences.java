/*
 * Returns SharedPreferences from a Lazy taken from the registry when this object is created; the
 * Lazy is resolved on the first call.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlin.Lazy;

public final class LazyStorePreferences implements StorePreferencesProvider {
    public final Lazy lazyPreferences = DependencyRegistry.sharedPreferencesLazy();

    @Override
    public SharedPreferences getPreferences() {
        return (SharedPreferences)this.lazyPreferences.getValue();
    }
}
