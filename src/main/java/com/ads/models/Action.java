package com.ads.models;

import java.util.ArrayList;

/**
 * A place in the game that may show an ad (AdsMSConfig.json "actions").
 * <p>
 * Each call of the action counts (incrementCounter); canShowAd() says whether this call shows an ad:
 * with orderType "every" an ad shows on every n-th call, n being the first of orderValues;
 * with any other orderType an ad shows on the calls whose numbers orderValues lists;
 * with no orderValues given every call shows one.
 * coverType says how the ad is picked from adsIds: "waterfall" (the first that is loaded)
 * or "orderedPercent" (at random, by showPercents).
 */
public class Action {
    private int id;
    private String coverType;
    private String orderType;
    private boolean canDisable;
    private ArrayList<Integer> adsIds;
    private ArrayList<Integer> orderValues;
    private ArrayList<Integer> showPercents;
    private int counter = 0;

    public void incrementCounter() {
        counter++;
    }

    public boolean canShowAd() {
        if (orderValues == null || orderValues.isEmpty()) {
            return true;
        }
        if ("every".equalsIgnoreCase(orderType)) {
            return orderValues.get(0) > 0 && counter % orderValues.get(0) == 0;
        }
        return orderValues.contains(counter);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverType() {
        return coverType;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCanDisable(boolean canDisable) {
        this.canDisable = canDisable;
    }

    public ArrayList<Integer> getAdsIds() {
        return adsIds;
    }

    public void setAdsIds(ArrayList<Integer> adsIds) {
        this.adsIds = adsIds;
    }

    public ArrayList<Integer> getOrderValues() {
        return orderValues;
    }

    public void setOrderValues(ArrayList<Integer> orderValues) {
        this.orderValues = orderValues;
    }

    public ArrayList<Integer> getShowPercents() {
        return showPercents;
    }

    public void setShowPercents(ArrayList<Integer> showPercents) {
        this.showPercents = showPercents;
    }
}
