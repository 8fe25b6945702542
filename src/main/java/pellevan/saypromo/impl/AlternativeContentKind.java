/*
 * Stateless, empty ContentKind implementation carrying nothing beyond its type.
 */
package pellevan.saypromo.impl;

public final class AlternativeContentKind implements ContentKind {
}
