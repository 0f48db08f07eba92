package com.obtetro.filter.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.filter.api.IGPFilterConfig;
import com.obtetro.filter.api.IGPFilterPkg;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the filter packages' JSON files and images from the assets. Each method returns null when
 * the file is missing or unreadable.
 */
public class ResourceLoadingUtil {
    private static final String TAG = ResourceLoadingUtil.class.getSimpleName();
    /**
     * One ObjectMapper shared by every call; once configured it can be used from several threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static IGPFilterPkg loadingFilterPkgConfig(AssetManager assetManager, String path) {
        try {
            // Jackson parse errors are IOExceptions too, so malformed JSON also gives null.
            return MAPPER.readValue(assetManager.open(path), IGPFilterPkg.class);
        } catch (IOException e) {
            Log.e(TAG, "Cannot load filter package " + path, e);
            return null;
        }
    }

    /**
     * filter.json holds the filter's steps as a JSON array, in the order they are applied.
     */
    public static List<IGPFilterConfig> loadingFilterConfig(AssetManager assetManager, String path) {
        try {
            // The TypeReference keeps the element type, so items come back as IGPFilterConfig, not
            // as maps.
            return MAPPER.readValue(assetManager.open(path), new TypeReference<List<IGPFilterConfig>>() {
            });
        } catch (IOException e) {
            Log.e(TAG, "Cannot load filter " + path, e);
            return null;
        }
    }

    public static Bitmap getLookupBitmap(Context ctx, String path) {
        try {
            InputStream in = ctx.getAssets().open(path);
            // decodeStream gives null for data it cannot decode, and that null is returned as
            // well.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "Cannot load image " + path, e);
            return null;
        }
    }
}
