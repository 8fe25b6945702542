/*
 * Stateless, empty VideoVariant implementation carrying nothing beyond its type.
 */
package pellevan.saypromo.impl;

public final class AlternativeVideoVariant implements VideoVariant {
}
