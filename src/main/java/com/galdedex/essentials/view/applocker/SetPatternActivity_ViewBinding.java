/*
 * Attaches the lock view and header text from SetPatternActivity's layout to its fields and clears
 * them on unbind. A missing or mistyped id throws during construction, and a second unbind throws
 * as well.
 */
package com.galdedex.essentials.view.applocker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;

public class SetPatternActivity_ViewBinding implements Unbinder {
  private SetPatternActivity target;

  public SetPatternActivity_ViewBinding(SetPatternActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetPatternActivity_ViewBinding(SetPatternActivity target, View source) {
    this.target = target;

    target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
  }

  @Override
  public void unbind() {
    SetPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternView = null;
    target.mHeaderText = null;
  }
}
