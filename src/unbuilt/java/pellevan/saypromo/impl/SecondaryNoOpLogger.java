/*
 * Stateless CardType singleton; the private constructor leaves instance as the sole object.
 */
package pellevan.saypromo.impl;

public final class SecondaryNoOpLogger implements CardType {

    public static final SecondaryNoOpLogger instance = new SecondaryNoOpLogger();

    private SecondaryNoOpLogger() {
    }

}
