/*
 * Reads the id at call time, so it must run after PlayerIdStore.update. A null id is sent as an
 * empty crash key.
 */
package pellevan.saykit.core

/**
 * Passes the stored player id on to crash reports.
 */
class PlayerIdentity {
    fun onPlayerIdChanged() {
        val playerId = DependencyRegistry.playerIdStore.value.playerId
        DependencyRegistry.crashReporter.value.crashlytics.setCustomKey("player_id", playerId ?: "")
        DependencyRegistry.logger.value.log("[PlayerIdentity] playerId=$playerId")
    }
}
