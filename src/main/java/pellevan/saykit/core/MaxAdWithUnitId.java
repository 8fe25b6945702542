/*
 * Ad event data pairing an AppLovin MaxAd with its ad unit id string.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class MaxAdWithUnitId implements AdEventData {
    public final MaxAd ad;
    public final String adUnitId;

    public MaxAdWithUnitId(MaxAd ad, String adUnitId) {
        this.ad = ad;
        this.adUnitId = adUnitId;
    }
}
