/*
 * Assigns six views of the fragment's layout to its fields. It routes clicks on rlYes and rlNo to
 * the fragment's onViewClicked through debouncing listeners. References to those two clickable
 * views are kept in this object so that unbind can detach their listeners after the fragment's own
 * fields have been cleared.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class WatchVideoForCoinsFragment_ViewBinding implements Unbinder {
    private WatchVideoForCoinsFragment target;

    /**
     * These fields keep the clickable views so that unbind can still reach them after target's
     * fields are set to null.
     */
    private View rlYesView;
    private View rlNoView;

    @UiThread
    public WatchVideoForCoinsFragment_ViewBinding(final WatchVideoForCoinsFragment target, View source) {
        this.target = target;

        target.mTxtWatchVideo = Utils.findRequiredViewAsType(source, R.id.txtWatchVideo, "field 'mTxtWatchVideo'", TextView.class);
        target.mTxtYes = Utils.findRequiredViewAsType(source, R.id.txtYes, "field 'mTxtYes'", TextView.class);
        // The view is looked up once, then cast for the field, so the same instance carries both
        // the field and the listener. The error text names both uses.
        View required_rlYes = Utils.findRequiredView(source, R.id.rlYes, "field 'mRlYes' and method 'onViewClicked'");
        target.mRlYes = Utils.castView(required_rlYes, R.id.rlYes, "field 'mRlYes'", RelativeLayout.class);
        rlYesView = required_rlYes;
        // ButterKnife's debouncing listener ignores a repeat click that arrives before it
        // re-enables itself on the main thread, so a quick double tap does not call onViewClicked
        // twice.
        required_rlYes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTxtNo = Utils.findRequiredViewAsType(source, R.id.txtNo, "field 'mTxtNo'", TextView.class);
        View required_rlNo = Utils.findRequiredView(source, R.id.rlNo, "field 'mRlNo' and method 'onViewClicked'");
        target.mRlNo = Utils.castView(required_rlNo, R.id.rlNo, "field 'mRlNo'", RelativeLayout.class);
        rlNoView = required_rlNo;
        required_rlNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mClWatchVideoHolder = Utils.findRequiredViewAsType(source, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchVideoForCoinsFragment target = this.target;
        // Unbinding is one-shot. A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtWatchVideo = null;
        target.mTxtYes = null;
        target.mRlYes = null;
        target.mTxtNo = null;
        target.mRlNo = null;
        target.mClWatchVideoHolder = null;

        // The listeners capture the fragment, so they are removed to stop the views from keeping
        // the fragment reachable. The view references are dropped afterwards.
        rlYesView.setOnClickListener(null);
        rlYesView = null;
        rlNoView.setOnClickListener(null);
        rlNoView = null;
    }
}
