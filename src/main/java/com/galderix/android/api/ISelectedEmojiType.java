/*
 * Records a selection as a category index and a type index, both 0 after the empty constructor.
 * The setters accept any int, so callers must bound-check the values before indexing a list.
 */
package com.galderix.android.api;

public class ISelectedEmojiType {
    private int mSelectedEmojiCategoryIndex;
    private int mSelectedEmojiTypeIndex;

    public ISelectedEmojiType() {
    }

    public int getSelectedEmojiCategoryIndex() {
        return mSelectedEmojiCategoryIndex;
    }

    public void setSelectedEmojiCategoryIndex(int mSelectedEmojiCategoryIndex) {
        this.mSelectedEmojiCategoryIndex = mSelectedEmojiCategoryIndex;
    }

    public int getSelectedEmojiTypeIndex() {
        return mSelectedEmojiTypeIndex;
    }

    public void setSelectedEmojiTypeIndex(int mSelectedEmojiTypeIndex) {
        this.mSelectedEmojiTypeIndex = mSelectedEmojiTypeIndex;
    }
}
