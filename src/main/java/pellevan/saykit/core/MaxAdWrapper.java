/*
 * Ad event data that carries only an AppLovin MaxAd.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class MaxAdWrapper implements AdEventData {
    public final MaxAd ad;

    public MaxAdWrapper(MaxAd ad) {
        this.ad = ad;
    }
}
