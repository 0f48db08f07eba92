/*
 * Robolectric tests with native graphics that check the sticker bank and drawing of StickerView2.
 * setUp builds the view at 800 by 800, and the helpers feed it synthetic touches. Each test then
 * checks the bank order, the current item, the canvas save count or pixel colours. Every image
 * sticker is added at the same spot, and the tests expect a drag from there to move one of them
 * away so the other can be tapped.
 */
package co.obtetro.gpcommonlibrary;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;

import com.obtetro.gpcommonlibrary.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// StickerView2 driven as the editor drives it: icons and tool colour set, items added, touches
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerView2Test {
    private StickerView2 view;
    private long time;

    @Before
    public void setUp() {
        view = new StickerView2(RuntimeEnvironment.getApplication());
        view.setDrawableIcon(R.drawable.pt_main_delete_icon, R.drawable.pt_main_edit_icon, R.drawable.st_rotate_icon);
        // Laying the view out at 800 by 800 makes the touch coordinates and the drawn canvas below
        // match its size.
        view.layout(0, 0, 800, 800);
        // -1 is the int colour 0xFFFFFFFF, opaque white.
        view.setToolPaintColor(-1);
        view.setOnDeleteListener(() -> { });
    }

    private StickerItem addImage() {
        view.addBitImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)); // a 100 px box centred on (400, 340)
        return view.getCurrentItem();
    }

    private void touch(int action, float x, float y) {
        // Each event is 300 ms after the previous one, and its down time and event time are the
        // same value.
        time += 300;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void selectingDeletingAddingAndClearingKeepEachStickerOnce() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.edit_double_tip);
        view.addText(tip, Gravity.CENTER);
        // removeItem takes the text itself; afterwards the bank is expected to hold only the
        // images added next.
        view.removeItem(tip); // the editor drops the placeholder text
        StickerItem a = addImage();
        StickerItem b = addImage();
        // The drag starts on the shared centre and ends at x 700. The bank is still expected to
        // list a then b, in the order they were added.
        drag(400, 340, 700, 340);
        assertEquals(Arrays.asList(a, b), new ArrayList<>(view.getBank().values()));

        tap(400, 340);
        // a's delete rect is read after the tap that selected a. Tapping its centre is expected to
        // remove a, and c then joins the end after b.
        tap(a.detectDeleteRect.centerX(), a.detectDeleteRect.centerY());
        StickerItem c = addImage();
        assertEquals(Arrays.asList(b, c), new ArrayList<>(view.getBank().values()));

        view.clear();
        assertNull(view.getCurrentItem());
    }

    @Test
    public void removeCurrentItemRemovesTheStickerLastRotated() {
        StickerItem a = addImage();
        StickerItem b = addImage();
        drag(400, 340, 700, 340);
        tap(400, 340); // selects a
        // Dragging from b's rotate handle is expected to make b current, even though the tap just
        // selected a, so removeCurrentItem must leave only a.
        drag(b.detectRotateRect.centerX(), b.detectRotateRect.centerY(), 760, 460);
        view.removeCurrentItem();
        assertEquals(Arrays.asList(a), new ArrayList<>(view.getBank().values()));
    }

    @Test
    public void patternTtfStickerDrawsInThePatternColourAndRestoresTheCanvas() {
        view.addTTF("Hi", Gravity.CENTER, Typeface.DEFAULT);
        view.setStickerItemBgAtr(Color.RED, StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_PATTERN);
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // A save count of 1 means every save made while drawing was restored.
        assertEquals(1, canvas.getSaveCount());
        RectF box = view.getCurrentItem().dstRect;
        int red = 0;
        for (int x = (int) box.left; x < box.right; x++) {
            for (int y = (int) box.top; y < box.bottom; y++) {
                // Only pixels exactly equal to opaque red inside the sticker's box are counted;
                // more than 20 shows the pattern colour was drawn.
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 20);
    }

    @Test
    public void textInitAgainKeepsTheLineCount() {
        view.addText("a\nb", Gravity.CENTER);
        StickerItem item = view.getCurrentItem();
        float height = item.getTextViewHeight();
        // A second init with the same two-line text must give the same height, so the text still
        // counts two lines.
        item.init("a\nb", Gravity.CENTER, view);
        assertEquals(height, item.getTextViewHeight(), 0f);
    }
}
