package pellevan.saykit.core

/**
 * One event as it is sent to the events server.
 */
data class TrackedEvent(
    val name: String,
    val param1: Int,
    val param2: Int,
    val param3: Int,
    val param4: Int,
    val extra1: String,
    val extra2: String,
    val tag: String,
    val session: String,
    val time: String,
    val flag1: Boolean,
    val flag2: Boolean,
)
