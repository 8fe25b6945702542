/*
 * Marker sub-interface of AdEvent that adds no members.
 */
package pellevan.saykit.core;

public interface BaseAdEvent extends AdEvent {
}
