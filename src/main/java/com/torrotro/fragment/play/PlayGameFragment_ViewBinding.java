/*
 * Binds the play screen's views to PlayGameFragment fields: the board and picture holders,
 * progress and counters, the coin display and the tutorial overlay. Three views take clicks, and
 * each forwards the clicked view to the fragment's onViewClicked(View). unbind nulls the fragment
 * fields, then detaches those three listeners through the views it kept, and can run only once.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.start.aplication.template.R;

public class PlayGameFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; also captured by each click listener, which is why those listeners are
   * detached at the end of unbind.
   */
  private PlayGameFragment target;

  /**
   * These three fields keep the click targets for pause, hint and the tutorial foreground, in the
   * order the constructor assigns them, so unbind can still reach them.
   */
  private View view2131165253;

  private View view2131165250;

  private View view2131165330;

  @UiThread
  public PlayGameFragment_ViewBinding(final PlayGameFragment target, View source) {
    this.target = target;

    View view;
    target.mRlAdViewHolder = Utils.findRequiredViewAsType(source, R.id.rlAdViewHolder, "field 'mRlAdViewHolder'", RelativeLayout.class);
    target.mClPlayBoardHolder = Utils.findRequiredViewAsType(source, R.id.clPlayBoardHolder, "field 'mClPlayBoardHolder'", ConstraintLayout.class);
    target.mTxtPause = Utils.findRequiredViewAsType(source, R.id.txtPause, "field 'mTxtPause'", TextView.class);
    // Pause is fetched untyped, cast to ConstraintLayout for the field, and the untyped reference
    // is kept as the click target.
    view = Utils.findRequiredView(source, R.id.clPause, "field 'mClPause' and method 'onViewClicked'");
    target.mClPause = Utils.castView(view, R.id.clPause, "field 'mClPause'", ConstraintLayout.class);
    view2131165253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBonusProgress = Utils.findRequiredViewAsType(source, R.id.bonusProgress, "field 'mBonusProgress'", ProgressBar.class);
    target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mRlProgress'", RelativeLayout.class);
    target.mTxtDifferencesFound = Utils.findRequiredViewAsType(source, R.id.txtDifferencesFound, "field 'mTxtDifferencesFound'", TextView.class);
    target.mRlDifferenceHolder = Utils.findRequiredViewAsType(source, R.id.rlDifferenceHolder, "field 'mRlDifferenceHolder'", RelativeLayout.class);
    target.mTxtHint = Utils.findRequiredViewAsType(source, R.id.txtHint, "field 'mTxtHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clHint, "field 'mClHint' and method 'onViewClicked'");
    target.mClHint = Utils.castView(view, R.id.clHint, "field 'mClHint'", ConstraintLayout.class);
    view2131165250 = view;
    // The hint button shares the fragment's onViewClicked with pause and the tutorial image, so
    // the fragment must branch on the view id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClButtonsHolder = Utils.findRequiredViewAsType(source, R.id.clButtonsHolder, "field 'mClButtonsHolder'", ConstraintLayout.class);
    target.mRlLeftPictureHolder = Utils.findRequiredViewAsType(source, R.id.rlLeftPictureHolder, "field 'mRlLeftPictureHolder'", RelativeLayout.class);
    target.mRlRightPictureHolder = Utils.findRequiredViewAsType(source, R.id.rlRightPictureHolder, "field 'mRlRightPictureHolder'", RelativeLayout.class);
    // The root is checked as ConstraintLayout here, so the layout element with this id must be
    // that class.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
    target.mRlDecreaseCoinsHolder = Utils.findRequiredViewAsType(source, R.id.rlDecreaseCoinsHolder, "field 'mRlDecreaseCoinsHolder'", RelativeLayout.class);
    target.mTxtCoinsToDecrease = Utils.findRequiredViewAsType(source, R.id.txtCoinsToDecrease, "field 'mTxtCoinsToDecrease'", TextView.class);
    target.mImgCoinsToDecrease = Utils.findRequiredViewAsType(source, R.id.imgCoinsToDecrease, "field 'mImgCoinsToDecrease'", ImageView.class);
    target.mTxtTutorial = Utils.findRequiredViewAsType(source, R.id.txtTutorial, "field 'mTxtTutorial'", AutoScaleTextView.class);
    // Bound as ConstraintLayout; the type check follows the field's declared class, so the layout
    // must use that class for this id.
    target.mRlTutorialTextHolder = Utils.findRequiredViewAsType(source, R.id.rlTutorialTextHolder, "field 'mRlTutorialTextHolder'", ConstraintLayout.class);
    target.mTxtTapToContinue = Utils.findRequiredViewAsType(source, R.id.txtTapToContinue, "field 'mTxtTapToContinue'", TextView.class);
    target.mImgFairy = Utils.findRequiredViewAsType(source, R.id.imgFairy, "field 'mImgFairy'", ImageView.class);
    target.mRlTutorialHolder = Utils.findRequiredViewAsType(source, R.id.rlTutorialHolder, "field 'mRlTutorialHolder'", ConstraintLayout.class);
    target.mImgTutorialBackground = Utils.findRequiredViewAsType(source, R.id.imgTutorialBackground, "field 'mImgTutorialBackground'", ImageView.class);
    // Only the foreground tutorial image is clickable; the background image is bound for display
    // alone.
    view = Utils.findRequiredView(source, R.id.imgTutorialForeground, "field 'mImgTutorialForeground' and method 'onViewClicked'");
    target.mImgTutorialForeground = Utils.castView(view, R.id.imgTutorialForeground, "field 'mImgTutorialForeground'", ImageView.class);
    view2131165330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayGameFragment target = this.target;
    // Guards against a double unbind: the first call clears target, so the second throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners, so once this returns the fragment no longer references
    // any bound view.
    target.mRlAdViewHolder = null;
    target.mClPlayBoardHolder = null;
    target.mTxtPause = null;
    target.mClPause = null;
    target.mBonusProgress = null;
    target.mRlProgress = null;
    target.mTxtDifferencesFound = null;
    target.mRlDifferenceHolder = null;
    target.mTxtHint = null;
    target.mClHint = null;
    target.mClButtonsHolder = null;
    target.mRlLeftPictureHolder = null;
    target.mRlRightPictureHolder = null;
    target.mRoot = null;
    target.mRlDecreaseCoinsHolder = null;
    target.mTxtCoinsToDecrease = null;
    target.mImgCoinsToDecrease = null;
    target.mTxtTutorial = null;
    target.mRlTutorialTextHolder = null;
    target.mTxtTapToContinue = null;
    target.mImgFairy = null;
    target.mRlTutorialHolder = null;
    target.mImgTutorialBackground = null;
    target.mImgTutorialForeground = null;

    // Removing each listener drops its reference to the fragment, held through the captured
    // target.
    view2131165253.setOnClickListener(null);
    view2131165253 = null;
    view2131165250.setOnClickListener(null);
    view2131165250 = null;
    view2131165330.setOnClickListener(null);
    view2131165330 = null;
  }
}
