/*
 * Static factory that returns a new, separate EmptyFactory on every call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class EmptyFactoryCreator {

    @NotNull
    public static final EmptyFactory createEmptyFactory() {
        return new EmptyFactory();
    }

}
