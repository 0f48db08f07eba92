package obtetro.com.promotionlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScreenUtils {

    /**
     * dp to pixels for the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns a copy of the bitmap scaled to exactly newWidth x newHeight pixels.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors, so the aspect ratio is not kept: 200x100 to 100x100 gives 0.5
        // and 1.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        // Filtering smooths the scaled pixels.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
