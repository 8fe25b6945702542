/*
 * Stateless, empty VideoStyle implementation carrying nothing beyond its type.
 */
package pellevan.saypromo.impl;

public final class AlternativeVideoStyle implements VideoStyle {
}
