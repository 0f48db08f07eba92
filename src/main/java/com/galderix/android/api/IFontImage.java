/*
 * Holds an int icon and a path string through plain accessors with no checks; the icon is 0 and
 * the path is null until set.
 */
package com.galderix.android.api;

public class IFontImage {

    //私人的值
    private int icon;
    private String stringPath;

    public void setStringPath(String str){stringPath=str;}

    public String getStringPath(){return stringPath;}
    public void setBundleIcon(int icon){
        this.icon=icon;
    }

    public int getBundleIcon(){
        return this.icon;
    }
}
