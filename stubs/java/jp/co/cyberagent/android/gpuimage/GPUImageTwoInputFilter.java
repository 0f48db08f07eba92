// Stand-in for GPUImage's GPUImageTwoInputFilter: keeps the second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
