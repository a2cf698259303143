/*
 * Connects one level row's holder to its layout views. The constructor looks up each view by
 * resource id inside the given source view and stores it in the matching holder field, and unbind
 * later sets those fields back to null. The binding keeps the holder in a field between the two
 * calls. A binding can be unbound only once: unbind clears that field and throws if called again.
 */
package com.torrotro.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.start.aplication.template.R;

public class LevelsAdapter$LevelHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it becomes null once unbind has run, which marks this
   * binding as spent.
   */
  private LevelsAdapter.LevelHolder target;

  /**
   * Marked for the UI thread because it reads views from the inflated row layout.
   */
  @UiThread
  public LevelsAdapter$LevelHolder_ViewBinding(LevelsAdapter.LevelHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the given
    // class; the quoted field name is used in that error message.
    target.mGuidelineTop = Utils.findRequiredViewAsType(source, R.id.guideline_top, "field 'mGuidelineTop'", Guideline.class);
    target.mLevelsBg = Utils.findRequiredViewAsType(source, R.id.levels_bg, "field 'mLevelsBg'", ImageView.class);
    target.mLevelPreview = Utils.findRequiredViewAsType(source, R.id.level_preview, "field 'mLevelPreview'", ImageView.class);
    target.mGuidelineBottom = Utils.findRequiredViewAsType(source, R.id.guideline_bottom, "field 'mGuidelineBottom'", Guideline.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    target.mPlayText = Utils.findRequiredViewAsType(source, R.id.play_text, "field 'mPlayText'", TextView.class);
    target.mPointsNeededContainer = Utils.findRequiredViewAsType(source, R.id.points_needed_container, "field 'mPointsNeededContainer'", ImageView.class);
    target.mStarSingle = Utils.findRequiredViewAsType(source, R.id.star_single, "field 'mStarSingle'", ImageView.class);
    target.mPointsNeededText = Utils.findRequiredViewAsType(source, R.id.points_needed_text, "field 'mPointsNeededText'", TextView.class);
    target.mStarProgressBg = Utils.findRequiredViewAsType(source, R.id.star_progress_bg, "field 'mStarProgressBg'", ImageView.class);
    // The type check here is against the custom stars view, so the layout must use that class for
    // this id.
    target.mStarEmpty = Utils.findRequiredViewAsType(source, R.id.star_empty, "field 'mStarEmpty'", ProgressStarsView.class);
    target.mStarProgress = Utils.findRequiredViewAsType(source, R.id.star_progress, "field 'mStarProgress'", TextView.class);
    target.mLockedImage = Utils.findRequiredViewAsType(source, R.id.locked_image, "field 'mLockedImage'", ConstraintLayout.class);
    target.mStarsNeeded = Utils.findRequiredViewAsType(source, R.id.stars_needed, "field 'mStarsNeeded'", TextView.class);
    target.shine = Utils.findRequiredViewAsType(source, R.id.shine, "field 'shine'", ImageView.class);
    target.videoRewardText = Utils.findRequiredViewAsType(source, R.id.videoRewardText, "field 'videoRewardText'", AutoScaleTextView.class);
    target.mClWatchVideoHolder = Utils.findRequiredViewAsType(source, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder'", ConstraintLayout.class);
    target.mWatchVideoTxt = Utils.findRequiredViewAsType(source, R.id.watch_video_txt, "field 'mWatchVideoTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared first, so a repeated call reaches the exception
    // instead of clearing again.
    LevelsAdapter.LevelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every view field back to null so the holder no longer refers to the row's views after
    // unbinding.
    target.mGuidelineTop = null;
    target.mLevelsBg = null;
    target.mLevelPreview = null;
    target.mGuidelineBottom = null;
    target.mPlayBtn = null;
    target.mPlayText = null;
    target.mPointsNeededContainer = null;
    target.mStarSingle = null;
    target.mPointsNeededText = null;
    target.mStarProgressBg = null;
    target.mStarEmpty = null;
    target.mStarProgress = null;
    target.mLockedImage = null;
    target.mStarsNeeded = null;
    target.shine = null;
    target.videoRewardText = null;
    target.mClWatchVideoHolder = null;
    target.mWatchVideoTxt = null;
  }
}
