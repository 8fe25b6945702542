/*
 * Ad event data pairing an AppLovin MaxAd with a placement string.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class MaxAdWithPlacement implements AdEventData {
    public final MaxAd ad;
    public final String placement;

    public MaxAdWithPlacement(MaxAd ad, String placement) {
        this.ad = ad;
        this.placement = placement;
    }
}
