/*
 * Static factory that builds a new PromoLoader around the service locator on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoLoaderFactory {

    @NotNull
    public static final PromoLoader createPromoLoader(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new PromoLoader(serviceLocator);
    }

}
