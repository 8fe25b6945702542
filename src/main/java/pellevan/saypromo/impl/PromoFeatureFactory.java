/*
 * Static factory that returns a fresh PromoFeatureImpl, typed as PromoFeature, on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoFeatureFactory {

    @NotNull
    public static final PromoFeature createPromoFeature() {
        return new PromoFeatureImpl();
    }

}
