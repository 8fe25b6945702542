/*
 * Both values are read from the key-value store once, when the object is constructed, and an empty
 * stored string becomes null.
 */
package pellevan.saykit.core

/**
 * The previous run: its session id (exitKey) and when it ended (exitValue); null when unknown.
 */
class AppExitInfo {
    @JvmField val exitKey: String? = KeyValueStore.getString(SessionManager.lastSessionKey).ifEmpty { null }
    @JvmField val exitValue: String? = KeyValueStore.getString(CrashHandler.exitTimeKey).ifEmpty { null }
}
