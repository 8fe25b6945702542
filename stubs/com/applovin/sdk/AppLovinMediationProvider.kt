// Stand-in for the AppLovin MAX SDK: mediation provider names.
package com.applovin.sdk

object AppLovinMediationProvider {
    const val MAX = "max"
}
