/*
 * Supplies an Android Context, which DeviceInfo both implements and delegates to.
 */
package pellevan.saypromo.impl;

import android.content.Context;

public interface ContextProvider {
    public Context getContext();
}
