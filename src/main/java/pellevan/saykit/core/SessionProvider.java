package pellevan.saykit.core;

/**
 * Supplies the Analytics2 instance to session code.
 */
public interface SessionProvider {
    Analytics2 getAnalytics();
}
