/*
 * Static factory that returns a new EventRegistry per call; no shared instance is kept.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class EventRegistryFactory {

    @NotNull
    public static final EventRegistry createEventRegistry() {
        return new EventRegistry();
    }

}
