/*
 * Stand-in for the Unity Ads SDK (the ad network is not to be had here): no network, no ads shown;
 * once initialised every placement is ready, and showing one reports it started and finished on the main thread.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
