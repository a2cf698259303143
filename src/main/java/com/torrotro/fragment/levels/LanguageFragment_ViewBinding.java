/*
 * Connects the annotated fields of LanguageFragment to views found under a given root, and later
 * undoes that connection. The constructor looks up each required view by id, casts it and stores
 * it on the fragment. It also gives the back button a debouncing click listener that calls
 * onViewClicked. unbind nulls those fields, detaches the listener, and may run only once.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class LanguageFragment_ViewBinding implements Unbinder {
  private LanguageFragment target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view7f070024;

  @UiThread
  public LanguageFragment_ViewBinding(final LanguageFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    view7f070024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mChooseLanguageTxt = Utils.findRequiredViewAsType(source, R.id.choose_language_txt, "field 'mChooseLanguageTxt'", TextView.class);
    target.mGuidelineLeft = Utils.findRequiredViewAsType(source, R.id.guideline_left, "field 'mGuidelineLeft'", Guideline.class);
    target.mGuidelineRight = Utils.findRequiredViewAsType(source, R.id.guideline_right, "field 'mGuidelineRight'", Guideline.class);
    target.mLanguageList = Utils.findRequiredViewAsType(source, R.id.language_list, "field 'mLanguageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as released before the fields are nulled.
    this.target = null;

    target.mBackBtn = null;
    target.mChooseLanguageTxt = null;
    target.mGuidelineLeft = null;
    target.mGuidelineRight = null;
    target.mLanguageList = null;

    view7f070024.setOnClickListener(null);
    view7f070024 = null;
  }
}
