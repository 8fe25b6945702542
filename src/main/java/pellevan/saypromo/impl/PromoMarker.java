/*
 * Marker interface with no methods; implementations carry meaning by type alone.
 */
package pellevan.saypromo.impl;

public interface PromoMarker {
}
