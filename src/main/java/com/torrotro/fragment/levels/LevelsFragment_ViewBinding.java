/*
 * Attaches a LevelsFragment to its inflated layout: the constructor finds five views by id, stores
 * them in the fragment's fields, and sends clicks on the back button, settings button and shop
 * holder to onViewClicked. The three clickable views are also kept here so unbind can detach their
 * listeners. unbind may run once; it clears the fields and listeners.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.MyRecyclerViewPager;
import com.start.aplication.template.R;

public class LevelsFragment_ViewBinding implements Unbinder {
  private LevelsFragment target;

  private View view2131165220;
  private View view2131165455;
  private View view2131165255;

  @UiThread
  public LevelsFragment_ViewBinding(final LevelsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    view2131165220 = view;
    // DebouncingOnClickListener absorbs rapid repeat clicks. All three views share onViewClicked,
    // which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'onViewClicked'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    view2131165455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCoinsText = Utils.findRequiredViewAsType(source, R.id.coins_text, "field 'mCoinsText'", TextView.class);
    target.mLevelList = Utils.findRequiredViewAsType(source, R.id.level_list, "field 'mLevelList'", MyRecyclerViewPager.class);
    view = Utils.findRequiredView(source, R.id.clShopHolder, "field 'mClShopHolder' and method 'onViewClicked'");
    target.mClShopHolder = Utils.castView(view, R.id.clShopHolder, "field 'mClShopHolder'", ConstraintLayout.class);
    view2131165255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsFragment target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of touching
    // views nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mSettingsBtn = null;
    target.mCoinsText = null;
    target.mLevelList = null;
    target.mClShopHolder = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the views
    // from keeping it reachable.
    view2131165220.setOnClickListener(null);
    view2131165220 = null;
    view2131165455.setOnClickListener(null);
    view2131165455 = null;
    view2131165255.setOnClickListener(null);
    view2131165255 = null;
  }
}
