/*
 * Supplies the SharedPreferences instance used for persisted settings.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
