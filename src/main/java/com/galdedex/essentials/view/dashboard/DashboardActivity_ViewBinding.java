/*
 * Binds DashboardActivity's views and click handlers. Each required view is found by id, cast to
 * its field type and assigned to the activity, and each clickable view gets a debouncing listener
 * that calls the matching activity method. The view references stored here exist so that unbind
 * can remove those listeners. unbind clears every field it set, then detaches the listeners, and
 * it may be called only once.
 */
package com.galdedex.essentials.view.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.galdedex.essentials.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there makes a second unbind throw.
   */
  private DashboardActivity target;

  private View homeNavView;

  private View scanNavView;

  private View aboutNavView;

  private View settingNavView;

  private View scanNowImageView;

  private View myCloudNavView;

  private View uninstallNavView;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the description string in its message.
    // castView throws if the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.home_nav, "field 'homeNav' and method 'homeSelected'");
    target.homeNav = Utils.castView(view, R.id.home_nav, "field 'homeNav'", LinearLayout.class);
    homeNavView = view;
    // The debouncing listener ignores clicks that arrive before the previous click's reset has
    // run, so a quick double tap calls homeSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_nav, "field 'scanNav' and method 'scanSelected'");
    target.scanNav = Utils.castView(view, R.id.scan_nav, "field 'scanNav'", LinearLayout.class);
    scanNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_nav, "field 'aboutNav' and method 'aboutNav'");
    target.aboutNav = Utils.castView(view, R.id.about_nav, "field 'aboutNav'", LinearLayout.class);
    aboutNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutNav();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_nav, "field 'settingNav' and method 'settingSelected'");
    target.settingNav = Utils.castView(view, R.id.setting_nav, "field 'settingNav'", LinearLayout.class);
    settingNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingSelected();
      }
    });
    // Views with no click handler are found and cast in one step, and no reference to them is kept
    // here.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.imageView_scan_now, "field 'mScanNowImage' and method 'scanSelection'");
    target.mScanNowImage = Utils.castView(view, R.id.imageView_scan_now, "field 'mScanNowImage'", ImageView.class);
    scanNowImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanSelection();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMenuViewPager = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_menu_pager, "field 'mMenuViewPager'", ViewPager.class);
    target.mOptionPageIndicator = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_menu_pager_indicator, "field 'mOptionPageIndicator'", PageIndicatorView.class);
    target.mRippleCircle = Utils.findRequiredViewAsType(source, R.id.ripple_circle, "field 'mRippleCircle'", CircleRipple.class);
    // my_cloud_nav and uninstall_nav are bound only for their clicks; the activity has no field
    // for either.
    view = Utils.findRequiredView(source, R.id.my_cloud_nav, "method 'divertMyGaldeDexSpace'");
    myCloudNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divertMyGaldeDexSpace();
      }
    });
    view = Utils.findRequiredView(source, R.id.uninstall_nav, "method 'uninstallGaldeDex'");
    uninstallNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uninstallGaldeDex();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeNav = null;
    target.scanNav = null;
    target.aboutNav = null;
    target.settingNav = null;
    target.mDrawerLayout = null;
    target.mScanNowImage = null;
    target.mToolbar = null;
    target.mMenuViewPager = null;
    target.mOptionPageIndicator = null;
    target.mRippleCircle = null;

    // Listeners are removed through the references stored in this object, because the activity
    // fields were already set to null above.
    homeNavView.setOnClickListener(null);
    homeNavView = null;
    scanNavView.setOnClickListener(null);
    scanNavView = null;
    aboutNavView.setOnClickListener(null);
    aboutNavView = null;
    settingNavView.setOnClickListener(null);
    settingNavView = null;
    scanNowImageView.setOnClickListener(null);
    scanNowImageView = null;
    myCloudNavView.setOnClickListener(null);
    myCloudNavView = null;
    uninstallNavView.setOnClickListener(null);
    uninstallNavView = null;
  }
}
