/*
 * Class with no members; its package-private constructor confines creation to this package.
 */
package pellevan.saypromo.impl;

public final class EmptyFactory {

    EmptyFactory() {
    }

}
