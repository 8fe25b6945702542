/*
 * Serializes objects to JSON with the Gson instance from the dependency registry and trims the
 * result.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import pellevan.shared.util.StringKt;

public final class JsonUtil {
    public static final String toJson(Object obj, Type type) {
        String json = StringKt.getTrimOrNullIfBlank(getGson().toJson(obj, type));
        // Output that is blank after trimming counts as a failure, so callers never receive empty
        // JSON.
        if (json == null) {
            throw new IllegalArgumentException("Failed to serialize object");
        } else {
            return json;
        }
    }

    public static Gson getGson() {
        return DependencyRegistry.gson.getValue();
    }
}
