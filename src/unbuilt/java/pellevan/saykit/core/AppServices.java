/*
 * Groups a logger, analytics, a crash reporter, a dispatcher holder and an ad manager.
 */
package pellevan.saykit.core;

public interface AppServices {
    Logger getLogger();
    Analytics2 getAnalytics();
    CrashReporter getConfig();
    DispatcherHolder getStore();
    AdManager getAdManager();
}
