package com.obtetro.filter.utils;

import android.content.Context;
import android.graphics.Color;

public class CommonUtil {

    /**
     * The id of the app's resource of the given type ("drawable", ...) and name, or 0 if there is none.
     */
    public static int getResourceID(Context context, String type, String name) {
        // getIdentifier takes name, type and package in that order, unlike this method's
        // parameters.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A colour such as "#336699" as red, green and blue in 0..1.
     */
    public static float[] parseRGBFromString(String rgb) {
        // parseColor throws IllegalArgumentException for an unknown colour; "#336699" gives 0.2,
        // 0.4 and 0.6.
        int color = Color.parseColor(rgb);
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }
}
