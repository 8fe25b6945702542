package pellevan.saykit.core

import kotlinx.coroutines.withContext

/**
 * Makes sure the remote config is loaded, then invokes the remote config updated callback on the callback dispatcher.
 */
class RemoteConfigUpdateJob {
    suspend fun run() {
        // The callback runs only after ensureLoaded returns.
        RemoteConfigManager.ensureLoaded()
        RemoteConfigManager.logger.debug("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")
        // The callback is invoked on the background dispatcher, whichever dispatcher called run.
        withContext(DependencyRegistry.dispatchers.value.background()) {
            RemoteConfigCallbackInvoker("[RemoteConfigManager][callRemoteConfigUpdatedCallback]")()
        }
    }
}
