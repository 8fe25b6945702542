// Stand-in for the AppLovin MAX SDK: ad formats and their sizes in dp.
package com.applovin.mediation

class MaxAdFormat private constructor(val label: String, val size: Size) {
    class Size(val width: Int, val height: Int)

    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", Size(320, 50))
        @JvmField val INTERSTITIAL = MaxAdFormat("INTER", Size(0, 0))
        @JvmField val REWARDED = MaxAdFormat("REWARDED", Size(0, 0))
    }
}
