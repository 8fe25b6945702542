/*
 * Pairs an ad unit id with one of the three format constants in the companion. typeCode maps any
 * number other than 1 or 2, not only BANNER, to "b".
 */
package pellevan.saykit.core

/**
 * One paid ad impression: its unit and format.
 */
class ImpressionRecord(val adUnitId: String, val adType: Int) {
    /** "r" for rewarded, which the ping events count twice, "i" for interstitial, "b" for banner. */
    val typeCode: String get() = when (adType) {
        REWARDED -> "r"
        INTERSTITIAL -> "i"
        else -> "b"
    }

    companion object {
        const val BANNER = 0
        const val INTERSTITIAL = 1
        const val REWARDED = 2
    }
}
