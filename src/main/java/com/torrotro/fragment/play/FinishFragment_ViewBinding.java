/*
 * Wires a FinishFragment to its inflated layout and later undoes that wiring. The constructor
 * looks up each view by id and stores it in the matching fragment field. Only the continue
 * container gets a click handler, which calls the fragment's no-argument onViewClicked. unbind
 * nulls the fragment's view fields and detaches that handler; it works once per binding, because
 * it clears its own target first and a second call throws.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.start.aplication.template.R;

public class FinishFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind has run, which is how a repeated unbind is detected.
   */
  private FinishFragment target;

  /**
   * Holds the continue container so unbind can still remove its click listener after the
   * fragment's own field for it has been nulled.
   */
  private View view2131165270;

  @UiThread
  public FinishFragment_ViewBinding(final FinishFragment target, View source) {
    this.target = target;

    View view;
    target.mGuidelineVertical = Utils.findRequiredViewAsType(source, R.id.guideline_vertical, "field 'mGuidelineVertical'", Guideline.class);
    target.mGuidelineHorizontal = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal, "field 'mGuidelineHorizontal'", Guideline.class);
    target.mGuidelineHorizontalTop = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal_top, "field 'mGuidelineHorizontalTop'", Guideline.class);
    target.mGuidelineHorizontalBotom = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal_botom, "field 'mGuidelineHorizontalBotom'", Guideline.class);
    target.mGuidelineVerRight = Utils.findRequiredViewAsType(source, R.id.guideline_ver_right, "field 'mGuidelineVerRight'", Guideline.class);
    target.mGuidelineVerLight = Utils.findRequiredViewAsType(source, R.id.guideline_ver_light, "field 'mGuidelineVerLight'", Guideline.class);
    target.mPointsWonTxt = Utils.findRequiredViewAsType(source, R.id.points_won_txt, "field 'mPointsWonTxt'", TextView.class);
    target.mPointsWonContainer = Utils.findRequiredViewAsType(source, R.id.points_won_container, "field 'mPointsWonContainer'", RelativeLayout.class);
    target.mWonAllStarTxt = Utils.findRequiredViewAsType(source, R.id.won_all_star_txt, "field 'mWonAllStarTxt'", TextView.class);
    target.mWonAllStarContainer = Utils.findRequiredViewAsType(source, R.id.won_all_star_container, "field 'mWonAllStarContainer'", RelativeLayout.class);
    target.starsEarndedContainer = Utils.findRequiredViewAsType(source, R.id.starsEarndedContainer, "field 'starsEarndedContainer'", LinearLayout.class);
    target.mStarsBgd = Utils.findRequiredViewAsType(source, R.id.stars_bgd, "field 'mStarsBgd'", ImageView.class);
    // The empty-star view is checked as ProgressStarsView and the progress text as
    // AutoScaleTextView, so the layout must declare those custom classes for these ids, not plain
    // framework views.
    target.mStarEmpty = Utils.findRequiredViewAsType(source, R.id.star_empty, "field 'mStarEmpty'", ProgressStarsView.class);
    target.mStarProgress = Utils.findRequiredViewAsType(source, R.id.star_progress, "field 'mStarProgress'", AutoScaleTextView.class);
    target.mCoinsImage = Utils.findRequiredViewAsType(source, R.id.coins_image, "field 'mCoinsImage'", ImageView.class);
    target.mCoinsTxt = Utils.findRequiredViewAsType(source, R.id.coins_txt, "field 'mCoinsTxt'", TextView.class);
    target.mCoinsRewardContainer = Utils.findRequiredViewAsType(source, R.id.coins_reward_container, "field 'mCoinsRewardContainer'", RelativeLayout.class);
    // Looked up untyped first because the same view is needed twice: cast as the typed field, and
    // kept as the click target.
    view = Utils.findRequiredView(source, R.id.continue_container, "field 'mContinueContainer' and method 'onViewClicked'");
    target.mContinueContainer = Utils.castView(view, R.id.continue_container, "field 'mContinueContainer'", RelativeLayout.class);
    view2131165270 = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs the re-enable step it posts, so a fast double tap on continue calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mContinueTxt = Utils.findRequiredViewAsType(source, R.id.continue_txt, "field 'mContinueTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishFragment target = this.target;
    // Reads and clears target up front; a second unbind finds null here and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuidelineVertical = null;
    target.mGuidelineHorizontal = null;
    target.mGuidelineHorizontalTop = null;
    target.mGuidelineHorizontalBotom = null;
    target.mGuidelineVerRight = null;
    target.mGuidelineVerLight = null;
    target.mPointsWonTxt = null;
    target.mPointsWonContainer = null;
    target.mWonAllStarTxt = null;
    target.mWonAllStarContainer = null;
    target.starsEarndedContainer = null;
    target.mStarsBgd = null;
    target.mStarEmpty = null;
    target.mStarProgress = null;
    target.mCoinsImage = null;
    target.mCoinsTxt = null;
    target.mCoinsRewardContainer = null;
    target.mContinueContainer = null;
    target.mContinueTxt = null;

    // The listener is removed through the kept view, not the fragment field, because
    // mContinueContainer is already null at this point.
    view2131165270.setOnClickListener(null);
    view2131165270 = null;
  }
}
