/*
 * Binds the booster screen's view fields for a BoosterActivity. The one-argument constructor uses
 * the activity window's decor view as the root. The two-argument constructor looks up each
 * required view by id and casts it to the field's type. unbind nulls those same fields and drops
 * the target reference.
 */
package com.galdedex.essentials.view.booster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;

public class BoosterActivity_ViewBinding implements Unbinder {
  private BoosterActivity target;

  public BoosterActivity_ViewBinding(BoosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoosterActivity_ViewBinding(BoosterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mArcStorage = Utils.findRequiredViewAsType(source, R.id.activity_booster_arc_storage_prog, "field 'mArcStorage'", ArcProgress.class);
    target.mArcRam = Utils.findRequiredViewAsType(source, R.id.activiy_booster_arc_ram_prog, "field 'mArcRam'", ArcProgress.class);
    target.mStorageCapacity = Utils.findRequiredViewAsType(source, R.id.activity_booster_storage_tv, "field 'mStorageCapacity'", TextView.class);
    target.mRamCapacity = Utils.findRequiredViewAsType(source, R.id.activity_booster_ram_capacity, "field 'mRamCapacity'", TextView.class);
    target.mClearCacheIV = Utils.findRequiredViewAsType(source, R.id.booster_activity_layout_cache_memory_iv, "field 'mClearCacheIV'", ImageView.class);
    target.mBoostMemoryIV = Utils.findRequiredViewAsType(source, R.id.booster_activity_layout_boost_memory_iv, "field 'mBoostMemoryIV'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDuplicateFilesFinderTv = Utils.findRequiredViewAsType(source, R.id.activity_booster_find_duplicate_files, "field 'mDuplicateFilesFinderTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BoosterActivity target = this.target;
    // A second unbind call fails here because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mArcStorage = null;
    target.mArcRam = null;
    target.mStorageCapacity = null;
    target.mRamCapacity = null;
    target.mClearCacheIV = null;
    target.mBoostMemoryIV = null;
    target.mToolbar = null;
    target.mDuplicateFilesFinderTv = null;
  }
}
