/*
 * Session ids are random UUIDs. Only ids begun by start() are persisted.
 */
package pellevan.saykit.core

import java.util.UUID

/**
 * The current session id. start() begins a new session and remembers its id, so the next start
 * can still name the session before it.
 */
class SessionManager {
    /**
     * Each instance starts with its own random id, which is never stored until start() replaces
     * it.
     */
    private var id: String = UUID.randomUUID().toString()

    fun start() {
        id = UUID.randomUUID().toString()
        // This overwrites the previous session's stored id with the new one.
        KeyValueStore.putString(lastSessionKey, id)
    }

    fun sessionId(): String = id

    companion object {
        const val lastSessionKey = "SAYKIT_LAST_SESSION_ID"
    }
}
