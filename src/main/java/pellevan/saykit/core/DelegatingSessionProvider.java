/*
 * Forwards getAnalytics to a delegate and also holds a session cache that can be replaced.
 */
package pellevan.saykit.core;

public final class DelegatingSessionProvider implements SessionProvider {
    public SessionCache cache;
    public final SessionProvider delegate;

    public DelegatingSessionProvider(DependencyProvider delegate) {
        this.delegate = delegate;
        // Starts as a SessionState built from 0 until setSession replaces it.
        this.cache = new SessionState(0);
    }

    public void setSession(SessionCache session) {
        this.cache = session;
    }

    @Override
    public Analytics2 getAnalytics() {
        return this.delegate.getAnalytics();
    }
}
