/*
 * Package-private, stateless PromoModule implementation with only a no-argument constructor.
 */
package pellevan.saypromo.impl;

final class PromoModuleImpl implements PromoModule {

    public PromoModuleImpl() {
    }

}
