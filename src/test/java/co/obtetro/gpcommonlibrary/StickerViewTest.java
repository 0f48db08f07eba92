/*
 * Drives a text sticker view only through synthetic touch events on a 400-pixel-wide, density-1
 * display, and records each callback it fires in a list. The steps run in a fixed order: a double
 * tap, a drag that moves the sticker, a tap on the delete corner, and a drag of the control corner
 * that scales and rotates it. Each step's coordinates depend on where the earlier steps left the
 * sticker. The shared clock in `time` spaces the events so the view can tell a double tap from two
 * separate taps.
 */
package co.obtetro.gpcommonlibrary;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.obtetro.gpcommonlibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    /**
     * Event clock in milliseconds; each touch adds its gap, so event times only grow.
     */
    private long time;

    /**
     * Builds a single-pointer event whose down time equals its event time, and returns whether the
     * view consumed it.
     */
    private boolean touch(int action, float x, float y, long gap) {
        time += gap;
        return view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * The 1000 ms gap before the press keeps it apart from any earlier tap. The return value is
     * whether the press was consumed, that is, whether it hit the sticker.
     */
    private boolean tap(float x, float y) {
        boolean hit = touch(MotionEvent.ACTION_DOWN, x, y, 1000);
        touch(MotionEvent.ACTION_UP, x, y, 10);
        return hit;
    }

    @Test
    public void movesDeletesScalesAndRotatesByTouch() {
        DisplayMetrics dm = new DisplayMetrics();
        dm.density = 1;
        dm.widthPixels = 400;
        view = new StickerView(RuntimeEnvironment.getApplication(), "s1", "Hi", StickerView.StickerType.TEXT_MODE_TEXT, null, dm, 1f, 400);
        view.init(RuntimeEnvironment.getApplication(), R.drawable.pt_main_delete_selector, R.drawable.pt_main_edit_selector, R.drawable.st_rotate_icon);
        view.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)); // centred on (200, 200)
        final List<String> calls = new ArrayList<>();
        view.setViewResetCallback(id -> calls.add("reset " + id));
        view.setOnDeleteListener(id -> calls.add("delete " + id));
        view.setOnDoublieClickListener((id, text) -> calls.add("double " + id + " " + text));
        // The canvas is larger than the sticker's area, and the view is drawn once before any
        // touch.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        tap(200, 200);
        // This press comes 50 ms after the previous tap's release, so the view reports it as a
        // double click with the sticker's id and text.
        touch(MotionEvent.ACTION_DOWN, 200, 200, 50);
        assertEquals("double s1 Hi", calls.get(calls.size() - 1));
        touch(MotionEvent.ACTION_UP, 200, 200, 10);

        // The press on the centre is consumed, and the move shifts the sticker by (30, 20). The
        // release fires the reset callback.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200, 1000));
        touch(MotionEvent.ACTION_MOVE, 230, 220, 10);
        touch(MotionEvent.ACTION_UP, 230, 220, 10);
        assertEquals("reset s1", calls.get(calls.size() - 1));
        view.draw(canvas);
        // now centred on (230, 220): the delete icon sits on the top-left corner of the frame
        tap(176, 193);
        assertTrue(calls.contains("delete s1"));

        // (230, 300) is 80 px below the centre, outside the 25 px half height, so the press is not
        // consumed.
        assertFalse(tap(230, 300));
        // drag the control icon (bottom-right corner) to straight below the centre, twice as far
        touch(MotionEvent.ACTION_DOWN, 284, 247, 1000);
        // The corner starts at offset (54, 27), about 60 px out at 26.6 degrees, and ends 112 px
        // straight down. That is a turn of about 63 degrees and a growth of about 1.86.
        touch(MotionEvent.ACTION_MOVE, 330, 270, 10);
        touch(MotionEvent.ACTION_MOVE, 230, 332, 10);
        touch(MotionEvent.ACTION_UP, 230, 332, 10);
        // twice the size and turned by about 60 degrees: below the centre is inside, right of it is not
        assertTrue(tap(230, 300));
        // The frame's half size is now about 93 by 46. Rotated into the frame, (230, 300) lands at
        // (72, 36), which is inside. (320, 220) lands at (40, -80), and (230, 340) at (107, 54),
        // so both fall outside.
        assertFalse(tap(320, 220));
        assertFalse(tap(230, 340));
    }
}
