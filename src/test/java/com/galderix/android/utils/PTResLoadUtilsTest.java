package com.galderix.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorreto.R;
import com.galderix.android.constants.DorreToConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PTResLoadUtilsTest {
    @Test
    public void catalogueDownloadFillsOnlineBundles() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File json = new File(DorreToConstants.PT_PLIST_PATH, ctx.getString(R.string.online_json));
        json.delete();
        long before = System.currentTimeMillis();
        downloadCatalogue(ctx);
        long requested = SpUtils.getLong(ctx, "lastCfgRequestTime", -1);
        assertTrue(requested >= before && requested <= System.currentTimeMillis());
        assertTrue(json.exists());
        // "Simplified Handwriting" is left out: two online bundles, one slot each
        assertEquals(Arrays.asList("https://store.example/store/font/icon/handwriting_icon.png",
                "https://store.example/store/font/icon/kai_simplified_icon.png"), PTResLoadUtils.getOnlineFontIconUrl());
        assertEquals(2, PTResLoadUtils.initOnlineBundle(ctx).size());
    }

    // downloads the served catalogue; the parsed catalogue is static and outlives a test in the
    // sandbox, so it is reset first
    public static void downloadCatalogue(Context ctx) throws Exception {
        server.ContentServer.start();
        Field bean = PTResLoadUtils.class.getDeclaredField("onlineResourceBean");
        bean.setAccessible(true);
        bean.set(null, null);
        PTResLoadUtils.downloadJson(ctx);
        for (int i = 0; i < 1000 && bean.get(null) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
