/*
 * ComponentHolder with only a ContentConfig; ComponentPair adds a PromoConfig, and StorageHolder
 * holds a PromoConfig alone.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public final class SingleComponentHolder implements ComponentHolder {

    @NotNull
    private final ContentConfig first;

    public SingleComponentHolder(@NotNull ContentConfig contentConfig) {
        this.first = contentConfig;
    }

    @NotNull
    public final ContentConfig getFirst() {
        return this.first;
    }

}
