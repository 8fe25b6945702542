/*
 * Package-private, stateless PromoFeature implementation; outside code reaches it through
 * PromoFeatureFactory.
 */
package pellevan.saypromo.impl;

final class PromoFeatureImpl implements PromoFeature {

    public PromoFeatureImpl() {
    }

}
