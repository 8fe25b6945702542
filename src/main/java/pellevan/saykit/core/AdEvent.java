/*
 * Marker interface with no members, implemented by MaxAdEvent.
 */
package pellevan.saykit.core;

public interface AdEvent {
}
