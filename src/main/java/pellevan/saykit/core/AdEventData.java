/*
 * Marker interface with no members, for ad payload types such as MaxAdWrapper.
 */
package pellevan.saykit.core;

public interface AdEventData {
}
