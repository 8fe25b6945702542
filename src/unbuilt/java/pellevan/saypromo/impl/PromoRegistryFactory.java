/*
 * Static factory that returns a new PromoRegistry on every call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoRegistryFactory {

    @NotNull
    public static final PromoRegistry createPromoRegistry() {
        return new PromoRegistry();
    }

}
