/*
 * Holds an app's display name, package name and icon Drawable exactly as passed in; there are no
 * setters.
 */
package com.galdedex.essentials.entity.applocker;

import android.graphics.drawable.Drawable;

public class App {
    private Drawable mAppIcon;
    private String mAppName;
    private String mPackageName;

    /**
     * The first two arguments are both Strings, so swapping name and package compiles without
     * error.
     */
    public App(String appName, String packageName, Drawable appIcon) {
        this.mAppIcon = appIcon;
        this.mAppName = appName;
        this.mPackageName = packageName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public Drawable getmAppIcon() {
        return mAppIcon;
    }

    public String getmPackageName() {
        return mPackageName;
    }
}
