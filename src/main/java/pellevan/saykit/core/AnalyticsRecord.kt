package pellevan.saykit.core

/**
 * One impression of the impression log: its type code, revenue and time in epoch seconds.
 */
class AnalyticsRecord(
    val type: String = "",
    val CPM: Float = 0f,
    val timestamp: Int = 0,
)
