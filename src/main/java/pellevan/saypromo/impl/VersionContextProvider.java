/*
 * Supplies an Android Context, which VersionStore uses to open its SharedPreferences.
 */
package pellevan.saypromo.impl;

import android.content.Context;

public interface VersionContextProvider {
    public Context getContext();
}
