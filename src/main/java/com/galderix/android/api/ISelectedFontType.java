/*
 * Records a font selection as a category index and a type index, both 0 after the empty
 * constructor. The setters accept any int, negatives included, so callers must bound-check before
 * indexing.
 */
package com.galderix.android.api;

public class ISelectedFontType {
    private int mSelectedFontCategoryIndex;
    private int mSelectedFontTypeIndex;

    public ISelectedFontType() {
    }

    public int getSelectedFontCategoryIndex() {
        return mSelectedFontCategoryIndex;
    }

    public void setSelectedFontCategoryIndex(int mSelectedFontCategoryIndex) {
        this.mSelectedFontCategoryIndex = mSelectedFontCategoryIndex;
    }

    public int getSelectedFontTypeIndex() {
        return mSelectedFontTypeIndex;
    }

    public void setSelectedFontTypeIndex(int mSelectedFontTypeIndex) {
        this.mSelectedFontTypeIndex = mSelectedFontTypeIndex;
    }
}
