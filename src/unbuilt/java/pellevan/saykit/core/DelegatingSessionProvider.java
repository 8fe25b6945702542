package pellevan.saykit.core;

/**
 * Forwards getAnalytics to the container. The cache starts as an EmptySessionCache and can be
 * replaced.
 */
public final class DelegatingSessionProvider implements SessionProvider {
    public SessionCache cache;
    public final SessionProvider delegate;

    public DelegatingSessionProvider(ComponentContainer delegate) {
        this.delegate = delegate;
        this.cache = new EmptySessionCache(0);
    }

    @Override
    public Analytics2 getAnalytics() {
        return this.delegate.getAnalytics();
    }
}
