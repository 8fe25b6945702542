/*
 * Implementers hand over the Analytics2 instance whenever it is asked for.
 */
package pellevan.saykit.core;

/**
 * Supplies the Analytics2 instance the SDK versions are reported with.
 */
public interface SdkVersionServices {
    Analytics2 getAnalytics();
}
