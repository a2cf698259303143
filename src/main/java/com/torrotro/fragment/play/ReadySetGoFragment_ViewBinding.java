/*
 * Binds five views from the fragment's layout to its fields when the binding is constructed.
 * Unbind clears them again, so the fragment drops its view references once unbind has run. A
 * second unbind is rejected.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class ReadySetGoFragment_ViewBinding implements Unbinder {
    private ReadySetGoFragment target;

    /**
     * Each lookup searches the given source view by id. It throws if the id is missing or the
     * found view is not of the stated class, and the quoted field name appears in that error.
     */
    @UiThread
    public ReadySetGoFragment_ViewBinding(ReadySetGoFragment target, View source) {
        this.target = target;

        target.mBottomInfo = Utils.findRequiredViewAsType(source, R.id.bottom_info, "field 'mBottomInfo'", LinearLayout.class);
        target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'mPbLoading'", ProgressBar.class);
        target.mTxtLoading = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'mTxtLoading'", TextView.class);
        target.mRlLoadingHolder = Utils.findRequiredViewAsType(source, R.id.rlLoadingHolder, "field 'mRlLoadingHolder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // this binding keeps no reference to the fragment afterwards.
        ReadySetGoFragment target = this.target;
        // Unbinding is one-shot: a second call finds target already null and throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomInfo = null;
        target.mTextInfo = null;
        target.mPbLoading = null;
        target.mTxtLoading = null;
        target.mRlLoadingHolder = null;
    }
}
