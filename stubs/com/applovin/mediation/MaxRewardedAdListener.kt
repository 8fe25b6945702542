// Stand-in for the AppLovin MAX SDK: rewarded ad callbacks.
package com.applovin.mediation

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}
