/*
 * Static factory that returns a new FlagHolder, initially false, per call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class FlagHolderFactory {

    @NotNull
    public static final FlagHolder createFlagHolder() {
        return new FlagHolder();
    }

}
