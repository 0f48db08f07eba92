/*
 * Holds one font entry: a name, a Typeface and a paid flag, written and read through plain
 * accessors with no checks, so a null name or Typeface is kept as given.
 */
package com.galderix.android.api;

import android.graphics.Typeface;

public class IFontType {
    private String fontName;
    private Typeface typeFace;
    private boolean isPaid;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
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
