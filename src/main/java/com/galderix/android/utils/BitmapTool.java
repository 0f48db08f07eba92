/*
 * Decodes a resource or a file in two passes. The first pass reads only the picture's size into
 * the options. calculateInSampleSize turns that size into a power-of-two step, and the second pass
 * decodes with that step. Both passes must use the same options instance, in that order, because
 * the sizes from the first pass are what the step is computed from.
 */
package com.galderix.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures no larger than needed: the sample size keeps both sides at or above the
 * requested size.
 */
public class BitmapTool {

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The step doubles while halving once more still meets both sides. For 4000x3000 with
        // 1000x750 requested, 2000/1500 and 1000/750 pass but 500 fails, so the result is 4. If
        // the bounds pass failed, the sizes are -1 and the result is 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
