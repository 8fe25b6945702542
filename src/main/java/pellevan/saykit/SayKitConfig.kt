/*
 * A plain mutable holder of start settings. JvmField exposes each property as a public Java field,
 * so Java hosts assign the values directly without getters or setters. Every text defaults to
 * empty and every switch defaults to off.
 */
package pellevan.saykit

/**
 * Settings the host game starts SayKit with.
 */
class SayKitConfig {
    @JvmField var appKey: String = ""
    /**
     * Null is the default here, unlike the empty-string defaults of the other texts.
     */
    @JvmField var playerId: String? = null
    @JvmField var bannerAdUnitId: String = ""
    @JvmField var interstitialAdUnitId: String = ""
    @JvmField var rewardedAdUnitId: String = ""
    @JvmField var attributionConfigUpdate: Boolean = false
    /** A negative value means no override. */
    @JvmField var overrideAnalyticSegment: Int = -1
    @JvmField var disableAutoBanner: Boolean = false
    @JvmField var disableAutoBannerTimeouts: Boolean = false
    @JvmField var customNotificationRequest: Boolean = false
    @JvmField var useCustomGdprConsentPopup: Boolean = false
    @JvmField var disableInterstitial: Boolean = false
    @JvmField var enableSmartInterstitials: Boolean = false
}
