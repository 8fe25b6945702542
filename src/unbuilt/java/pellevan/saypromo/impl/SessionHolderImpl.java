/*
 * Holds at most one active session, guarded by the instance's monitor. startSession builds a
 * session through the locator's SessionStarter only when none is held and returns whether it did,
 * so clearSession must run before the next start. The locator must implement SessionHolder, since
 * it is stored as one.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionHolderImpl implements SessionHolder {

    @NotNull
    private final SessionHolder factory;

    @Nullable
    private CacheConfig session;

    SessionHolderImpl(pellevan.saypromo.ServiceLocator serviceLocator) {
        this.factory = serviceLocator;
    }

    @Override
    @NotNull
    public final SessionStarter getSessionFactory() {
        return this.factory.getSessionFactory();
    }

    @Nullable
    public final synchronized CacheConfig getSession() {
        return this.session;
    }

    public final synchronized boolean startSession(@NotNull ShowRequest params, @NotNull PlayerCallbacks callbacks) {
        boolean started;

        if (this.session != null) {
            started = false;
        } else {
            // If the starter throws, session stays null and a later call can try again.
            this.session = getSessionFactory().startSession(params, callbacks);
            started = true;
        }

        return started;
    }

    public final synchronized void clearSession() {
        this.session = null;
    }

}
