/*
 * Connects a LockerActivity to its pattern and password views by ID and clears them on unbind,
 * which may run only once.
 */
package com.galdedex.essentials.view.applocker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class LockerActivity_ViewBinding implements Unbinder {
  private LockerActivity target;

  public LockerActivity_ViewBinding(LockerActivity target) {
    // Using the decor view as root needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public LockerActivity_ViewBinding(LockerActivity target, View source) {
    this.target = target;

    target.patternView = Utils.findRequiredViewAsType(source, R.id.pattern_view, "field 'patternView'", PatternView.class);
    // Fails with an exception if the password ID is missing or its view is not a PasswordView.
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", PasswordView.class);
  }

  @Override
  public void unbind() {
    LockerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternView = null;
    target.passwordView = null;
  }
}
