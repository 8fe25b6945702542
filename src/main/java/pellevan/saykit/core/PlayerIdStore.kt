/*
 * The id is volatile, so a write through update() is visible to readers on other threads.
 */
package pellevan.saykit.core

/**
 * The host's player id; null when none is set.
 */
class PlayerIdStore {
    @Volatile
    var playerId: String? = null
        private set

    fun update(id: String?) {
        playerId = id
    }
}
