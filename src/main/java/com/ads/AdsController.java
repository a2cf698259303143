package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.models.Action;
import com.ads.models.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that reads ad placements and actions from AdsMSConfig.json, sets up the AdMob,
 * ironSource and Unity ads they name, and shows them per action. It reports results through
 * IAdsListener.
 */
public class AdsController implements RewardedVideoAdListener {
    static AdsController instance;
    public boolean ironSourceInterstitialAvailable = false;
    public boolean ironSourceVideoRewardAvailable = false;
    public InterstitialAd startInterstitial;
    boolean rewardedSuccessfully = false;
    boolean adMobRewardAvailable = false;
    IAdsListener mListener;
    private boolean showStartInterstitialOnFirstLaunch = true;
    private boolean unityTestMode = true;
    private SparseArray<Ad> ads = null;
    private SparseArray<Action> actions = null;
    private boolean adMobOn = false;
    private boolean ironSourceOn = false;
    private SparseArray<InterstitialAd> adMobInterstitials;
    private InterstitialAd currentAdMobInterstitial;
    private SparseArray<RewardedVideoAd> mRewardedVideoAds;
    /**
     * Id of the last action passed to showInterstitial, reported back when an interstitial closes.
     */
    private int actionShowing;
    private Integer version;
    private String currentInterstitialUnitId;
    private String currentVideoRewardUnitId;
    RewardedVideoAd mRewardedVideoAd;
    private SparseArray<String> unityInterstitials;
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);

    public boolean isInit = false;
    boolean isConfigFinish = false;

    /**
     * A single request reused when an AdMob interstitial is reloaded after closing.
     */
    final AdRequest adRequest = new AdRequest.Builder().build();

    private void loadRewardedVideoAd() {
        // Does nothing until an AdMob rewarded entry has been parsed, because both values are only
        // set in loadConfig or showAd.
        if (currentVideoRewardUnitId != null && mRewardedVideoAd != null) {
            mRewardedVideoAd.loadAd(currentVideoRewardUnitId, new AdRequest.Builder().build());
        }
    }

    AdListener mAdListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdClosed() {
            // mAdListener is shared by every AdMob interstitial. It reloads the one recorded by
            // showAd, not necessarily the one that raised the callback.
            if (getCurrentAdMobInterstitial() != null)
                getCurrentAdMobInterstitial().loadAd(new AdRequest.Builder().build());

            if (mListener != null) {
                mListener.interstitialClosed(actionShowing);
            }

            if (getCurrentAdMobInterstitial() != null)
                getCurrentAdMobInterstitial().loadAd(adRequest);
        }

    };

    InterstitialListener ironSourceAdListener = new InterstitialListener() {
        /**
         * Invoked when Interstitial Ad is ready to be shown after load function was called.
         */
        @Override
        public void onInterstitialAdReady() {
            // Set by load results only. showAd reads it before calling showInterstitial.
            ironSourceInterstitialAvailable = true;
        }

        /**
         * invoked when there is no Interstitial Ad available after calling load function.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            ironSourceInterstitialAvailable = false;
        }

        /**
         * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
         */
        @Override
        public void onInterstitialAdOpened() {

        }

        /**
         * Invoked when the interstitial ad closed and the user goes back to the application screen.
         */
        @Override
        public void onInterstitialAdClosed() {
            if (mListener != null) {
                mListener.interstitialClosed(actionShowing);
            }
            // Requests the next interstitial straight after closing, so one is ready for the next
            // action.
            IronSource.loadInterstitial();
        }

        /**
         * Invoked when the ad fails to show.
         *
         * @param error - An object which represents the reason of showInterstitial failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {

        }

        /**
         * Invoked when end user clicked on the interstitial ad.
         */
        @Override
        public void onInterstitialAdClicked() {

        }

        /**
         * Invoked right before the Interstitial screen is about to open.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {

        }
    };

    private SparseArray<AdView> adMobBanners;
    private SparseArray<IronSourceBannerLayout> ironSourceBanners;

    private AdsController() {
        ads = new SparseArray<Ad>();
        actions = new SparseArray<Action>();
        mRewardedVideoAds = new SparseArray<RewardedVideoAd>();
        adMobInterstitials = new SparseArray<InterstitialAd>();
        unityInterstitials = new SparseArray<String>();
        adMobBanners = new SparseArray<>();
        ironSourceBanners = new SparseArray<>();
    }

    public void setListener(IAdsListener listener) {
        mListener = listener;
    }

    public void showStartInterstitial(Context context) {

        // When on, the start ad is shown on every call whenever it has loaded, regardless of the
        // stored flag.
        if (showStartInterstitialOnFirstLaunch) {
            if (startInterstitial != null && startInterstitial.isLoaded()) {
                startInterstitial.show();
            }
        } else {
            SharedPreferences mPrefs = context.getSharedPreferences(context.getPackageName() + ".PREF_NAME", Context.MODE_PRIVATE);

            // Defaults to false, so the very first call on a device never shows the start ad in
            // this branch.
            boolean showStart = mPrefs.getBoolean("showStart", false);

            if (showStart) {
                if (startInterstitial != null && startInterstitial.isLoaded()) {
                    startInterstitial.show();
                }
            }
        }
        // Written after every call. With first-launch showing off, the first call shows nothing
        // and every later call, in this or a later run, may show the start ad.
        context.getSharedPreferences(context.getPackageName() + ".PREF_NAME", Context.MODE_PRIVATE).edit().putBoolean("showStart", true).apply();
    }

    public boolean isAdMobRewardAvailable() {
        return adMobRewardAvailable;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("", "");
        adMobRewardAvailable = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("", "");
        // Cleared on open so a reward from an earlier video cannot carry over. onRewarded or
        // onRewardedVideoCompleted set it again, and onRewardedVideoAdClosed reads it.
        rewardedSuccessfully = false;
        if (mListener != null) {
            mListener.rewardStarted();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (mListener != null) {
            if (rewardedSuccessfully) {
                mListener.rewardedSuccessfully();
            } else {
                mListener.rewardInterrupted();
            }
        }
        // Marked unavailable before reloading. The flag only becomes true again when
        // onRewardedVideoAdLoaded fires for the new load.
        adMobRewardAvailable = false;
        loadRewardedVideoAd();
        Log.i("", "");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.i("", "");
        rewardedSuccessfully = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("", "");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("", "");
        rewardedSuccessfully = false;
        adMobRewardAvailable = false;
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("", "");
        rewardedSuccessfully = true;
    }

    public static void restart() {
        // Drops the singleton, so the next getInstance builds a fresh controller with empty maps,
        // isInit false and config not loaded.
        instance = null;
    }

    /**
     * Lazily creates the single shared controller.
     */
    public static AdsController getInstance() {
        if (instance == null) {
            instance = new AdsController();
        }
        return instance;
    }

    public void initIronSource(Activity activity, String ironSourceKey) {
        init(activity, null, ironSourceKey);
    }

    public void initAdMob(Activity activity, String adMobAppId) {
        init(activity, adMobAppId, null);
    }

    public void init(Activity activity, String adMobAppId, String ironSourceKey) {

        // Only the first call initialises the SDKs. isInit is set even if every id was null, so a
        // later call with real ids does nothing.
        if (!isInit) {
            if (adMobAppId != null) {
                //Admob
                MobileAds.initialize(activity, adMobAppId);
                adMobOn = true;
            }

            if (ironSourceKey != null) {
                //IronSource
                IronSource.init(activity, ironSourceKey);
                IntegrationHelper.validateIntegration(activity);
                ironSourceOn = true;
            }
        }
        isInit = true;
    }

    public void init(Activity activity, String adMobAppId, String ironSourceKey, String unityId) {

        if (!isInit) {
            if (adMobAppId != null) {
                //Admob
                MobileAds.initialize(activity, adMobAppId);
                adMobOn = true;
            }

            if (ironSourceKey != null) {
                //IronSource
                IronSource.init(activity, ironSourceKey);
                IntegrationHelper.validateIntegration(activity);
                ironSourceOn = true;
            }

            if (unityId != null) {
                UnityAds.initialize(activity, unityId, new UnityAdsListener());
            }
        }
        // Shares isInit with the three-argument init, so whichever overload runs first decides
        // which SDKs are initialised.
        isInit = true;
    }

    public void showUnityInterstitial(Activity activity) {
        if (UnityAds.isReady("interstitial")) {
            UnityAds.show(activity, "interstitial");
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
            Log.i("", "");
        }

        @Override
        public void onUnityAdsStart(String s) {
            // Placement ids are compared ignoring case against the ids recorded when the ad was
            // shown. Start events for other placements are only logged.
            if (s != null && s.equalsIgnoreCase(currentVideoRewardUnitId)) {
                if (mListener != null) {
                    mListener.rewardStarted();
                }
            }
            Log.i("", "");
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.i("", "");
            if (s != null) {
                if (s.equalsIgnoreCase(currentVideoRewardUnitId)) {
                    if (mListener != null) {
                        // COMPLETED counts as rewarded. SKIPPED and ERROR both report an
                        // interrupted reward. Any other state reports nothing.
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            mListener.rewardedSuccessfully();
                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            mListener.rewardInterrupted();
                        } else if (finishState == UnityAds.FinishState.ERROR) {
                            mListener.rewardInterrupted();
                        }
                    }
                } else if (s.equalsIgnoreCase(currentInterstitialUnitId)) {
                    if (mListener != null) {
                        mListener.interstitialClosed(actionShowing);
                    }
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.i("", "");
        }
    }

    public void loadConfig(Activity activity) {
        // The asset is parsed only on the first call. Later calls just request new banner ads for
        // the banners already created.
        if (!isConfigFinish) {
            String jsonConfig = loadJSONFromAsset(activity, "AdsMSConfig.json");

            try {
                JSONObject configObject = new JSONObject(jsonConfig);

                if (configObject.has("showStartInterstitialOnFirstLaunch")) {
                    showStartInterstitialOnFirstLaunch = configObject.getBoolean("showStartInterstitialOnFirstLaunch");
                }

                if (configObject.has("ads")) {
                    JSONArray adsArray = configObject.getJSONArray("ads");

                    if (adsArray != null) {
                        boolean initAd = false;
                        for (int i = 0; i < adsArray.length(); i++) {
                            JSONObject adsObject = adsArray.getJSONObject(i);
                            Ad ad = new Ad();

                            if (adsObject.has("type")) {
                                ad.setType(adsObject.getString("type"));
                            }

                            // Ads are registered only when they have an adId. The same object is
                            // stored, so fields set after this point are still seen through the
                            // map.
                            if (adsObject.has("adId")) {
                                ad.setAdId(adsObject.getInt("adId"));
                                ads.put(ad.getAdId(), ad);
                            }

                            if (adsObject.has("placementId")) {
                                ad.setPlacementId(adsObject.getString("placementId"));
                            }

                            if (adsObject.has("provider")) {
                                ad.setProvider(adsObject.getString("provider"));
                            }

                            // Provider and type are matched here with case-sensitive string
                            // switches, unlike the equalsIgnoreCase checks in showReward.
                            switch (ad.getProvider()) {
                                case "adMob":
                                    switch (ad.getType()) {
                                        case "startInterstitial":
                                            startInterstitial = new InterstitialAd(activity);
                                            startInterstitial.setAdUnitId(ad.getPlacementId());
                                            // Forwards load, open and close events of the start
                                            // interstitial to the listener as the
                                            // startinterstitial callbacks.
                                            startInterstitial.setAdListener(new AdListener() {

                                                @Override
                                                public void onAdFailedToLoad(int errorCode) {
                                                    super.onAdFailedToLoad(errorCode);

                                                    if (mListener != null) {
                                                        mListener.startinterstitialUnAvailable();
                                                    }
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    super.onAdLoaded();

                                                    if (mListener != null) {
                                                        mListener.startinterstitialAvailable();
                                                    }
                                                }

                                                @Override
                                                public void onAdOpened() {
                                                    super.onAdOpened();

                                                    if (mListener != null) {
                                                        mListener.startinterstitialShow();
                                                    }
                                                }

                                                @Override
                                                public void onAdClosed() {
                                                    super.onAdClosed();
                                                    if (mListener != null) {
                                                        mListener.startinterstitialClosed();
                                                    }
                                                }
                                            });
                                            // Loaded as soon as it is parsed.
                                            // showStartInterstitial shows it only after it has
                                            // finished loading.
                                            loadStartInterstitial();
                                            break;
                                        case "interstitial":
                                            InterstitialAd adMobInterstitial = new InterstitialAd(activity);
                                            adMobInterstitial.setAdUnitId(ad.getPlacementId());
                                            adMobInterstitial.setAdListener(mAdListener);
                                            // Each AdMob interstitial starts loading when parsed
                                            // and is keyed by its adId for showAd.
                                            adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                            adMobInterstitials.put(ad.getAdId(), adMobInterstitial);

                                            break;
                                        case "rewarded":
                                            // With several AdMob rewarded entries, each one
                                            // overwrites mRewardedVideoAd and
                                            // currentVideoRewardUnitId, so the last entry parsed
                                            // is the one loaded here.
                                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                                            mRewardedVideoAd.setRewardedVideoAdListener(this);
                                            currentVideoRewardUnitId = ad.getPlacementId();
                                            mRewardedVideoAds.put(ad.getAdId(), mRewardedVideoAd);
                                            loadRewardedVideoAd();
                                            break;
                                        case "banner":
                                            AdView mAdView = new AdView(activity);
                                            mAdView.setAdSize(AdSize.BANNER);
                                            mAdView.setAdListener(new AdListener() {

                                                @Override
                                                public void onAdFailedToLoad(int errorCode) {
                                                    super.onAdFailedToLoad(errorCode);
                                                    if (mListener != null) {
                                                        mListener.bannerUnavailable(mAdView);
                                                    }
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    super.onAdLoaded();
                                                    if (mListener != null) {
                                                        mListener.bannerAvailable(mAdView);
                                                    }
                                                }
                                            });
                                            mAdView.setAdUnitId(ad.getPlacementId());
                                            mAdView.loadAd(new AdRequest.Builder().build());

                                            // Kept by adId so the reload branch of loadConfig can
                                            // request new ads for it.
                                            adMobBanners.put(ad.getAdId(), mAdView);
                                            break;
                                    }
                                    break;
                                case "ironSource":
                                    switch (ad.getType()) {
                                        case "rewarded":
                                            // Each ironSource rewarded entry installs a new global
                                            // listener, replacing the one installed before it.
                                            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                                                @Override
                                                public void onRewardedVideoAdClicked(Placement placement) {

                                                }

                                                @Override
                                                public void onRewardedVideoAdClosed() {
                                                    if (mListener != null) {
                                                        if (rewardedSuccessfully) {
                                                            mListener.rewardedSuccessfully();
                                                        } else {
                                                            mListener.rewardInterrupted();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onRewardedVideoAdOpened() {
                                                    Log.i("", "");
                                                    // Shares the rewardedSuccessfully flag with the
                                                    // AdMob callbacks. It is cleared here when the video
                                                    // opens and read when it closes.
                                                    rewardedSuccessfully = false;
                                                    if (mListener != null) {
                                                        mListener.rewardStarted();
                                                    }
                                                }

                                                @Override
                                                public void onRewardedVideoAvailabilityChanged(boolean available) {
                                                    // Mirrors the SDK's availability report. showReward
                                                    // and showAd read this flag before calling
                                                    // showRewardedVideo.
                                                    ironSourceVideoRewardAvailable = available;
                                                }

                                                @Override
                                                public void onRewardedVideoAdStarted() {

                                                }

                                                @Override
                                                public void onRewardedVideoAdShowFailed(IronSourceError error) {

                                                }

                                                @Override
                                                public void onRewardedVideoAdRewarded(Placement placement) {

                                                }

                                                @Override
                                                public void onRewardedVideoAdEnded() {
                                                    // Cleared when the video ends, so no second show is
                                                    // attempted until the SDK reports availability
                                                    // again.
                                                    ironSourceVideoRewardAvailable = false;
                                                }
                                            });
                                            break;
                                        case "interstitial":
                                            // The interstitial listener is set and a load
                                            // requested only once per config, even with several
                                            // ironSource interstitial entries. All of them share
                                            // ironSourceInterstitialAvailable.
                                            if (!initAd) {
                                                IronSource.setInterstitialListener(ironSourceAdListener);
                                                IronSource.loadInterstitial();

                                                initAd = true;
                                            }
                                            break;
                                        case "banner":
                                            IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
                                            banner.setBannerListener(new BannerListener() {

                                                @Override
                                                public void onBannerAdLoaded() {
                                                    if (mListener != null) {
                                                        mListener.bannerAvailable(banner);
                                                    }
                                                }

                                                @Override
                                                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                                    // Failure is passed to the listener on the UI
                                                    // thread. The loaded callback above is passed on
                                                    // directly on whatever thread the SDK uses.
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mListener != null) {
                                                                mListener.bannerUnavailable(banner);
                                                            }
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onBannerAdClicked() {

                                                }

                                                @Override
                                                public void onBannerAdScreenPresented() {

                                                }

                                                @Override
                                                public void onBannerAdScreenDismissed() {

                                                }

                                                @Override
                                                public void onBannerAdLeftApplication() {

                                                }
                                            });

                                            // Full width, height wrapped to the banner.
                                            banner.setLayoutParams(new FrameLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                                            IronSource.loadBanner(banner);
                                            // Kept by adId so the reload branch of loadConfig can
                                            // reload it.
                                            ironSourceBanners.put(ad.getAdId(), banner);
                                            break;
                                    }
                                    break;
                                case "unity":
                                    switch (ad.getType()) {
                                        case "interstitial":
                                            // Only the placement id is stored. The Unity SDK loads
                                            // placements itself, and showAd checks isReady before
                                            // showing.
                                            unityInterstitials.put(ad.getAdId(), ad.getPlacementId());
                                            break;
                                    }
                            }
                        }

                    }
                }

                if (configObject.has("actions")) {
                    JSONArray actionsArray = configObject.getJSONArray("actions");

                    if (actionsArray != null) {
                        for (int j = 0; j < actionsArray.length(); j++) {
                            JSONObject actionObject = actionsArray.getJSONObject(j);
                            Action action = new Action();

                            // Actions are registered only when they have an id. showInterstitial
                            // looks them up by this id.
                            if (actionObject.has("id")) {
                                action.setId(actionObject.getInt("id"));
                                actions.put(action.getId(), action);
                            }

                            if (actionObject.has("coverType")) {
                                action.setCoverType(actionObject.getString("coverType"));
                            }

                            if (actionObject.has("orderType")) {
                                action.setOrderType(actionObject.getString("orderType"));
                            }

                            if (actionObject.has("canDisable")) {
                                action.setCanDisable(actionObject.getBoolean("canDisable"));
                            }

                            // adsIds, orderValues and showPercents each replace the action's list
                            // with a new one, filled in JSON order.
                            if (actionObject.has("adsIds")) {
                                JSONArray adsIdsArray = actionObject.getJSONArray("adsIds");
                                action.setAdsIds(new ArrayList<Integer>());

                                for (int k = 0; k < adsIdsArray.length(); k++) {
                                    action.getAdsIds().add(adsIdsArray.getInt(k));
                                }
                            }

                            if (actionObject.has("orderValues")) {
                                JSONArray orderValuesArray = actionObject.getJSONArray("orderValues");
                                action.setOrderValues(new ArrayList<Integer>());

                                for (int k = 0; k < orderValuesArray.length(); k++) {
                                    action.getOrderValues().add(orderValuesArray.getInt(k));
                                }
                            }

                            if (actionObject.has("showPercents")) {
                                JSONArray showPercentArray = actionObject.getJSONArray("showPercents");
                                action.setShowPercents(new ArrayList<Integer>());

                                for (int k = 0; k < showPercentArray.length(); k++) {
                                    action.getShowPercents().add(showPercentArray.getInt(k));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set even when parsing failed, so later calls take the banner-reload branch.
            isConfigFinish = true;
        } else {//only reload banners
            // One request object is reused for every AdMob banner reload.
            AdRequest adRequest = new AdRequest.Builder().build();
            for (int i = 0; i < adMobBanners.size(); i++) {
                int key = adMobBanners.keyAt(i);
                AdView banner = adMobBanners.get(key);
                if (banner != null) {
                    banner.loadAd(adRequest);
                }
            }
            for (int i = 0; i < ironSourceBanners.size(); i++) {
                int key = ironSourceBanners.keyAt(i);
                IronSourceBannerLayout banner = ironSourceBanners.get(key);
                if (banner != null) {
                    IronSource.loadBanner(banner);
                }
            }
        }
    }

    public void loadStartInterstitial() {
        if (startInterstitial != null) {
            startInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public InterstitialAd getCurrentAdMobInterstitial() {
        return currentAdMobInterstitial;
    }

    public void setCurrentAdMobInterstitial(InterstitialAd currentAdMobInterstitial) {
        this.currentAdMobInterstitial = currentAdMobInterstitial;
    }

    public boolean isAdMobOn() {
        return adMobOn;
    }

    public boolean isIronSourceOn() {
        return ironSourceOn;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getShowStartInterstitialOnFirstLaunch() {
        return showStartInterstitialOnFirstLaunch;
    }

    public void setShowStartInterstitialOnFirstLaunch(Boolean showStartInterstitialOnFirstLaunch) {
        this.showStartInterstitialOnFirstLaunch = showStartInterstitialOnFirstLaunch;
    }

    public SparseArray<Ad> getAds() {
        return ads;
    }

    public void setAds(SparseArray<Ad> ads) {
        this.ads = ads;
    }

    public SparseArray<Action> getActions() {
        return actions;
    }

    public void setActions(SparseArray<Action> actions) {
        this.actions = actions;
    }

    public int getActionShowing() {
        return actionShowing;
    }

    public void setActionShowing(int actionShowing) {
        this.actionShowing = actionShowing;
    }

    public SparseArray<InterstitialAd> getAdMobInterstitials() {
        return adMobInterstitials;
    }

    public void setAdMobInterstitials(SparseArray<InterstitialAd> adMobInterstitials) {
        this.adMobInterstitials = adMobInterstitials;
    }

    public SparseArray<RewardedVideoAd> getRewardedVideoAds() {
        return mRewardedVideoAds;
    }

    public void setRewardedVideoAds(SparseArray<RewardedVideoAd> mRewardedVideoAds) {
        this.mRewardedVideoAds = mRewardedVideoAds;
    }

    public String loadJSONFromAsset(Context context, String jsonFileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(jsonFileName);

            // The buffer is sized from available() and filled with a single read call, then
            // decoded as UTF-8. Null is returned when the asset cannot be opened or read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reports only AdMob and ironSource rewarded availability. Unity readiness is checked only at
     * show time.
     */
    public boolean isVideoRewardAvailable() {
        return adMobRewardAvailable || ironSourceVideoRewardAvailable;
    }

    public boolean showReward(Activity activity) {

        // When an AdMob rewarded ad object exists, only AdMob is tried. If it has not loaded,
        // false is returned and ironSource and Unity are not tried.
        if (mRewardedVideoAd != null) {//ad mob
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
                return true;
            }
        } else {
            // ironSource is used only while its availability flag is set. It takes the first
            // rewarded ironSource ad in ascending adId order, the order SparseArray iterates its
            // keys in.
            if (ironSourceVideoRewardAvailable) {
                for (int i = 0; i < getAds().size(); i++) {
                    int key = getAds().keyAt(i);
                    Ad ad = getAds().get(key);
                    if (ad.getType().equalsIgnoreCase("rewarded")) {
                        if (ad.getProvider().equalsIgnoreCase("ironSource")) {
                            IronSource.showRewardedVideo(ad.getPlacementId());
                            return true;
                        }
                    }
                }
            } else {
                // Unity is tried only when ironSource reports no rewarded video. The first ready
                // Unity rewarded placement, in ascending adId order, is shown.
                for (int i = 0; i < getAds().size(); i++) {
                    int key = getAds().keyAt(i);
                    Ad ad = getAds().get(key);
                    if (ad.getType().equalsIgnoreCase("rewarded")) {
                        if (ad.getProvider().equalsIgnoreCase("unity")) {
                            if (UnityAds.isReady(ad.getPlacementId())) {
                                UnityAds.show(activity, ad.getPlacementId());
                                // Recorded so the Unity finish callback can recognise this
                                // placement as the rewarded one.
                                currentVideoRewardUnitId = ad.getPlacementId();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as showInterstitial: the action's configured ad types decide whether an interstitial or
     * a rewarded ad is shown.
     */
    public boolean showReward(Activity activity, int actionId) {
        return showInterstitial(activity, actionId);
    }

    public boolean showInterstitial(Activity activity, int actionId) {

        Action action = getActions().get(actionId);

        if (action != null) {
            // Recorded before any ad is tried, so close callbacks report this action id. It is
            // recorded even when no ad ends up being shown.
            setActionShowing(actionId);//save last action
            // The counter is incremented before canShowAd is checked, so every call counts,
            // including calls that show nothing.
            action.incrementCounter();

            // An action registered without coverType, or with an unrecognised coverType, shows
            // nothing.
            if (action.canShowAd()) {
                //now show ad according to order / percent
                switch (action.getCoverType()) {
                    case "orderedPercent":
                        if (action.getShowPercents() != null) {
                            int sumPercent = 0;
                            // Draws a value from 0 to 99 inclusive, a fresh draw on every call.
                            int rndPercent = new Random().nextInt(100);
                            for (int i = 0; i < action.getShowPercents().size(); i++) {
                                int percent = action.getShowPercents().get(i);

                                // The percents are laid end to end over 0..99 and the draw picks
                                // the slot it falls in. For example, with showPercents [30, 50,
                                // 20], a draw of 45 falls in 30..79 and the second ad id is used.
                                // A draw of 90 falls in 80..99 and the third ad id is used.
                                if (rndPercent >= sumPercent && rndPercent < sumPercent + percent) {//show this ad
                                    // adsIds and showPercents are read by the same index, so the
                                    // i-th percent always belongs to the i-th ad id.
                                    int adId = action.getAdsIds().get(i);
                                    boolean showed = showAd(activity, getAds().get(adId));
                                    if (showed) {
                                        return true;
                                    }
                                    // Only the drawn ad is tried. If it cannot show, the action
                                    // returns false without trying the other ads in the list.
                                    return false;
                                }
                                sumPercent += percent;
                            }
                        }
                        // Reached when no slot matched the draw, which happens when the percents
                        // add up to less than 100. For example, with [30, 50] a draw of 85 shows
                        // nothing.
                        return false;
                    // Tries the ads in the order listed in adsIds and stops at the first one that
                    // reports it was shown.
                    case "waterfall":
                        if (action.getAdsIds() != null) {
                            for (Integer adId : action.getAdsIds()) {
                                boolean showed = showAd(activity, getAds().get(adId));
                                if (showed) {
                                    return true;
                                }
                            }
                        }
                        break;
                }
            }
        }
        return false;
    }

    private boolean showAd(Activity activity, Ad ad) {
        if (ad != null) {
            switch (ad.getType()) {
                case "interstitial":
                    switch (ad.getProvider()) {
                        case "ironSource":
                            // Relies on the availability flag that the ironSource interstitial
                            // listener keeps up to date. The ad's placement id chooses the
                            // placement.
                            if (ironSourceInterstitialAvailable) {
                                IronSource.showInterstitial(ad.getPlacementId());
                                return true;
                            }
                            break;
                        case "adMob":
                            InterstitialAd mAd = getAdMobInterstitials().get(ad.getAdId());
                            // Recorded even when the ad is not loaded. The shared mAdListener
                            // reloads whichever interstitial was recorded last when an ad closes.
                            setCurrentAdMobInterstitial(mAd);
                            if (mAd != null && mAd.isLoaded()) {
                                mAd.show();
                                return true;
                            }
                            break;
                        case "unity":
                            // Unity placements need an Activity to show. A null activity skips
                            // Unity without error.
                            if (activity != null) {
                                if (UnityAds.isReady(ad.getPlacementId())) {
                                    UnityAds.show(activity, ad.getPlacementId());
                                    currentInterstitialUnitId = ad.getPlacementId();
                                    return true;
                                }
                            }
                            break;
                    }
                    break;
                case "rewarded":
                    switch (ad.getProvider()) {
                        case "adMob":
                            RewardedVideoAd rewardedVideoAd = getRewardedVideoAds().get(ad.getAdId());
                            // Makes this ad the one showReward will use. It also becomes the
                            // target of later reloads after the ad closes.
                            mRewardedVideoAd = rewardedVideoAd;
                            // loadRewardedVideoAd reloads with this unit id after the ad closes.
                            currentVideoRewardUnitId = ad.getPlacementId();
                            // showReward only tries AdMob here, because mRewardedVideoAd has just
                            // been assigned. If the SparseArray lookup returned null, it falls
                            // through to the ironSource and Unity paths.
                            return showReward(activity);
                        case "ironSource":
                            if (ironSourceVideoRewardAvailable) {
                                IronSource.showRewardedVideo(ad.getPlacementId());
                                return true;
                            }
                            break;
                        case "unity":
                            if (activity != null) {
                                if (UnityAds.isReady(ad.getPlacementId())) {
                                    UnityAds.show(activity, ad.getPlacementId());
                                    currentVideoRewardUnitId = ad.getPlacementId();
                                    return true;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Callbacks for ad events. A listener may be null, and every call site checks for that before
     * calling it.
     */
    public interface IAdsListener {

        void interstitialClosed(int action);

        void bannerAvailable(View banner);

        void bannerUnavailable(View banner);

        void rewardedSuccessfully();

        void rewardInterrupted();

        void rewardStarted();

        void startinterstitialUnAvailable();

        void startinterstitialAvailable();

        void startinterstitialShow();

        void startinterstitialClosed();

        void interstitalAvailable();

        void interstitalUnavailable();
    }
}
