/*
 * Dismiss event that carries the AppLovin MaxAd involved.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class MaxAdDismissEvent implements DismissEvent {
    public final MaxAd ad;

    public MaxAdDismissEvent(MaxAd ad) {
        this.ad = ad;
    }
}
