/*
 * Each mode is a triple of flags. always defaults to false and is true only for All. Pairs such as
 * AdsBackground and AdsAll carry the same flags and differ only in the name that gets reported.
 */
package pellevan.saykit.core

/**
 * When an unresponsive main thread is reported: while an ad shows, while the game is in the
 * background, or always.
 */
enum class AnrTrackingMode(val ads: Boolean, val background: Boolean, val always: Boolean = false) {
    GameBackground(false, true),
    AdsBackground(true, false),
    AdsBackgroundAndGameBackground(true, true),
    AdsAll(true, false),
    AdsAllOrGameBackground(true, true),
    All(true, true, true),
}
