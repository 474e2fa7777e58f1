package com.galdedex.essentials.utils;

/**
 * An installed app's package name with the number of permissions it requests, as ranked by the
 * apps analyser.
 */
public class AppsAnalyserDataObject {
    private String pkgName;
    private int appPermissionCount;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getAppPermissionCount() {
        return appPermissionCount;
    }

    public void setAppPermissionCount(int appPermissionCount) {
        this.appPermissionCount = appPermissionCount;
    }
}
