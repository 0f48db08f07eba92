/*
 * Holds one font bundle as a mutable bean: a name, a face IFontType, the list of IFontType
 * entries, an IIAPpopupItem for its purchase popup, a paid flag and an int icon. Setters store
 * values unchecked, and the list is kept by reference rather than copied.
 */
package com.galderix.android.api;

import java.util.List;

public class IFontBundle {
    private String fontBundleName;
    private IFontType faceFontType;
    private List<IFontType> fontTypeList;
    private IIAPpopupItem iaPpopupItem;
    private boolean isPaid;
    //私人的值
    private int icon;

    public String getFontBundleName() {
        return fontBundleName;
    }

    public void setFontBundleName(String fontBundleName) {
        this.fontBundleName = fontBundleName;
    }

    public IFontType getFaceFontType() {
        return faceFontType;
    }

    public void setFaceFontType(IFontType faceFontType) {
        this.faceFontType = faceFontType;
    }

    public List<IFontType> getFontTypeList() {
        return fontTypeList;
    }

    public void setFontTypeList(List<IFontType> fontTypeList) {
        this.fontTypeList = fontTypeList;
    }

    public IIAPpopupItem getIaPpopupItem() {
        return iaPpopupItem;
    }

    public void setIaPpopupItem(IIAPpopupItem iaPpopupItem) {
        this.iaPpopupItem = iaPpopupItem;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    /**
     * The icon is a bare int that stays 0 until set, and it is read back through getBundleIcon
     * rather than a getIcon-style name.
     */
    public void setBundleIcon(int icon){
        this.icon=icon;
    }

    public int getBundleIcon(){
        return this.icon;
    }
}
