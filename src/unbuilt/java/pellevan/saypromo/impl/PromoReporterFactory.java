/*
 * Static factory that builds a new PromoReporter around the service locator on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class PromoReporterFactory {

    @NotNull
    public static final PromoReporter createPromoReporter(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new PromoReporter(serviceLocator);
    }

}
