/*
 * Three states, so at most one full-screen ad kind is recorded at a time.
 */
package pellevan.saykit.core

/**
 * The kind of full-screen ad being shown, if any.
 */
enum class AdDisplayState {
    None,
    Interstitial,
    Rewarded,
}
