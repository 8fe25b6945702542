/*
 * Gson adapter that writes a DurationValue to JSON as a whole number of seconds and rebuilds it
 * from that number on read.
 */
package pellevan.saykit.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class DurationAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The JSON value must be a numeric primitive; e.g. 90 becomes a 90-second duration.
        long seconds = json.getAsJsonPrimitive().getAsLong();
        DurationUnit unit = DurationUnit.SECONDS;
        long duration = DurationKt.toDuration(seconds, unit);
        return new DurationValue(duration);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Only whole seconds are written, so a duration of 1.5 seconds serializes as 1.
        return new JsonPrimitive(Duration.getInWholeSeconds_impl(((DurationValue) src).duration));
    }
}
