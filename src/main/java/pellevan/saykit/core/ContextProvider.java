/*
 * Gives access to a logger and an Android Context.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ContextProvider {
    Logger getLogger();

    Context getContext();
}
