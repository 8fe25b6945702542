/*
 * Interface with no members; PromoFeatureFactory returns PromoFeatureImpl instances of it.
 */
package pellevan.saypromo.impl;

public interface PromoFeature {
}
