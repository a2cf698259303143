package com.torrotro.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list of items that ends with the share card; items of the list are bound by the subclass.
 * Places kept for native ads (NativeAdItem, EmptyItem) stay empty and take no room: this build shows no native ads.
 */
public abstract class AdapterWithNativeAndShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD_PLACE = 1;
    private static final int TYPE_SHARE = 2;

    protected Activity mActivity;
    protected ArrayList<Object> mData;
    protected NativeAdSettings mNativeAdSettings;
    protected boolean mShowAds;

    public AdapterWithNativeAndShare(Activity activity, ArrayList<Object> data, NativeAdSettings settings, boolean showAds) {
        mActivity = activity;
        mData = data;
        mNativeAdSettings = settings;
        mShowAds = showAds;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    public abstract void bindEmptyItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // The share card is one extra row after the data, so the count is always mData.size() + 1.
        // An empty list still shows the card.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come before mData.get: the share card's position has no data entry, and
        // index mData.size() would throw.
        if (position == mData.size()) {
            return TYPE_SHARE;
        }
        Object item = mData.get(position);
        // Both placeholder classes share one view type, so their zero-size holders come from one
        // pool.
        return item instanceof NativeAdItem || item instanceof EmptyItem ? TYPE_AD_PLACE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_SHARE) {
            // The share card's holder comes from createEmptyViewHolder and is bound by
            // bindEmptyItem, not by the item hooks.
            return createEmptyViewHolder(inflater, parent, viewType);
        }
        if (viewType == TYPE_AD_PLACE) {
            View place = new View(mActivity);
            // Zero width and height make the place take no room in the list.
            place.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return new RecyclerView.ViewHolder(place) {
            };
        }
        return createViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_SHARE) {
            bindEmptyItem(holder, position);
        } else if (viewType == TYPE_ITEM) {
            bind(holder, position);
        }
    }

    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }

    /**
     * How native ads in the list look.
     */
    public static class NativeAdSettings {
        private int bgdColor;
        private int ctaBgdColor;
        private int ctaStrokeColor;
        private int ctaTextColor;
        private int titleColor;
        private boolean radius;
        private boolean stroke;

        public void setBgdColor(int bgdColor) {
            this.bgdColor = bgdColor;
        }

        public void setCtaBgdColor(int ctaBgdColor) {
            this.ctaBgdColor = ctaBgdColor;
        }

        public void setCtaStrokeColor(int ctaStrokeColor) {
            this.ctaStrokeColor = ctaStrokeColor;
        }

        public void setCtaTextColor(int ctaTextColor) {
            this.ctaTextColor = ctaTextColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public void setRadius(boolean radius) {
            this.radius = radius;
        }

        public void setStroke(boolean stroke) {
            this.stroke = stroke;
        }
    }
}
