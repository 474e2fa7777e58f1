/*
 * Connects an InitialPatternLock to its lock view, header text and forgot link by ID, and clears
 * them again on unbind. Construct it after the layout is set, and unbind it once.
 */
package com.galdedex.essentials.view.applocker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;

public class InitialPatternLock_ViewBinding implements Unbinder {
  private InitialPatternLock target;

  public InitialPatternLock_ViewBinding(InitialPatternLock target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public InitialPatternLock_ViewBinding(InitialPatternLock target, View source) {
    this.target = target;

    target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
    target.forgot_app_lock = Utils.findRequiredViewAsType(source, R.id.forgot_app_lock, "field 'forgot_app_lock'", FTextView.class);
  }

  @Override
  public void unbind() {
    InitialPatternLock target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternView = null;
    target.mHeaderText = null;
    target.forgot_app_lock = null;
  }
}
