/*
 * Static factory that builds a VersionStore, which reads its persisted version while it is
 * constructed.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class VersionStoreFactory {

    @NotNull
    public static final VersionStore createVersionStore(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new VersionStore(serviceLocator);
    }

}
