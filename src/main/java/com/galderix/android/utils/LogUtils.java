package com.galderix.android.utils;

import android.util.Log;

/**
 * Log output of the app under one tag.
 */
public class LogUtils {
    private static final String TAG = "Dorreto";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
