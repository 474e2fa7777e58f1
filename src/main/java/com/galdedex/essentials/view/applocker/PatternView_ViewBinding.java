/*
 * Sets PatternView's lock widget and header text fields from a view tree and clears them on
 * unbind. The one-argument constructor searches the view itself, and a missing or wrongly typed
 * view makes the lookup fail with the quoted field name.
 */
package com.galdedex.essentials.view.applocker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;

public class PatternView_ViewBinding implements Unbinder {
  private PatternView target;

  public PatternView_ViewBinding(PatternView target) {
    this(target, target);
  }

  public PatternView_ViewBinding(PatternView target, View source) {
    this.target = target;

    target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
  }

  @Override
  public void unbind() {
    PatternView target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternView = null;
    target.mHeaderText = null;
  }
}
