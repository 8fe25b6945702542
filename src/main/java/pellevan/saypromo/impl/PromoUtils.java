/*
 * Holds no members; its package-private constructor limits instantiation to this package.
 */
package pellevan.saypromo.impl;

public final class PromoUtils {
    PromoUtils() {}
}
