/*
 * Looks up an AdDisplayMode by its numeric id, scanning the entries in order.
 */
package pellevan.saykit.core

class AdDisplayModeCompanion {
    /**
     * Maps a mode id to its mode. Unknown ids give null.
     */
    fun create(id: Int): AdDisplayMode? = AdDisplayMode.entries.firstOrNull { it.id == id }
}
