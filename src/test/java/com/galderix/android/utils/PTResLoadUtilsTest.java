/*
 * Exercises PTResLoadUtils against the local content server and the app's shared preferences. The
 * catalogue test deletes the cached online JSON and downloads it through downloadCatalogue. It
 * then checks the stored request time, the written file and the online bundle lists. The list test
 * checks that the free font bundles and their icons line up by index. It also checks that a saved
 * order in the "dorreto_config" preferences moves the named bundles to the front and skips unknown
 * names.
 */
package com.galderix.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorreto.R;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.api.IFontBundleIcon;
import com.galderix.android.constants.DorreToConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PTResLoadUtilsTest {
    @Test
    public void catalogueDownloadFillsOnlineBundles() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File json = new File(DorreToConstants.PT_PLIST_PATH, ctx.getString(R.string.online_json));
        // Deleting the cached file first makes the later exists check prove that this download
        // wrote it, rather than an earlier test.
        json.delete();
        long before = System.currentTimeMillis();
        downloadCatalogue(ctx);
        // The stored time must fall between the moments before and after the download; the -1
        // default fails that range if nothing was stored.
        long requested = SpUtils.getLong(ctx, "lastCfgRequestTime", -1);
        assertTrue(requested >= before && requested <= System.currentTimeMillis());
        assertTrue(json.exists());
        // "Simplified Handwriting" is left out: two online bundles, one slot each
        assertEquals(Arrays.asList("https://store.example/store/font/icon/handwriting_icon.png",
                "https://store.example/store/font/icon/kai_simplified_icon.png"), PTResLoadUtils.getOnlineFontIconUrl());
        assertEquals(2, PTResLoadUtils.initOnlineBundle(ctx).size());
    }

    @Test
    public void fontIconsPairWithBundlesAndSavedOrdersSkipUnknownNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        // With nothing saved, font_pkg_free_base1 is the first bundle after index 0.
        assertFontRows(ctx, "font_pkg_free_base1");
        ctx.getSharedPreferences("dorreto_config", Context.MODE_PRIVATE).edit()
                .putString("font", "gone, font_pkg_paid_line, font_pkg_free_bold")
                .putString("sticker", "gone, stiker_pkg_line").commit();
        // "gone" matches no bundle and is dropped, so the two known names take slots 1 and 2; in
        // the sticker list it is dropped too, which leaves stiker_pkg_line at index 0.
        assertFontRows(ctx, "font_pkg_paid_line", "font_pkg_free_bold");
        assertEquals("stiker_pkg_line", PTResLoadUtils.getIEmojiTypeBundle(ctx).get(0).getEmojiBundleName());
    }

    // the editor pairs the font icon row and the font bundle row by index; index 0 is the China
    // bundle, named differently in each list
    private static void assertFontRows(Context ctx, String... first) {
        List<IFontBundle> bundles = PTResLoadUtils.getIFontBundleFreeList(ctx);
        List<IFontBundleIcon> icons = PTResLoadUtils.getFontIcon(ctx);
        assertEquals(9, bundles.size());
        assertEquals(9, icons.size());
        // The loop starts at 1 because index 0 carries a different name in each list.
        for (int i = 1; i < bundles.size(); i++) {
            assertEquals(bundles.get(i).getFontBundleName(), icons.get(i).getFontBundleName());
        }
        for (int i = 0; i < first.length; i++) {
            // Each first[i] is checked at i + 1, past the entry at index 0.
            assertEquals(first[i], bundles.get(i + 1).getFontBundleName());
        }
    }

    // downloads the served catalogue; the parsed catalogue is static and outlives a test in the
    // sandbox, so it is reset first
    public static void downloadCatalogue(Context ctx) throws Exception {
        server.ContentServer.start();
        Field bean = PTResLoadUtils.class.getDeclaredField("onlineResourceBean");
        bean.setAccessible(true);
        // Clearing the static field lets the loop below wait for this download's parse instead of
        // finding a leftover one.
        bean.set(null, null);
        PTResLoadUtils.downloadJson(ctx);
        // Waits up to 1000 rounds of 10 ms, about 10 seconds, and idles the main looper each time
        // so that posted callbacks run; the caller's asserts fail if the catalogue never arrives.
        for (int i = 0; i < 1000 && bean.get(null) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
