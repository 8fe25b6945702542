/*
 * Exposes the SessionStarter that creates sessions; SessionHolderImpl implements it.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public interface SessionHolder {

    @NotNull
    SessionStarter getSessionFactory();

}
