package com.galderix.android.constants;

import android.os.Environment;

/**
 * Folders of the app on the external storage; each path ends with a separator.
 */
public class DorreToConstants {
    /**
     * Read once when the class loads; a later change of the storage directory is not seen.
     */
    private static final String PT_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dorreto/";
    //saved pictures and the camera shot
    public static final String PT_FILE_PATH = PT_ROOT_PATH + "Photo/";
    //downloaded pictures, thumbnails and the temporary save file
    public static final String PT_CACHE_PATH = PT_ROOT_PATH + "Cache/";
    //keeps the media scanner out of the cache folder
    public static final String PT_NO_MEDIA = PT_CACHE_PATH + ".nomedia";
    //downloaded lists and font bundles
    public static final String PT_PLIST_PATH = PT_ROOT_PATH + "Plist/";
}
