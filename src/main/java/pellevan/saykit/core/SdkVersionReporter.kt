/*
 * Sends one analytics event for each bundled ad or attribution SDK, with the event name
 * identifying the SDK and the message carrying its version string. The versions come straight from
 * the Adjust and AppLovin SDKs, and from SdkVersions helpers for the other networks. No value is
 * checked, so each string is sent exactly as its source returns it.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.applovin.sdk.AppLovinSdk
import pellevan.adapters.applovin.SdkVersions

class SdkVersionReporter(dependencies: DependencyProvider): SdkVersionServices by dependencies {
    fun reportSdkVersions() {
        // Every occurrence of "android" is removed from Adjust's version string, and what remains
        // becomes the message.
        analytics.logEvent("sdk_adjust", message = Adjust.getSdkVersion().replace("android", ""))
        analytics.logEvent("sdk_applovin", message = AppLovinSdk.VERSION)
        analytics.logEvent("sdk_admob", message = SdkVersions.getGoogle())
        analytics.logEvent("sdk_amazon", message = SdkVersions.getAmazon())
        analytics.logEvent("sdk_bidmachine", message = SdkVersions.getBidMachine())
        analytics.logEvent("sdk_bytedance", message = SdkVersions.getPangle())
        analytics.logEvent("sdk_chartboost", message = SdkVersions.getChartBoost())
        analytics.logEvent("sdk_facebook", message = SdkVersions.getFacebook())
        analytics.logEvent("sdk_fyber", message = SdkVersions.getFyber())
        analytics.logEvent("sdk_inmobi", message = SdkVersions.getInMobi())
        analytics.logEvent("sdk_ironsource", message = SdkVersions.getIronSource())
        analytics.logEvent("sdk_mintegral", message = SdkVersions.getMintegral())
        analytics.logEvent("sdk_ogury", message = SdkVersions.getOgury())
        analytics.logEvent("sdk_saypromo", message = SdkVersions.getSayPromo())
        analytics.logEvent("sdk_smaato", message = SdkVersions.getSmaato())
        analytics.logEvent("sdk_unity", message = SdkVersions.getUnity())
        analytics.logEvent("sdk_vungle", message = SdkVersions.getVungle())
    }
}
