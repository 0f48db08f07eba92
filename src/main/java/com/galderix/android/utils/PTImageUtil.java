/*
 * Turns a uri, a raw resource or a Drawable into a Bitmap, and removes temporary files. The uri
 * decode uses the same two-pass scheme as BitmapTool, reusing its calculateInSampleSize with the
 * screen's pixel size as the target. A delete that succeeds is followed by PTResLoadUtils.fileScan
 * on the same path.
 */
package com.galderix.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and temporary-file helpers of the editor.
 */
public class PTImageUtil {

    /**
     * Deletes the file, if any, and tells the media scanner.
     */
    public static void deleteTempFile(Context ctx, String path) {
        File file = new File(path);
        // The scan runs only when the file was there and the delete succeeded; a missing path does
        // nothing.
        if (file.exists() && file.delete()) {
            PTResLoadUtils.fileScan(path, ctx);
        }
    }

    /**
     * Decodes the picture behind the uri at about the screen's size; null when it cannot be read.
     * from names the source ("Camera", "Album") in the log.
     */
    public static Bitmap getViewBmapByBitmapFactory(Uri uri, Context ctx, String from) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            is = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            // The bounds pass consumes the stream, so a second stream is opened for the real
            // decode; the finally block closes that second one.
            is.close();
            // For a 4000x3000 photo on a 1080x1920 screen, halving gives 1500 rows, which is under
            // 1920, so the step stays at 1.
            options.inSampleSize = BitmapTool.calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
            options.inJustDecodeBounds = false;
            is = ctx.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | RuntimeException e) {
            // An unreadable uri or any I/O or runtime failure is logged under the from label and
            // gives null.
            LogUtils.e(from + ": " + e.getMessage());
            return null;
        } finally {
            ZipUtils.closeIO(is);
        }
    }

    //bitmap with 565 mode
    public static Bitmap ReadBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel and keeps no alpha, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only a drawable that reports itself opaque gets RGB_565. Translucent, transparent or
        // unknown opacity keep ARGB_8888 so the alpha survives.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // The drawable needs an intrinsic width and height above zero, since createBitmap rejects
        // zero or negative sides.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
