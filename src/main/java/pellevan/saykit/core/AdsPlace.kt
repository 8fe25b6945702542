/*
 * A mutable data class of four texts that default to empty; Clone returns a copy that can be
 * changed independently.
 */
package pellevan.saykit.core

/**
 * One ad placement of the remote config and the group whose rules it follows.
 */
data class AdsPlace(
    var type: String = "",
    var status: String = "",
    var place: String = "",
    var group: String = "",
) {
    fun Clone() = copy()
}
