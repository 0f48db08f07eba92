package com.galderix.android.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers for unzipping the downloaded font bundles.
 */
public class ZipUtils {

    /**
     * True when the folder exists or was made; false when a file stands in its place.
     */
    public static boolean createOrExistsDir(File file) {
        // An existing path counts only as a folder; otherwise mkdirs makes it with any missing
        // parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * True when the file exists or was made, with its parent folders.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        // A bare name has no parent, and a null folder gives false, so such a file is not made.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            // createNewFile gives false if the file appeared meanwhile.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The name after the last separator: "fonts/a.ttf" gives "a.ttf".
     */
    public static String getFileName(String filePath) {
        // Null and "" come back as given.
        if (filePath == null || filePath.isEmpty()) return filePath;
        // Only File.separator splits the path, "/" on Android.
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        // Nulls are skipped, and a failing close does not stop the rest.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
