/*
 * Gives access to a RequestFactory and a ResponseStore, both non-null.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public interface NetworkServices {

    @NotNull
    RequestFactory getRequestFactory();

    @NotNull
    ResponseStore getResponseStore();

}
