/*
 * Static factory that builds a SessionHolderImpl whose starter comes from the given service
 * locator.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class SessionHolderFactory {

    @NotNull
    public static final SessionHolderImpl createSessionHolder(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new SessionHolderImpl(serviceLocator);
    }

}
