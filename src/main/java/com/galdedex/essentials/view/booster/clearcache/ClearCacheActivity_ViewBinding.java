/*
 * Wires a ClearCacheActivity to ten views of its layout and later releases them. The constructor
 * finds each view by resource id, checks its class and stores it straight into an activity field.
 * unbind() nulls those same fields. Binding must come after the layout is set, and unbind() may
 * run only once.
 */
package com.galdedex.essentials.view.booster.clearcache;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
  private ClearCacheActivity target;

  /**
   * Searches from the window's decor view, which holds the whole content hierarchy, so the
   * activity's layout must already be set when this runs.
   */
  public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearCacheActivity_ViewBinding(ClearCacheActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view is not of the given class. A changed id or widget type therefore fails here, not
    // later.
    target.mBtnClearCache = Utils.findRequiredViewAsType(source, R.id.activity_clearCache_clear_cache_button, "field 'mBtnClearCache'", Button.class);
    target.mStorageCapacityTV = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_storage_capacity, "field 'mStorageCapacityTV'", TextView.class);
    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.activity_clear_cachearcProgressCache, "field 'mArcProgress'", ArcProgress.class);
    target.mNoCacheFoundTV = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_no_cached_data_tv, "field 'mNoCacheFoundTV'", TextView.class);
    target.mRelativeLayoutAnimationLay = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_animation_lay, "field 'mRelativeLayoutAnimationLay'", RelativeLayout.class);
    target.mLinearLayoutActionList = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_list_action_layout, "field 'mLinearLayoutActionList'", LinearLayout.class);
    target.cachedAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cache_application_recyclerview, "field 'cachedAppsRecyclerView'", RecyclerView.class);
    target.mImageViewAppIcon = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_icon_iv, "field 'mImageViewAppIcon'", ImageView.class);
    target.mTextViewAppName = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_app_name, "field 'mTextViewAppName'", TextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_lottie, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ClearCacheActivity target = this.target;
    // A second call finds target already null and throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so activity code that reads them after
    // unbind() gets a NullPointerException.
    target.mBtnClearCache = null;
    target.mStorageCapacityTV = null;
    target.mArcProgress = null;
    target.mNoCacheFoundTV = null;
    target.mRelativeLayoutAnimationLay = null;
    target.mLinearLayoutActionList = null;
    target.cachedAppsRecyclerView = null;
    target.mImageViewAppIcon = null;
    target.mTextViewAppName = null;
    target.mAnimationView = null;
  }
}
