// Stand-in for the AppLovin MAX SDK: paid-revenue callback.
package com.applovin.mediation

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
