/*
 * Declares a final class implementing TriggerKind that adds no members.
 */
package pellevan.saypromo.impl;

public final class PromoHandler implements TriggerKind {

}
