/*
 * Gives access to a LocalStore and a SessionStore, both non-null.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public interface ServicesHolder {

    @NotNull
    LocalStore getLocalStore();

    @NotNull
    SessionStore getSessionStore();

}
