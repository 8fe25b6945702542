/*
 * A single shared Logger tagged "SayKit", reachable through four equivalent accessors and the
 * breadcrumb helper. Volatile makes changes to either switch visible to other threads without
 * locking.
 */
package pellevan.saykit.core

/**
 * The SDK's debug log. It writes only while logsEnabled (the debug switch, from the config or
 * Debug.setLogsEnabled) and logsAllowed are both true.
 */
object Breadcrumbs {
    const val debugLogsKey = "SAYKIT_DEBUG_LOGS"

    @Volatile
    var logsEnabled: Boolean = false

    @Volatile
    var logsAllowed: Boolean = true

    private val logger = Logger("SayKit")

    @JvmStatic
    fun get(): Logger = logger

    fun instance(): Logger = logger

    fun logger(): Logger = logger

    @JvmStatic
    fun getLogger(): Logger = logger
}

fun breadcrumb(message: String) = Breadcrumbs.get().log(message)
