package pellevan.saypromo.impl;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Shared constants. oneSecond is a kotlin Duration in its packed long form.
 */
public abstract class DurationConstants {

    public static final int zero = 0;

    private static final long oneSecond;

    public static final long getOneSecond() {
        return oneSecond;
    }

    static {
        // Computed once when the class loads, then reused for every call.
        oneSecond = DurationKt.toDuration(1, DurationUnit.SECONDS);
    }
}
