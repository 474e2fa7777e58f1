package com.galdedex.essentials.view.scan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

/**
 * Butter Knife binding for ScannerTest: its progress and start text views.
 */
public class ScannerTest_ViewBinding implements Unbinder {
  private ScannerTest target;

  public ScannerTest_ViewBinding(ScannerTest target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScannerTest_ViewBinding(ScannerTest target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
  }

  @Override
  public void unbind() {
    ScannerTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.start = null;
  }
}
