/*
 * Static factory that returns a new SessionStarterImpl, typed as SessionStarter, on each call.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class SessionStarterFactory {

    @NotNull
    public static final SessionStarter createSessionStarter() {
        return new SessionStarterImpl();
    }

}
