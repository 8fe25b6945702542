/*
 * Suspending only by its signature; the body sends one catalogue_offer event with the source as
 * its first text.
 */
package pellevan.saykit.core

import pellevan.shared.util.orEmpty

/**
 * Tracks a catalogue offer seen by the player, the way the other offers are tracked.
 */
suspend fun CatalogueOfferTask(source: String?) {
    Analytics.track("catalogue_offer", event = source.orEmpty())
}
