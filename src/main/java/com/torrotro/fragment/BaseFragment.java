/*
 * Base fragment that waits for its root view's first real layout, then calls onFirstInit once, and
 * acts as the ad controller's listener. It registers itself on each resume. When a banner arrives,
 * it moves the banner into the container view named adView inside root. It then watches the
 * container's height and calls bannerSizeChanged shortly after each change. The remaining ad
 * callbacks and onFirstInit, reload and bannerSizeChanged are empty hooks for subclasses.
 */
package com.torrotro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ads.AdsController;
import com.start.aplication.template.R;

public class BaseFragment extends Fragment implements AdsController.IAdsListener {
	/**
	 * Stops onFirstInit from running again, since the global layout listener stays attached and
	 * fires on every layout pass.
	 */
	boolean firstInit = true;
	ConstraintLayout root;
	RelativeLayout bannerContainer;
	/**
	 * Starts at 0, so the first laid-out non-zero banner height counts as a change.
	 */
	long lastHeightBanner = 0;
	View.OnLayoutChangeListener bannerLayoutListener;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Subclass layouts must contain a view with id root; bannerAvailable searches inside it.
		root = view.findViewById(R.id.root);

		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Waits for a non-zero size so that subclasses can read real dimensions in
				// onFirstInit.
				if(firstInit && root.getWidth()>0 && root.getHeight() > 0){
					firstInit = false;
					onFirstInit();
				}
			}
		});
	}

	public void onFirstInit() {

	}

	public void reload() {

	}

	@Override
	public void startinterstitialShow() {

	}

	@Override
	public void startinterstitialAvailable() {

	}

	@Override
	public void startinterstitialUnAvailable() {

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

	@Override
	public void interstitialClosed(int action) {

	}

	@Override
	public void bannerAvailable(View banner) {
		if(root != null) {
			// Finds the container by its resource name at run time, looked up again on each new
			// banner.
			bannerContainer = root.findViewById(getResources().getIdentifier("adView", "id", this.getContext().getPackageName()));
		}

		if(bannerContainer != null && banner != null){
			final RelativeLayout.LayoutParams adsLayoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);

			banner.setVisibility(View.VISIBLE);
			// A view can have only one parent, and adding it while it is still attached elsewhere
			// throws IllegalStateException.
			ViewParent viewParent = banner.getParent();
			if(viewParent != null && viewParent instanceof ViewGroup){
				((ViewGroup) viewParent).removeView(banner);
			}
			bannerContainer.removeAllViews();
			bannerContainer.addView(banner, adsLayoutParam);
			bannerContainer.setVisibility(View.VISIBLE);

			bannerContainer.invalidate();
			bannerContainer.requestFocus();

			// Drops the listener added by an earlier banner, so repeated calls do not stack
			// listeners.
			bannerContainer.removeOnLayoutChangeListener(bannerLayoutListener);
			bannerLayoutListener = new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					long currentHeightBanner = bottom - top;
					// When the height goes from 0 to 50, bannerSizeChanged runs 500 ms later; a
					// further layout at 50 schedules nothing.
					if(currentHeightBanner != lastHeightBanner){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								bannerSizeChanged();
							}
						}, 500);
					}
					lastHeightBanner = currentHeightBanner;
				}
			};
			bannerContainer.addOnLayoutChangeListener(bannerLayoutListener);
		}
	}

	protected void bannerSizeChanged() {

	}

	@Override
	public void bannerUnavailable(View banner) {
		// Only the banner view is removed; the container keeps its visibility.
		if(bannerContainer != null){
			bannerContainer.removeAllViews();
		}
	}

	@Override
	public void rewardStarted() {

	}

	@Override
	public void rewardInterrupted() {

	}

	@Override
	public void rewardedSuccessfully() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, setting this fragment as the listener before loadConfig is called.
		AdsController.getInstance().setListener(this);
		AdsController.getInstance().loadConfig(getActivity());
	}
}
