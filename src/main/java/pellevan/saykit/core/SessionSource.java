package pellevan.saykit.core;

/**
 * Supplies the Analytics2 instance.
 */
public interface SessionSource {
    Analytics2 getAnalytics();
}
