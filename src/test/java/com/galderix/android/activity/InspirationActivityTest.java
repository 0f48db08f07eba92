package com.galderix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorreto.R;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InspirationActivityTest {
    private static final String[] SERVED = {"images/inspiration_1.png", "images/inspiration_2.png", "images/inspiration_3.png",
            "profile/profile_1.png", "profile/profile_2.png", "profile/profile_3.png"};

    @Before
    public void setUp() throws Exception {
        server.ContentServer.start();
        // the storage folders outlive a test in the sandbox
        delete(new File(DorreToConstants.PT_CACHE_PATH));
        delete(new File(DorreToConstants.PT_PLIST_PATH));
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private static boolean allSaved() {
        for (String path : SERVED) {
            File served = new File("stubs/content/media.example/store/pt/Inspiration/" + path);
            if (new File(DorreToConstants.PT_CACHE_PATH, served.getName()).length() != served.length()) return false;
        }
        return true;
    }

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
        for (int i = 0; i < 1000 && !allSaved(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(allSaved());
        first.pause().resume();
        InspirationActivity a = first.get();
        assertEquals(3 + 4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
        View top = row(a, 0);
        assertEquals("Anna Lee", name(top));
        // the row is sized from the saved 320x240 picture
        assertEquals(a.getResources().getDisplayMetrics().widthPixels * 240 / 320,
                top.findViewById(R.id.show_iv).getLayoutParams().height);
        assertEquals(a.getString(R.string.pt_user_id), name(row(a, 3)));

        long earlier = System.currentTimeMillis() - 23 * 60 * 60 * 1000L;
        SpUtils.putLong(a, "lastIspRequestTime", earlier);
        InspirationActivity second = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        assertEquals(earlier, SpUtils.getLong(second, "lastIspRequestTime", -1));
        assertEquals("Chen Wei", name(row(second, 2)));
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
        assertTrue(list.createNewFile());
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).setup().get();
        assertEquals(4, ((ListView) a.findViewById(R.id.show_lv)).getAdapter().getCount());
    }

    @Test
    public void picturesSavedWithoutTheirProfilePicturesShowTheBuiltInOnes() throws Exception {
        // today's list and its pictures are saved; the profile pictures are still to come
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "lastIspRequestTime", System.currentTimeMillis());
        File served = new File("stubs/content/media.example/store/pt/Inspiration/");
        File list = new File(DorreToConstants.PT_PLIST_PATH + RuntimeEnvironment.getApplication().getString(R.string.online_inspiration_json));
        list.getParentFile().mkdirs();
        Files.copy(new File(served, "Inspiration_android.json").toPath(), list.toPath());
        new File(DorreToConstants.PT_CACHE_PATH).mkdirs();
        for (int i = 0; i < 3; i++) {
            File picture = new File(served, SERVED[i]);
            Files.copy(picture.toPath(), new File(DorreToConstants.PT_CACHE_PATH, picture.getName()).toPath());
        }
        // the list as the gallery opens, before a profile picture can arrive
        InspirationActivity a = Robolectric.buildActivity(InspirationActivity.class).create().get();
        ListView lv = (ListView) a.findViewById(R.id.show_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            assertEquals(a.getString(R.string.pt_user_id), name(row(a, i)));
        }
        assertEquals(4, lv.getAdapter().getCount());
    }
}
