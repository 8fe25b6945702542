/*
 * ComponentHolder with only a PromoConfig, the counterpart of SingleComponentHolder; ComponentPair
 * carries both configs.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public final class StorageHolder implements ComponentHolder {

    @NotNull
    private final PromoConfig storage;

    public StorageHolder(@NotNull PromoConfig promoConfig) {
        this.storage = promoConfig;
    }

    @NotNull
    public final PromoConfig getStorage() {
        return this.storage;
    }

}
