package com.galderix.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers shared by the screens: the activities of one edit, new names and ids, sizes and
 * paths.
 */
public class PTCommonUtils {
    /**
     * Activities of the current edit, each held once and in the order added, until
     * cleanActivityList runs.
     */
    private static List<Activity> activityList = new ArrayList<>();

    public static void addActivityToList(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every activity added since the last clean.
     */
    public static void cleanActivityList() {
        // Activities already finishing are skipped so finish is not called on them again.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A file name for a saved picture, from the time: "PT_20161224_183005123.jpg".
     */
    public static String getNewPhotoName() {
        // Locale.US keeps the digits ASCII whatever the device language; the milliseconds keep
        // names made in the same second apart.
        return "PT_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }

    public static String getRandomID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The file path behind a file or media store uri; null when the media store has none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return data;
    }
}
