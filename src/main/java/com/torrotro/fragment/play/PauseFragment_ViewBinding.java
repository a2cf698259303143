/*
 * Binds PauseFragment's eight view fields to its layout and routes clicks on the sound, music,
 * resume and quit views into the fragment's single onViewClicked(View), which tells them apart by
 * id. The four clickable views are kept in their own fields so unbind can detach their listeners
 * after the fragment fields are nulled.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class PauseFragment_ViewBinding implements Unbinder {
  private PauseFragment target;

  /**
   * Each of these four fields holds one clickable view, letting unbind reach views the fragment no
   * longer references.
   */
  private View view2131165238;

  private View view2131165236;

  private View view2131165429;

  private View view2131165427;

  @UiThread
  public PauseFragment_ViewBinding(final PauseFragment target, View source) {
    this.target = target;

    View view;
    // mRoot is bound as a plain View with no type check, unlike the other fields.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTxtPause = Utils.findRequiredViewAsType(source, R.id.txtPause, "field 'mTxtPause'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSound, "field 'mBtnSound' and method 'onViewClicked'");
    target.mBtnSound = Utils.castView(view, R.id.btnSound, "field 'mBtnSound'", ImageView.class);
    view2131165238 = view;
    // Every listener passes the clicked view through, so a new clickable id here also needs a
    // matching case in the fragment's switch, or the click does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMusic, "field 'mBtnMusic' and method 'onViewClicked'");
    target.mBtnMusic = Utils.castView(view, R.id.btnMusic, "field 'mBtnMusic'", ImageView.class);
    view2131165236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtResume = Utils.findRequiredViewAsType(source, R.id.txtResume, "field 'mTxtResume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlResume, "field 'mRlResume' and method 'onViewClicked'");
    target.mRlResume = Utils.castView(view, R.id.rlResume, "field 'mRlResume'", RelativeLayout.class);
    view2131165429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtQuit = Utils.findRequiredViewAsType(source, R.id.txtQuit, "field 'mTxtQuit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlQuit, "field 'mRlQuit' and method 'onViewClicked'");
    target.mRlQuit = Utils.castView(view, R.id.rlQuit, "field 'mRlQuit'", RelativeLayout.class);
    view2131165427 = view;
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
    PauseFragment target = this.target;
    // A second unbind finds target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTxtPause = null;
    target.mBtnSound = null;
    target.mBtnMusic = null;
    target.mTxtResume = null;
    target.mRlResume = null;
    target.mTxtQuit = null;
    target.mRlQuit = null;

    // Detaching each listener drops its reference to the fragment, which every anonymous listener
    // captured through the final target parameter.
    view2131165238.setOnClickListener(null);
    view2131165238 = null;
    view2131165236.setOnClickListener(null);
    view2131165236 = null;
    view2131165429.setOnClickListener(null);
    view2131165429 = null;
    view2131165427.setOnClickListener(null);
    view2131165427 = null;
  }
}
