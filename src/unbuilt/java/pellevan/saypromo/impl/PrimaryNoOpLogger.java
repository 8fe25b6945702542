/*
 * Stateless CardType singleton; the private constructor leaves instance as the sole object.
 */
package pellevan.saypromo.impl;

public final class PrimaryNoOpLogger implements CardType {

    public static final PrimaryNoOpLogger instance = new PrimaryNoOpLogger();

    private PrimaryNoOpLogger() {
    }

}
