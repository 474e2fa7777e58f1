package com.galdedex.essentials.view.cloud;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class RingerActivity_ViewBinding implements Unbinder {
  private RingerActivity target;

  public RingerActivity_ViewBinding(RingerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RingerActivity_ViewBinding(RingerActivity target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn_activity_ringer_text_view, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    RingerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
  }
}
