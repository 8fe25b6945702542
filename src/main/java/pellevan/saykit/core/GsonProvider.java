/*
 * Supplies a Gson instance for JSON serialization.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

public interface GsonProvider {
    Gson getGson();
}
