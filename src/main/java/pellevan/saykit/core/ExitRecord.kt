/*
 * Returns "" when no crash reason has ever been stored.
 */
package pellevan.saykit.core

/**
 * How the previous run ended, as CrashHandler recorded it.
 */
class ExitRecord {
    fun getValue(): String = KeyValueStore.getString(CrashHandler.exitReasonKey)
}
