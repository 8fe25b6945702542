/*
 * The attempt counter goes up before the readiness check, so attempts that fail for not being
 * ready are counted too.
 */
package pellevan.saykit.core

/**
 * Shows the loaded rewarded ad for AdsManager.rewardedPlacement; the listener reports the rest.
 */
suspend fun RewardedShowTask() {
    AdsManager.showAttempt++
    if (AdsManager.isRewardedReady()) {
        MaxAdsManager.showRewardedAd()
    } else {
        AdsManager.onRewardedShowFailed(AdsManager.rewardedPlacement, "not ready")
    }
}
