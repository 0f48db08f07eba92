// Stand-in for GPUImage's GPUImageView (an OpenGL surface, absent under Robolectric): an ImageView
// that shows the photo as it is and keeps the filter without drawing it. savePictureByPath writes
// the view as shown, at the view's size as the GL surface would be read back, as a JPEG and hands
// back that bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {
    private Bitmap mBitmap;
    private GPUImageFilter mFilter;

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);

        void onPictureSaved(Bitmap bitmap);
    }

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void requestRender() {
        invalidate();
    }

    public void savePictureByPath(String folderPath, String fileName, OnPictureSavedListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        File folder = new File(folderPath);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            listener.onPictureSaved(Uri.fromFile(file));
        } catch (IOException e) {
            Log.e("GPUImageView", "Cannot write " + file, e);
        }
        listener.onPictureSaved(bitmap);
    }
}
