/*
 * Gives access to a non-null PromoStore, matching the method StoreHolder declares.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public interface StoreProvider {

    @NotNull
    PromoStore getStore();

}
