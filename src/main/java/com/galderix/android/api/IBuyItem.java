package com.galderix.android.api;

/**
 * The purchase record DBHelper stores: the bought item type and its date, both null until set.
 */
public class IBuyItem {

    /**
     * Plain strings; nothing here checks the type or the date format.
     */
    private String itemType;
    private String date;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
