package com.ads.models;

/**
 * One ad of AdsMSConfig.json: its type (startInterstitial, interstitial, rewarded, banner),
 * its id, the network's placement id and the network that serves it (adMob, ironSource, unity).
 */
public class Ad {
    private String type;
    private int adId;
    private String placementId;
    private String provider;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
