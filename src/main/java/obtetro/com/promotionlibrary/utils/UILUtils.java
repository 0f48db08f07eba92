/*
 * Builds one image-loader display configuration on first request and returns that same object on
 * every later call: images are cached on disk but not in memory, EXIF orientation is applied, and
 * bitmaps are shown without any effect.
 */
package obtetro.com.promotionlibrary.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UILUtils {
    private static DisplayImageOptions mediaOptionsForMedia = null;

    public static DisplayImageOptions initDisplayImageOptions() {
        if (mediaOptionsForMedia == null) {
            mediaOptionsForMedia = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return mediaOptionsForMedia;
    }
}
