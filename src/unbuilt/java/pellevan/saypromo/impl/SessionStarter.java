/*
 * Builds the CacheConfig for a show request, wiring in the given player callbacks.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public interface SessionStarter {

    @NotNull
    CacheConfig startSession(@NotNull ShowRequest request, @NotNull PlayerCallbacks playerCallbacks);

}
