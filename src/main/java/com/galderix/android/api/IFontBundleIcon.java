/*
 * Pairs a font bundle name with an int icon and an online font path string. All three are stored
 * and returned through plain accessors with no checks, so the icon is 0 and both strings are null
 * until set.
 */
package com.galderix.android.api;

public class IFontBundleIcon {
    private String fontBundleName;
    private int icon;
    private String onlineFontPath;

    public String getFontBundleName() {
        return fontBundleName;
    }

    public void setFontBundleName(String fontBundleName) {
        this.fontBundleName = fontBundleName;
    }

    public void setOnlineFontPath(String oPath){
        onlineFontPath=oPath;
    }
    public String getOnlineFontPath(){
        return this.onlineFontPath;
    }
    public void setBundleIcon(int icon){
        this.icon=icon;
    }

    public int getBundleIcon(){
        return this.icon;
    }

}
