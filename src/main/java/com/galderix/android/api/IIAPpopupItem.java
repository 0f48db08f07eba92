/*
 * Carries the display data for one purchase popup entry: a bundle name, title and fee strings,
 * several int colour and background values, a ColorStateList for the fee, and an int bundle size.
 * Each field has a plain getter and setter with no checks, so ints stay 0 and objects stay null
 * until set. Nothing here marks whether an int holds a colour value or a resource id, so whoever
 * sets a field and whoever reads it must agree on that.
 */
package com.galderix.android.api;

import android.content.res.ColorStateList;

public class IIAPpopupItem {
    private String iapBundleName;
    private String iapItemCurrentPkgTitleStr;
    private String iapItemCurrentPkgFeeStr;
    private int iapItemDesBgColor;
    private int iapItemCurrentPkgItemDesColor;
    /**
     * Unlike the int colour fields, this is a ColorStateList, so it can carry a different colour
     * for each view state, such as pressed or disabled.
     */
    private ColorStateList iapItemCurrentPkgItemFeeColor;
    private int iapItemCurrentPkgItemBtnBg;
    private int iapItemUltimateBgColor;
    /**
     * Stored as a plain int with no unit or range check.
     */
    private int iapBundleSize;

    public String getIapBundleName() {
        return iapBundleName;
    }

    public void setIapBundleName(String iapBundleName) {
        this.iapBundleName = iapBundleName;
    }

    public String getIapItemCurrentPkgFeeStr() {
        return iapItemCurrentPkgFeeStr;
    }


    public void setIapItemCurrentPkgFeeStr(String iapItemCurrentPkgFeeStr) {
        this.iapItemCurrentPkgFeeStr = iapItemCurrentPkgFeeStr;
    }

    public String getIapItemCurrentPkgTitleStr() {
        return iapItemCurrentPkgTitleStr;
    }

    public void setIapItemCurrentPkgTitleStr(String iapItemCurrentPkgTitleStr) {
        this.iapItemCurrentPkgTitleStr = iapItemCurrentPkgTitleStr;
    }

    public int getIapItemDesBgColor() {

        return iapItemDesBgColor;
    }

    public void setIapItemDesBgColor(int iapItemDesBgColor) {
        this.iapItemDesBgColor = iapItemDesBgColor;
    }

    public int getIapItemCurrentPkgItemDesColor() {
        return iapItemCurrentPkgItemDesColor;
    }

    public void setIapItemCurrentPkgItemDesColor(int iapItemCurrentPkgItemDesColor) {
        this.iapItemCurrentPkgItemDesColor = iapItemCurrentPkgItemDesColor;
    }

    public ColorStateList getIapItemCurrentPkgItemFeeColor() {
        return iapItemCurrentPkgItemFeeColor;
    }

    public void setIapItemCurrentPkgItemFeeColor(ColorStateList iapItemCurrentPkgItemFeeColor) {
        this.iapItemCurrentPkgItemFeeColor = iapItemCurrentPkgItemFeeColor;
    }

    public int getIapItemCurrentPkgItemBtnBg() {
        return iapItemCurrentPkgItemBtnBg;
    }

    public void setIapItemCurrentPkgItemBtnBg(int iapItemCurrentPkgItemBtnBg) {
        this.iapItemCurrentPkgItemBtnBg = iapItemCurrentPkgItemBtnBg;
    }

    public int getIapItemUltimateBgColor() {
        return iapItemUltimateBgColor;
    }

    public void setIapItemUltimateBgColor(int iapItemUltimateBgColor) {
        this.iapItemUltimateBgColor = iapItemUltimateBgColor;
    }

    public int getIapBundleSize() {
        return iapBundleSize;
    }

    public void setIapBundleSize(int iapBundleSize) {
        this.iapBundleSize = iapBundleSize;
    }
}
