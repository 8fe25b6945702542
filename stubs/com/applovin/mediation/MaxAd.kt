// Stand-in for the AppLovin MAX SDK: one loaded ad.
package com.applovin.mediation

class MaxAd(
    val adUnitId: String,
    val format: MaxAdFormat,
    val networkName: String,
    val revenue: Double,
    val creativeId: String?,
    var placement: String? = null,
)
