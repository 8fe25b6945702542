/*
 * ComponentHolder carrying both a ContentConfig and a PromoConfig, fixed at construction.
 * SingleComponentHolder and StorageHolder are the one-value counterparts, holding just the
 * ContentConfig or just the PromoConfig.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public final class ComponentPair implements ComponentHolder {

    @NotNull
    private final ContentConfig first;

    @NotNull
    private final PromoConfig second;

    public ComponentPair(@NotNull ContentConfig contentConfig, @NotNull PromoConfig promoConfig) {
        this.first = contentConfig;
        this.second = promoConfig;
    }

    @NotNull
    public final ContentConfig getFirst() {
        return this.first;
    }

    @NotNull
    public final PromoConfig getSecond() {
        return this.second;
    }

}
