/*
 * Shared duration constants: an integer zero and one second as a Kotlin Duration, held as a long
 * because that value class is a long on the JVM.
 */
package pellevan.saypromo.impl;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class DurationConstants {

    public static final int zero = 0;

    private static final long oneSecond = DurationKt.toDuration(1, DurationUnit.SECONDS);

    public static final long getOneSecond() {
        return oneSecond;
    }
}
