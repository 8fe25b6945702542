/*
 * Interface with no members, implemented by the package-private PromoModuleImpl.
 */
package pellevan.saypromo.impl;

public interface PromoModule {
}
