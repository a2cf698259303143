/*
 * Wires views from the activity's layout into MainActivity's fields, and clears them again. The
 * constructor finds each view by id under a source view, by default the window's decor view, and
 * assigns it with a type check. Calling unbind then nulls those same fields; it can run only once
 * per binding.
 */
package com.torrotro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.start.aplication.template.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which uses its null value to spot a second call.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so content must already be set, or these required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted text names
    // the field in that error.
    target.nativeContainerI = Utils.findRequiredViewAsType(source, R.id.nativeContainerI, "field 'nativeContainerI'", ImageView.class);
    target.nativeIconI = Utils.findRequiredViewAsType(source, R.id.nativeIconI, "field 'nativeIconI'", ImageView.class);
    target.nativeTitleT = Utils.findRequiredViewAsType(source, R.id.nativeTitleT, "field 'nativeTitleT'", AutoScaleTextView.class);
    target.nativeCallToActionT = Utils.findRequiredViewAsType(source, R.id.nativeCallToActionT, "field 'nativeCallToActionT'", AutoScaleTextView.class);
    target.startT = Utils.findRequiredViewAsType(source, R.id.startT, "field 'startT'", AutoScaleTextView.class);
    target.containerC = Utils.findRequiredViewAsType(source, R.id.containerC, "field 'containerC'", ConstraintLayout.class);
    target.startI = Utils.findRequiredViewAsType(source, R.id.startI, "field 'startI'", ImageView.class);
    target.mustIncludeViewR = Utils.findRequiredViewAsType(source, R.id.mustIncludeViewR, "field 'mustIncludeViewR'", RelativeLayout.class);
    target.adLabel = Utils.findRequiredViewAsType(source, R.id.adLabel, "field 'adLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding its views after unbinding.
    target.nativeContainerI = null;
    target.nativeIconI = null;
    target.nativeTitleT = null;
    target.nativeCallToActionT = null;
    target.startT = null;
    target.containerC = null;
    target.startI = null;
    target.mustIncludeViewR = null;
    target.adLabel = null;
  }
}
