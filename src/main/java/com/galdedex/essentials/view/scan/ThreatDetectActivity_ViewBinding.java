/*
 * Assigns ThreatDetectActivity's threat list and header views from the inflated layout as a
 * ButterKnife Unbinder, and clears them again in unbind(), which may run only once.
 */
package com.galdedex.essentials.view.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class ThreatDetectActivity_ViewBinding implements Unbinder {
  private ThreatDetectActivity target;

  public ThreatDetectActivity_ViewBinding(ThreatDetectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both ids must exist with the stated types, or the lookup throws with the quoted field name.
   */
  public ThreatDetectActivity_ViewBinding(ThreatDetectActivity target, View source) {
    this.target = target;

    target.mThreatListView = Utils.findRequiredViewAsType(source, R.id.activity_threate_detect_list, "field 'mThreatListView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.threat_detect_activity_header_text_view, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreatDetectActivity target = this.target;
    // Clearing target first makes a repeated unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThreatListView = null;
    target.header = null;
  }
}
