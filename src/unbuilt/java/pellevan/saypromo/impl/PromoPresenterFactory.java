/*
 * Static factory that builds a new PromoPresenter around the service locator on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoPresenterFactory {

    @NotNull
    public static final PromoPresenter createPromoPresenter(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new PromoPresenter(serviceLocator);
    }
}
