/*
 * Exposes a component registry, a logger and analytics.
 */
package pellevan.saykit.core;

public interface ComponentProvider {
    ComponentRegistry getRegistry();
    Logger getLogger();
    Analytics2 getAnalytics();
}
