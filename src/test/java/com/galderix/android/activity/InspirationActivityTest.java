package com.galderix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorreto.R;
import com.galderix.android.adapter.MyListViewAdapter;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;

/**
 * Tests run against the content server serving SERVED_DIR. The picture cache and list folder are
 * emptied first, so no test sees another's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class InspirationActivityTest {
    /**
     * Paths are relative to SERVED_DIR. The first three are the list's pictures and the last three
     * the matching profile pictures, in list order.
     */
    private static final String[] SERVED = {"images/inspiration_1.png", "images/inspiration_2.png", "images/inspiration_3.png",
            "profile/profile_1.png", "profile/profile_2.png", "profile/profile_3.png"};

    @Before
    public void setUp() throws Exception {
        server.ContentServer.start();
        // the storage folders outlive a test in the sandbox
        delete(new File(DorreToConstants.PT_CACHE_PATH));
        delete(new File(DorreToConstants.PT_PLIST_PATH));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. A missing path or
     * plain file lists as null, and a failed delete is ignored.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private static final String SERVED_DIR = "stubs/content/media.example/store/pt/Inspiration/";

    private static boolean allSaved() {
        return saved(SERVED);
    }

    /**
     * A picture counts as saved only when the cache holds a file with its base name and the served
     * length, so a missing or half-written file fails.
     */
    private static boolean saved(String... paths) {
        for (String path : paths) {
            File served = new File(SERVED_DIR + path);
            if (new File(DorreToConstants.PT_CACHE_PATH, served.getName()).length() != served.length()) return false;
        }
        return true;
    }

    /**
     * The path is joined by string concatenation, not as a child path.
     */
    private static File listFile() {
        return new File(DorreToConstants.PT_PLIST_PATH + RuntimeEnvironment.getApplication().getString(R.string.online_inspiration_json));
    }

    private static String servedList() throws IOException {
        return new String(Files.readAllBytes(Paths.get(SERVED_DIR + "Inspiration_android.json")), "UTF-8");
    }

    // the day's list already saved, with the named pictures
    private static void listAndPictures(String list, String... pictures) throws Exception {
        // A request time of now makes the activity treat the list as current, so it does not fetch
        // it.
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", System.currentTimeMillis());
        listFile().getParentFile().mkdirs();
        Files.write(listFile().toPath(), list.getBytes("UTF-8"));
        new File(DorreToConstants.PT_CACHE_PATH).mkdirs();
        for (String path : pictures) {
            // Files.copy throws if the target exists; setUp emptying the cache keeps that from
            // happening.
            Files.copy(Paths.get(SERVED_DIR + path), Paths.get(DorreToConstants.PT_CACHE_PATH, new File(path).getName()));
        }
    }

    /**
     * Builds a fresh row view from the adapter, so rows past the screen can be read without
     * layout.
     */
    private static View row(InspirationActivity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.show_lv);
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.insprision_text_tv)).getText().toString();
    }

    @Test
    public void firstOpenFetchesListAndPicturesSecondOpenWithinADayDoesNot() throws Exception {
        ActivityController<InspirationActivity> first = Robolectric.buildActivity(InspirationActivity.class).setup();
        // Up to 1000 polls of 10 ms, about 10 s. Idling the main looper runs what the downloads
        // post to it.
        for (int i = 0; i < 1000 && !allSaved(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(allSaved());
        first.pause().resume();
        InspirationActivity a = first.get();
        // Three list entries followed by the four built-in pictures; row 3 is the first built-in
        // one.
        assertEquals(3 + 4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
        View top = row(a, 0);
        assertEquals("Anna Lee", name(top));
        // the row is sized from the saved 320x240 picture
        assertEquals(a.getResources().getDisplayMetrics().widthPixels * 240 / 320,
                top.findViewById(R.id.show_iv).getLayoutParams().height);
        assertEquals(a.getString(R.string.pt_user_id), name(row(a, 3)));

        // 23 hours ago is still within the day. The unchanged time below shows no new request, and
        // row 2 comes from the saved list.
        long earlier = System.currentTimeMillis() - 23 * 60 * 60 * 1000L;
        SpUtils.putLong(a, "lastIspRequestTime", earlier);
        InspirationActivity second = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        assertEquals(earlier, SpUtils.getLong(second, "lastIspRequestTime", -1));
        assertEquals("Chen Wei", name(row(second, 2)));
    }

    @Test
    public void rowsKeepTheirListEntriesWhilePicturesAreMissing() throws Exception {
        // the second entry's avatar is not saved yet
        listAndPictures(servedList(), SERVED[0], SERVED[1], SERVED[2], SERVED[3], SERVED[5]);
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).create().get();
        assertEquals("Chen Wei", name(row(a, 2)));
        // nor is its picture: the rows before it show, then the built-in pictures
        new File(DorreToConstants.PT_CACHE_PATH, "inspiration_2.png").delete();
        a = Robolectric.buildActivity(InspirationActivity.class).create().get();
        // One list row, then the four built-in pictures.
        assertEquals(1 + 4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
        assertEquals("Anna Lee", name(row(a, 0)));
    }

    @Test
    public void aPictureTheServerDoesNotSendIsNotKept() throws Exception {
        // The first entry names a picture the server lacks. Once the other five are saved, no file
        // for it may remain.
        listAndPictures(servedList().replace("images/inspiration_1.png", "images/inspiration_9.png"));
        Robolectric.buildActivity(InspirationActivity.class).create();
        for (int i = 0; i < 1000 && !saved(SERVED[1], SERVED[2], SERVED[3], SERVED[4], SERVED[5]); i++) {
            Thread.sleep(10);
        }
        assertTrue(saved(SERVED[1], SERVED[2], SERVED[3], SERVED[4], SERVED[5]));
        assertFalse(new File(DorreToConstants.PT_CACHE_PATH, "inspiration_9.png").exists());
    }

    @Test
    public void aFailedListRefreshIsTriedAgainOnTheNextOpen() throws Exception {
        // no network: every request fails
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("network is unreachable");
        }).build());
        try {
            Robolectric.buildActivity(InspirationActivity.class).setup();
            // Waits until the request time is gone, showing a failed refresh stores none, so the
            // next open requests again.
            for (int i = 0; i < 500 && SpUtils.getLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", -1) != -1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Reset in finally so the second open below and later tests do not keep the failing
            // client.
            ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", null);
        }
        long served = new File(SERVED_DIR + "Inspiration_android.json").length();
        Robolectric.buildActivity(InspirationActivity.class).setup();
        for (int i = 0; i < 500 && listFile().length() != served; i++) {
            Thread.sleep(10);
        }
        assertEquals(served, listFile().length());
    }

    @Test
    public void withoutListTheBuiltInPicturesShow() {
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", System.currentTimeMillis());
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        assertEquals(4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
        assertEquals(a.getString(R.string.pt_user_id), name(row(a, 3)));
    }

    @Test
    public void aListFileStillEmptyShowsTheBuiltInPictures() throws Exception {
        // the day's list download has created its file but written nothing yet
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", System.currentTimeMillis());
        File list = new File(DorreToConstants.PT_PLIST_PATH + RuntimeEnvironment.getApplication().getString(R.string.online_inspiration_json));
        list.getParentFile().mkdirs();
        // createNewFile fails if the file exists, which setUp rules out.
        assertTrue(list.createNewFile());
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        assertEquals(4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
    }

    @Test
    public void picturesWithoutTheirProfilePicturesShowTheBuiltInOnes() {
        // the list given pictures whose profile pictures it does not have
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", System.currentTimeMillis());
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.show_lv);
        String picture = new File(SERVED_DIR + SERVED[0]).getAbsolutePath();
        // The activity's built-in pictures are read by field name, so renaming intView breaks this
        // test.
        int[] builtIn = ReflectionHelpers.getField(a, "intView");
        // Three pictures and an empty profile list: only the built-in pictures show, hence four
        // rows.
        lv.setAdapter(new MyListViewAdapter(null, a, Arrays.asList(picture, picture, picture), new ArrayList<String>(), builtIn, lv));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            assertEquals(a.getString(R.string.pt_user_id), name(row(a, i)));
        }
        assertEquals(4, lv.getAdapter().getCount());
    }
}
