/*
 * Sets up the app's ad side when the screen is created and registers itself as AdsController's
 * listener on every resume. onCreate stores the moreApps string in the shared Constants store and
 * starts AdMob with the app id from resources. onResume sets the listener and then asks for the
 * config. Every listener method here is empty, so a subclass overrides only the events it needs.
 */
package com.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torrotro.helpers.Constants;
import com.start.aplication.template.R;

/**
 * Base of the start screen: sets the ads going for it and hears AdsController's events whenever it is in front.
 */
public class CMSMasterActivity extends Activity implements AdsController.IAdsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.getInstance().putValue("moreApps", getString(R.string.moreApps));
        AdsController.getInstance().initAdMob(this, getString(R.string.adMobAppId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before loadConfig, so any event raised while the config loads can
        // already find this activity.
        AdsController.getInstance().setListener(this);
        AdsController.getInstance().loadConfig(this);
    }

    @Override
    public void interstitialClosed(int action) {
    }

    @Override
    public void bannerAvailable(View banner) {
    }

    @Override
    public void bannerUnavailable(View banner) {
    }

    @Override
    public void rewardedSuccessfully() {
    }

    @Override
    public void rewardInterrupted() {
    }

    @Override
    public void rewardStarted() {
    }

    @Override
    public void startinterstitialUnAvailable() {
    }

    @Override
    public void startinterstitialAvailable() {
    }

    @Override
    public void startinterstitialShow() {
    }

    @Override
    public void startinterstitialClosed() {
    }

    @Override
    public void interstitalAvailable() {
    }

    @Override
    public void interstitalUnavailable() {
    }
}
