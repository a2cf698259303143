/*
 * Binds the settings fragment to its inflated layout: the constructor finds each annotated view by
 * id, stores it in the matching fragment field, and routes taps on back, sound, language and music
 * through one shared handler. It keeps its own references to the four clickable views so unbind
 * can detach their listeners. unbind nulls the target, the view fields and the listeners, and it
 * can only run once.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View backBtnView;
  private View soundBtnView;
  private View languageBgdView;
  private View musicBtnView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // The description strings name the field and method being bound, so a missing or wrongly typed
    // view can be reported clearly.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores a tap that arrives right after another, so a double tap
    // does not toggle twice or push two language screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain text views are found and type-checked in one step because they have no click handler.
    target.mSettingsText = Utils.findRequiredViewAsType(source, R.id.settingsText, "field 'mSettingsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sound_btn, "field 'mSoundBtn' and method 'onViewClicked'");
    target.mSoundBtn = Utils.castView(view, R.id.sound_btn, "field 'mSoundBtn'", ImageView.class);
    soundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_bgd, "field 'mLanguageBgd' and method 'onViewClicked'");
    target.mLanguageBgd = Utils.castView(view, R.id.language_bgd, "field 'mLanguageBgd'", ImageView.class);
    languageBgdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_btn, "field 'mMusicBtn' and method 'onViewClicked'");
    target.mMusicBtn = Utils.castView(view, R.id.music_btn, "field 'mMusicBtn'", ImageView.class);
    musicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLanguageTxt = Utils.findRequiredViewAsType(source, R.id.language_txt, "field 'mLanguageTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first turns a second unbind into this exception instead of a null
    // dereference on the fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mBackBtn = null;
    target.mSettingsText = null;
    target.mSoundBtn = null;
    target.mLanguageBgd = null;
    target.mMusicBtn = null;
    target.mLanguageTxt = null;

    // Removing each listener drops its reference to the fragment, which lets the fragment be
    // released while the views still exist.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    soundBtnView.setOnClickListener(null);
    soundBtnView = null;
    languageBgdView.setOnClickListener(null);
    languageBgdView = null;
    musicBtnView.setOnClickListener(null);
    musicBtnView = null;
  }
}
