/*
 * Mutable record of install attribution fields: ad id, network, ad group, campaign, creative,
 * click label, tracker name and tracker token. Each field starts as an empty string rather than
 * null, so a field that was never set reads as empty. Each getter returns its field directly, and
 * each setter stores its argument unchanged.
 */
package pellevan.saykit.core;

public final class AttributionData {
    private String adid = "";
    private String network = "";
    private String adgroup = "";
    private String campaign = "";
    private String creative = "";
    private String clickLabel = "";
    private String trackerName = "";
    private String trackerToken = "";

    public final String getAdgroup() {
        return this.adgroup;
    }

    /**
     * Like every setter here, this does no trimming or validation, so a null argument is stored as
     * null.
     */
    public final void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public final String getAdid() {
        return this.adid;
    }

    public final void setAdid(String adid) {
        this.adid = adid;
    }

    public final String getCampaign() {
        return this.campaign;
    }

    public final void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public final String getCreative() {
        return this.creative;
    }

    public final void setCreative(String creative) {
        this.creative = creative;
    }

    public final String getClickLabel() {
        return this.clickLabel;
    }

    public final void setClickLabel(String clickLabel) {
        this.clickLabel = clickLabel;
    }

    public final String getNetwork() {
        return this.network;
    }

    public final void setNetwork(String network) {
        this.network = network;
    }

    public final String getTrackerName() {
        return this.trackerName;
    }

    public final void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public final String getTrackerToken() {
        return this.trackerToken;
    }

    public final void setTrackerToken(String trackerToken) {
        this.trackerToken = trackerToken;
    }
}
