/*
 * Declares invoke as an operator, so Kotlin callers can call the listener like a function.
 */
package pellevan.saykit

/**
 * Called when the catalogue closes; shown tells whether it could be displayed.
 */
fun interface SayKitSayCatalogShownCallback {
    operator fun invoke(shown: Boolean)
}
