/*
 * Static factory that builds a new PromoTracker around the service locator on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoTrackerFactory {

    @NotNull
    public static final PromoTracker createPromoTracker(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new PromoTracker(serviceLocator);
    }

}
