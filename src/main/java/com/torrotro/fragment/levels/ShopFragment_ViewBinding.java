/*
 * Wires the views of a shop screen's inflated layout into a ShopFragment's fields and routes
 * clicks on two of them to its onViewClicked method. The constructor looks up each view by id in
 * the source view, casts it to the field's type and assigns it. unbind reverses all of that. The
 * two clickable views are also kept in fields of their own, so unbind can detach their listeners
 * after the target has been released.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.CMSAutoResizeTextView;
import com.start.aplication.template.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private ShopFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own field for the
   * view is nulled separately.
   */
  private View backBtnView;
  private View clWatchVideoHolderView;

  /**
   * Every lookup here is a required one: a missing id or a view of the wrong type fails with an
   * exception that carries the description string. The layout therefore has to contain all of
   * these ids with matching view types.
   */
  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing listener drops further clicks until its reset is posted back on the main
    // thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mShopText = Utils.findRequiredViewAsType(source, R.id.shop_text, "field 'mShopText'", TextView.class);
    target.mWatchVideoTxt = Utils.findRequiredViewAsType(source, R.id.watch_video_txt, "field 'mWatchVideoTxt'", TextView.class);
    // Both clickable views share one handler, which receives the clicked view and can tell the two
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder' and method 'onViewClicked'");
    target.mClWatchVideoHolder = Utils.castView(view, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder'", ConstraintLayout.class);
    clWatchVideoHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'mImgLogo'", ImageView.class);
    target.mRlMustViewHolder = Utils.findRequiredViewAsType(source, R.id.rlMustViewHolder, "field 'mRlMustViewHolder'", RelativeLayout.class);
    target.mTxtAdText = Utils.findRequiredViewAsType(source, R.id.txtAdText, "field 'mTxtAdText'", TextView.class);
    target.mRlAdTextHolder = Utils.findRequiredViewAsType(source, R.id.rlAdTextHolder, "field 'mRlAdTextHolder'", RelativeLayout.class);
    target.mLlMustViewAdTextHolder = Utils.findRequiredViewAsType(source, R.id.llMustViewAdTextHolder, "field 'mLlMustViewAdTextHolder'", LinearLayout.class);
    target.mTxtNativeAdTitle = Utils.findRequiredViewAsType(source, R.id.txtNativeAdTitle, "field 'mTxtNativeAdTitle'", CMSAutoResizeTextView.class);
    target.mImgNativeAd = Utils.findRequiredViewAsType(source, R.id.imgNativeAd, "field 'mImgNativeAd'", ImageView.class);
    target.mClNativeImageHolder = Utils.findRequiredViewAsType(source, R.id.clNativeImageHolder, "field 'mClNativeImageHolder'", ConstraintLayout.class);
    target.mCllNativeImage = Utils.findRequiredViewAsType(source, R.id.cllNativeImage, "field 'mCllNativeImage'", ConstraintLayout.class);
    target.mTxtNativeAdButtonTitle = Utils.findRequiredViewAsType(source, R.id.txtNativeAdButtonTitle, "field 'mTxtNativeAdButtonTitle'", CMSAutoResizeTextView.class);
    target.mRlNativeContent = Utils.findRequiredViewAsType(source, R.id.rlNativeContent, "field 'mRlNativeContent'", RelativeLayout.class);
    target.mRlNativeItemHolder = Utils.findRequiredViewAsType(source, R.id.rlNativeItemHolder, "field 'mRlNativeItemHolder'", RelativeLayout.class);
    target.mPgLoading = Utils.findRequiredViewAsType(source, R.id.pgLoading, "field 'mPgLoading'", ProgressBar.class);
    target.mRlNativeItemRoot = Utils.findRequiredViewAsType(source, R.id.rlNativeItemRoot, "field 'mRlNativeItemRoot'", RelativeLayout.class);
    target.mNativeAdsPagesHolder = Utils.findRequiredViewAsType(source, R.id.nativeAdsPagesHolder, "field 'mNativeAdsPagesHolder'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second call to unbind fails fast here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binding object no longer holds the fragment.
    this.target = null;

    target.mBackBtn = null;
    target.mShopText = null;
    target.mWatchVideoTxt = null;
    target.mClWatchVideoHolder = null;
    target.mImgLogo = null;
    target.mRlMustViewHolder = null;
    target.mTxtAdText = null;
    target.mRlAdTextHolder = null;
    target.mLlMustViewAdTextHolder = null;
    target.mTxtNativeAdTitle = null;
    target.mImgNativeAd = null;
    target.mClNativeImageHolder = null;
    target.mCllNativeImage = null;
    target.mTxtNativeAdButtonTitle = null;
    target.mRlNativeContent = null;
    target.mRlNativeItemHolder = null;
    target.mPgLoading = null;
    target.mRlNativeItemRoot = null;
    target.mNativeAdsPagesHolder = null;
    target.mRoot = null;

    // Each anonymous listener captured the target, so it has to be removed; otherwise the views
    // would keep the fragment reachable.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    clWatchVideoHolderView.setOnClickListener(null);
    clWatchVideoHolderView = null;
  }
}
