/*
 * Drives the main screen under Robolectric: it taps each grid entry through real touch events and
 * checks which screen the activity starts. It then plays a camera round trip, and checks the
 * once-a-day catalogue stamp kept in shared preferences. The tap helper sends a down/up pair and
 * then draws the entry repeatedly, so the ripple finishes before the next started intent is read.
 * The camera test writes a photo at the output path the activity asked for, answers through the
 * shadow activity, and opens the editor intent through MediaStoreProvider to read the bitmap it
 * shows.
 */
package com.galderix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dorreto.R;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LwcgActivityTest {

    // A finger tap on the entry's ripple view, then the frames that play the ripple to its end.
    private static void tap(LwcgActivity activity, int position) {
        // getChildAt on the grid counts only children that are laid out, so the position must fall
        // inside the visible entries.
        View ripple = ((GridView) activity.findViewById(R.id.main_page_grid)).getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // The up event comes 50 ms after the down at the same local point (10,10), which keeps the
        // pair a plain tap.
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The bitmap takes the view's own size, so the view must already be laid out: createBitmap
        // throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw lets the ripple run one more frame; a hundred draws are taken as enough for it
        // to reach its end.
        for (int i = 0; i < 100; i++) {
            ripple.draw(canvas);
        }
    }

    @Test
    public void eachEntryOpensItsScreenAndACameraShotOpensTheEditor() throws Exception {
        // setup() runs create, start and resume and makes the window visible, so the grid lays out
        // its children before any tap.
        LwcgActivity activity = Robolectric.buildActivity(LwcgActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The array is indexed by grid position; position 1 is null because that entry opens the
        // camera, which is checked separately below.
        String[] screens = {"com.galderix.android.activity.AlbumActivity", null,
                "com.galderix.android.activity.InspirationActivity", "com.galderix.android.activity.ShopActivity",
                "obtetro.com.promotionlibrary.activity.PromotionLibraryActivity"};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                tap(activity, i);
                // getNextStartedActivity removes the oldest recorded intent, so each tap must
                // start exactly one activity for the later checks to line up.
                assertEquals(screens[i], shadow.getNextStartedActivity().getComponent().getClassName());
            }
        }

        tap(activity, 1);
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String output = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // The capture must point at the fixed makephoto.jpg under PT_FILE_PATH, because the photo
        // is written there before the result arrives.
        assertEquals(DorreToConstants.PT_FILE_PATH + "makephoto.jpg", output);
        MediaStoreProvider.photo(output, 40, 60);
        // A cancelled result must start nothing. Only RESULT_OK, with null data, leads to the
        // editor, so the flow relies on the file at the output path and not on returned data.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = shadow.getNextStartedActivity();
        assertEquals("com.galderix.android.activity.EditActivity", edit.getComponent().getClassName());
        assertEquals("fromcamera", edit.getStringExtra("fromguideaction"));
        Bitmap shown = MediaStoreProvider.editorShows(edit);
        // A 40x60 bitmap in the editor shows it loaded the camera's file at its written size.
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void catalogueIsRequestedOnceADay() {
        // All three activity builds share the application's preferences, so each run's stamp
        // carries into the next.
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LwcgActivity.class).setup();
        long first = SpUtils.getLong(ctx, "lastCfgRequestTime", -1);
        assertNotEquals(-1, first);
        // an hour ago: not again the same day
        SpUtils.putLong(ctx, "lastCfgRequestTime", first - 60 * 60 * 1000);
        Robolectric.buildActivity(LwcgActivity.class).setup();
        // An unchanged stamp means the second start recorded no new request.
        assertEquals(first - 60 * 60 * 1000, SpUtils.getLong(ctx, "lastCfgRequestTime", -1));

        // Moving the stamp back a full day (86,400,000 ms) lands on an earlier calendar day, so
        // the third start must request again and write a stamp no older than first.
        SpUtils.putLong(ctx, "lastCfgRequestTime", first - 24 * 60 * 60 * 1000);
        Robolectric.buildActivity(LwcgActivity.class).setup();
        assertTrue(SpUtils.getLong(ctx, "lastCfgRequestTime", -1) >= first);
    }
}
