package com.galdedex.essentials.view.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.dashboard.DashboardOptionsAdapter;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.cloud.CloudActivity;
import com.galdedex.essentials.view.opensource.openSourceLicenses;
import com.galdedex.essentials.view.settings.SettingsActivity;
import com.galdedex.essentials.view.scan.ScannerActivity;

/**
 * Home screen: the scan-now button, the pager of feature options and the navigation drawer.
 */
public class DashboardActivity extends AppCompatActivity {

    @BindView(R.id.home_nav)
    LinearLayout homeNav;
    @BindView(R.id.scan_nav)
    LinearLayout scanNav;
    @BindView(R.id.about_nav)
    LinearLayout aboutNav;
    @BindView(R.id.setting_nav)
    LinearLayout settingNav;
    @BindView(R.id.activity_dashboard_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.imageView_scan_now)
    ImageView mScanNowImage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_dashboard_menu_pager)
    ViewPager mMenuViewPager;
    @BindView(R.id.activity_dashboard_menu_pager_indicator)
    PageIndicatorView mOptionPageIndicator;
    @BindView(R.id.ripple_circle)
    CircleRipple mRippleCircle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DashboardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open, R.string.close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mMenuViewPager.setAdapter(new DashboardOptionsAdapter(getSupportFragmentManager()));
        mOptionPageIndicator.setViewPager(mMenuViewPager);
        mRippleCircle.startCustomAnimation();
        if (getIntent().getBooleanExtra("show_history", false)) {
            startActivity(new Intent(this, AntiTheftActivity.class).putExtra("show_history", true));
        }
    }

    public void homeSelected() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public void scanSelected() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        ScannerActivity.start(this);
    }

    public void aboutNav() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, openSourceLicenses.class));
    }

    public void settingSelected() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        SettingsActivity.start(this);
    }

    public void scanSelection() {
        ScannerActivity.start(this);
    }

    public void divertMyGaldeDexSpace() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        CloudActivity.start(this);
    }

    public void uninstallGaldeDex() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, SettingsActivity.class).putExtra("uninstall", true));
    }
}
