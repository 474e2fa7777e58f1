package com.galdedex.essentials.view.appsanalyser;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;

/**
 * Butter Knife binding for AppsAnalyserActivity; AppsAnalyserDetailsActivity, which has no binding
 * of its own, is bound through this one too.
 */
public class AppsAnalyserActivity_ViewBinding implements Unbinder {
  private AppsAnalyserActivity target;

  public AppsAnalyserActivity_ViewBinding(AppsAnalyserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppsAnalyserActivity_ViewBinding(AppsAnalyserActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerViewPermissionCount = Utils.findRequiredViewAsType(source, R.id.apps_analyser_recycler_view, "field 'mRecyclerViewPermissionCount'", RecyclerView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AppsAnalyserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerViewPermissionCount = null;
    target.mCollapsingToolbarLayout = null;
    target.progressBar = null;
  }
}
