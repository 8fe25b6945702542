package pellevan.saykit.core;

/**
 * Logger, analytics and storage needed by session code.
 */
public interface SessionComponents {
    Logger getLogger();

    Analytics2 getAnalytics();

    CounterState getStorage();
}
