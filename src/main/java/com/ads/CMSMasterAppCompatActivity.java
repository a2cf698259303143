/*
 * Keeps an ordered list of the fragments added to the content container, with the last entry
 * counting as the top. Adding, replacing and removing each change the list and commit the matching
 * transaction at once. Ad events reach this activity as AdsController's listener and are passed on
 * to the CMSListener set with setInstance, if there is one. When none is set, the top BaseFragment
 * is made the listener directly. Back goes to the listener first, then pops one fragment or, with
 * one or none left, falls back to the default Back behaviour.
 */
package com.ads;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torrotro.fragment.BaseFragment;
import com.start.aplication.template.R;

import java.util.ArrayList;

/**
 * Base of the screens made of fragments: keeps them stacked in the container {@code content}
 * and hands AdsController's events on to the fragment that listens for them.
 */
public class CMSMasterAppCompatActivity extends AppCompatActivity implements AdsController.IAdsListener {
    /**
     * Stack order: index 0 is the bottom and the last element is the top. It tracks only fragments
     * added through this class, not the fragment manager's own list.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The listener that events are forwarded to; while it is null, every ad event is dropped here.
     */
    private CMSListener instance;

    /**
     * A fragment that hears the ad events and Back through the activity while it is set.
     */
    public interface CMSListener extends AdsController.IAdsListener {
        void onBackPressed();
    }

    /**
     * A non-null listener makes this activity the ad listener, so events pass through the
     * forwarding methods below. Clearing it hands listening straight to the top BaseFragment, and
     * leaves AdsController's listener as it was if the top is not one or the stack is empty.
     */
    public void setInstance(CMSListener listener) {
        instance = listener;
        if (listener != null) {
            AdsController.getInstance().setListener(this);
        } else {
            Fragment top = getFragmentOnTop();
            if (top instanceof BaseFragment) {
                AdsController.getInstance().setListener((BaseFragment) top);
            }
        }
    }

    public void addFragmentOnTop(Fragment fragment) {
        fragments.add(fragment);
        // commitNowAllowingStateLoss runs synchronously, so the fragment is attached before this
        // returns, and it does not throw when called after onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNowAllowingStateLoss();
    }

    public void replaceFragmentOnTop(Fragment fragment) {
        Fragment top = getFragmentOnTop();
        if (top != null) {
            // Only the top is replaced; with an empty stack this is the same as addFragmentOnTop.
            fragments.remove(top);
            getSupportFragmentManager().beginTransaction().remove(top).commitNowAllowingStateLoss();
        }
        addFragmentOnTop(fragment);
    }

    public void removeFragmentFromTop(Fragment fragment) {
        // Checked before removal, because afterwards the top is already the next fragment.
        boolean wasOnTop = fragment == getFragmentOnTop();
        fragments.remove(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        Fragment top = getFragmentOnTop();
        // Only when the removed fragment was the top does the one below get reloaded and become
        // the ad listener. Example: with stack [A, B, C], removing C reloads B; removing B instead
        // leaves C untouched.
        if (wasOnTop && top instanceof BaseFragment) {
            ((BaseFragment) top).reload();
            AdsController.getInstance().setListener((BaseFragment) top);
        }
    }

    private Fragment getFragmentOnTop() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Override
    public void onBackPressed() {
        // The listener is told first but cannot stop the pop. Example: with two fragments Back
        // removes the top; with one, the activity's default Back runs.
        if (instance != null) {
            instance.onBackPressed();
        }
        if (fragments.size() > 1) {
            removeFragmentFromTop(getFragmentOnTop());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void interstitialClosed(int action) {
        if (instance != null) {
            instance.interstitialClosed(action);
        }
    }

    @Override
    public void bannerAvailable(View banner) {
        if (instance != null) {
            instance.bannerAvailable(banner);
        }
    }

    @Override
    public void bannerUnavailable(View banner) {
        if (instance != null) {
            instance.bannerUnavailable(banner);
        }
    }

    @Override
    public void rewardedSuccessfully() {
        if (instance != null) {
            instance.rewardedSuccessfully();
        }
    }

    @Override
    public void rewardInterrupted() {
        if (instance != null) {
            instance.rewardInterrupted();
        }
    }

    @Override
    public void rewardStarted() {
        if (instance != null) {
            instance.rewardStarted();
        }
    }

    @Override
    public void startinterstitialUnAvailable() {
        if (instance != null) {
            instance.startinterstitialUnAvailable();
        }
    }

    @Override
    public void startinterstitialAvailable() {
        if (instance != null) {
            instance.startinterstitialAvailable();
        }
    }

    @Override
    public void startinterstitialShow() {
        if (instance != null) {
            instance.startinterstitialShow();
        }
    }

    @Override
    public void startinterstitialClosed() {
        if (instance != null) {
            instance.startinterstitialClosed();
        }
    }

    @Override
    public void interstitalAvailable() {
        if (instance != null) {
            instance.interstitalAvailable();
        }
    }

    @Override
    public void interstitalUnavailable() {
        if (instance != null) {
            instance.interstitalUnavailable();
        }
    }
}
