/*
 * Static factory that builds a DirectoryHolder, resolving app directories from the service
 * locator's Context.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

public abstract class DirectoryFactory {

    @NotNull
    public static final DirectoryHolder createDirectoryHolder(pellevan.saypromo.ServiceLocator serviceLocator) {
        return new DirectoryHolder(serviceLocator);
    }

}
