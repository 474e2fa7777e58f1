/*
 * Copies ten views out of an EncryptionActivity's layout into the activity's fields and later
 * nulls them again, so the activity can use them without its own lookups. Either constructor does
 * the lookups at once. The one-argument form searches the window's decor view, so the layout must
 * already be set. unbind is the matching teardown and can run only once per binding.
 */
package com.galdedex.essentials.view.encryption;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class EncryptionActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as cleared.
   */
  private EncryptionActivity target;

  public EncryptionActivity_ViewBinding(EncryptionActivity target) {
    // The decor view holds the whole window content, so every ID in the set content view can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  public EncryptionActivity_ViewBinding(EncryptionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field name if the ID is absent under source or
    // the view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here rather than later.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrl_view_encryption_activity, "field 'mScrollView'", NestedScrollView.class);
    target.mSelectFilesButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_select_files_btn, "field 'mSelectFilesButton'", TextView.class);
    target.mEncryptionButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_encryption_button, "field 'mEncryptionButton'", Button.class);
    target.mDecryptionButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_decryption_button, "field 'mDecryptionButton'", Button.class);
    target.mKeepOriginalCheckBox = Utils.findRequiredViewAsType(source, R.id.activity_encryption_keep_original_checkbox, "field 'mKeepOriginalCheckBox'", AppCompatCheckBox.class);
    target.mClearLog = Utils.findRequiredViewAsType(source, R.id.clearLoglHistory, "field 'mClearLog'", TextView.class);
    target.mLinearLayoutEncryption = Utils.findRequiredViewAsType(source, R.id.activity_encryption_layout_encryption, "field 'mLinearLayoutEncryption'", LinearLayout.class);
    target.mTotalLogCount = Utils.findRequiredViewAsType(source, R.id.activity_encryption_total_history_count, "field 'mTotalLogCount'", TextView.class);
    target.mLogEncryptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_encryption_recycler_view, "field 'mLogEncryptionRecyclerView'", RecyclerView.class);
    target.mLogViewLayout = Utils.findRequiredViewAsType(source, R.id.activity_encryption_log_view, "field 'mLogViewLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EncryptionActivity target = this.target;
    // A second unbind ends here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object stays referenced.
    target.mScrollView = null;
    target.mSelectFilesButton = null;
    target.mEncryptionButton = null;
    target.mDecryptionButton = null;
    target.mKeepOriginalCheckBox = null;
    target.mClearLog = null;
    target.mLinearLayoutEncryption = null;
    target.mTotalLogCount = null;
    target.mLogEncryptionRecyclerView = null;
    target.mLogViewLayout = null;
  }
}
