/*
 * Butter Knife binding for a language row holder: the constructor finds the flag image and name
 * text by id in the row view and stores them in the holder's fields, and unbind clears those
 * fields. The binding must be unbound only once; a second unbind throws because the target was
 * already set to null.
 */
package com.torrotro.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class LanguagesAdapter$LanguageHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.LanguageHolder target;

  @UiThread
  public LanguagesAdapter$LanguageHolder_ViewBinding(LanguagesAdapter.LanguageHolder target,
      View source) {
    this.target = target;

    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
    target.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesAdapter.LanguageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind hit the check above.
    this.target = null;

    target.country_flag = null;
    target.country_name = null;
  }
}
