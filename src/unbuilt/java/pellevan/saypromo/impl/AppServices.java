/*
 * Bundles the shared services a component needs: SDK config, dispatcher provider, action runner,
 * advertising ID manager, coroutine scope, ID generator and session store, each returned non-null.
 */
package pellevan.saypromo.impl;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.manager.AdvertisingIdManager;

public interface AppServices {

    @NotNull
    SdkConfig getSdkConfig();

    @NotNull
    DispatcherProvider getDispatcherProvider();

    @NotNull
    ActionRunner getActionRunner();

    @NotNull
    AdvertisingIdManager getAdvertisingIdManager();

    @NotNull
    CoroutineScope getScope();

    @NotNull
    IdGenerator getIdGenerator();

    @NotNull
    SessionStore getSessionStore();

}
