/*
 * Static factory that builds a new SessionStore from the service locator on every call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class SessionStoreFactory {

    @NotNull
    public static final SessionStore createSessionStore(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new SessionStore(serviceLocator);
    }

}
