/*
 * Forwards getAnalytics to a component container. It also holds an initialized flag and a cached
 * string, neither of which is set by the constructor.
 */
package pellevan.saykit.core;

public final class SessionDelegate implements SessionHolder, SessionSource {
    public final SessionSource delegate;
    public boolean initialized;
    public String cachedValue;

    @Override
    public Analytics2 getAnalytics() {
        return this.delegate.getAnalytics();
    }

    public SessionDelegate(ComponentContainer delegate) {
        this.delegate = delegate;
    }
}
