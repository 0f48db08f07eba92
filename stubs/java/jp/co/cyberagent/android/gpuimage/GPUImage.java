// Stand-in for GPUImage's GPUImage renderer (OpenGL, absent under Robolectric): it keeps the
// filter but draws nothing, so getBitmapWithFilterApplied returns an unchanged copy of the bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /**
     * A new bitmap, as the renderer would give; the caller may recycle the one it passed in.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
