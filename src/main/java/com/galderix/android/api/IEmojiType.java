/*
 * Holds one emoji entry: an int resource id, a Typeface and a paid flag, each written and read
 * through plain accessors with no checks. Until they are set, the id is 0, the Typeface is null
 * and the flag is false.
 */
package com.galderix.android.api;

import android.graphics.Typeface;

public class IEmojiType {
    private int emojiResId;
    private Typeface typeFace;
    private boolean isPaid;

    public int getEmojiResId() {
        return emojiResId;
    }

    public void setEmojiResId(int emojiResId) {
        this.emojiResId = emojiResId;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }
}
