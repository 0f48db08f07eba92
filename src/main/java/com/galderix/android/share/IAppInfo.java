package com.galderix.android.share;

/**
 * An installed app that takes a shared picture: its package and the activity that receives it.
 */
public class IAppInfo {
    private String appPkgName;
    /**
     * Used by shareImageToCustomizeApp; the QQ and WeChat shares pass their own fixed class names
     * instead.
     */
    private String appLauncherClassName;

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppLauncherClassName() {
        return appLauncherClassName;
    }

    public void setAppLauncherClassName(String appLauncherClassName) {
        this.appLauncherClassName = appLauncherClassName;
    }
}
