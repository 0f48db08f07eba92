/*
 * Tests TouchTextView, OnDoubleClick and CustomRecyclerPopView outside any screen. The shared time
 * field moves 300 ms per touch, which is beyond the view's own double-tap window, yet
 * OnDoubleClick still treats a down, up, down at those gaps as a double tap. The text test draws
 * the view, drags it, then drags its corner control to scale and rotate it. The double-tap tests
 * check removal from the layout and the list, the panel becoming visible and the handler message;
 * the last test checks fling damping.
 */
package com.galderix.android.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galderix.android.listener.OnDoubleClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StandaloneViewsTest {
    /**
     * Fixed metrics (density 1, width 480) and the same constructor numbers give every view the
     * same geometry, whatever the test device's config is.
     */
    private static TouchTextView text(Handler handler) {
        DisplayMetrics dm = new DisplayMetrics();
        dm.density = 1;
        dm.widthPixels = 480;
        return new TouchTextView(RuntimeEnvironment.getApplication(), handler, "Hello", "t1", "textviewtext", null, dm, 600, 480);
    }

    /**
     * The field starts at 0 for each test, since JUnit builds a new instance for every test
     * method.
     */
    private long time;

    private void touch(View view, int action, float x, float y) {
        time += 300; // past the view's own double-tap timeout
        // Each event's downTime equals its eventTime, so only the 300 ms steps set the spacing
        // between touches.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textViewDrawsMovesScalesAndRotates() {
        TouchTextView view = text(new Handler(Looper.getMainLooper()));
        view.setTVColor("#FF0000");
        view.setDrawActions(false);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // This first draw, with actions off, must leave more than 20 pure red pixels from the
        // #FF0000 text.
        view.draw(new Canvas(shot));
        int[] pixels = new int[480 * 800];
        shot.getPixels(pixels, 0, 480, 0, 0, 480, 800);
        int red = 0;
        for (int p : pixels) {
            // Only exact Color.RED counts; blended anti-aliased edge pixels are skipped.
            if (p == Color.RED) red++;
        }
        assertTrue(red > 20);
        view.setDrawActions(true);
        view.draw(new Canvas(shot));

        float x0 = view.getPosX();
        // Dragging from this point by 30 right and 20 down must move posX by exactly 30, within
        // 0.01.
        touch(view, MotionEvent.ACTION_DOWN, x0 + view.getTextWidth(), view.getPosY() + view.getTextHeight());
        touch(view, MotionEvent.ACTION_MOVE, x0 + view.getTextWidth() + 30, view.getPosY() + view.getTextHeight() + 20);
        touch(view, MotionEvent.ACTION_UP, x0 + view.getTextWidth() + 30, view.getPosY() + view.getTextHeight() + 20);
        assertEquals(x0 + 30, view.getPosX(), 0.01);
        view.draw(new Canvas(shot));

        // drag the control icon on the frame's bottom-right corner around the centre
        float cx = view.getPosX() + view.getTextWidth(), cy = view.getPosY() + view.getTextHeight();
        float w = view.getTextWidth(), h = view.getTextHeight();
        // At scale 1, with the scaled size equal to the plain size, this down sits hypot(w,h)/2
        // from the centre.
        touch(view, MotionEvent.ACTION_DOWN, cx + view.getTextWidthScaled() / 2f, cy + view.getTextHeightScaled() / 2f);
        // This first move sits at offset (w,h), distance hypot(w,h), so the scale doubles to 2. It
        // also sets the angle from which the rotation is measured.
        touch(view, MotionEvent.ACTION_MOVE, cx + w, cy + h);
        float before = view.getRotationDegrees();
        // Moving to offset (0, hypot(w,h)) keeps the distance and turns the vector from atan2(h,w)
        // to 90 degrees, a change of atan2(w,h); with w equal to h, that is 45 degrees.
        touch(view, MotionEvent.ACTION_MOVE, cx, cy + (float) Math.hypot(w, h));
        touch(view, MotionEvent.ACTION_UP, cx, cy + (float) Math.hypot(w, h));
        assertEquals(2f, view.getScaleFactor(), 0.02);
        assertEquals(Math.toDegrees(Math.atan2(w, h)), view.getRotationDegrees() - before, 1);
    }

    @Test
    public void doubleTapRemovesTextAndSends114() {
        final List<Integer> sent = new ArrayList<>();
        // The callback records each message's what, and exactly one message, 114, is expected.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        TouchTextView view = text(handler);
        RelativeLayout base = new RelativeLayout(RuntimeEnvironment.getApplication());
        base.addView(view);
        FrameLayout fontPanel = new FrameLayout(RuntimeEnvironment.getApplication());
        fontPanel.setVisibility(View.GONE);
        List<TouchTextView> views = new ArrayList<>(Collections.singletonList(view));
        view.setOnTouchListener(new OnDoubleClick(fontPanel, views, view, base, handler));
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        // After one down/up the text must still be in base.
        assertEquals(1, base.getChildCount());
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Idling runs anything posted to the main looper, including the handler message, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, base.getChildCount());
        assertTrue(views.isEmpty());
        assertEquals(View.VISIBLE, fontPanel.getVisibility());
        assertEquals(Collections.singletonList(114), sent);
    }

    @Test
    public void doubleTapKeepsTheOtherTextsInLayoutAndList() {
        Handler handler = new Handler(Looper.getMainLooper());
        RelativeLayout base = new RelativeLayout(RuntimeEnvironment.getApplication());
        List<TouchTextView> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            views.add(text(handler));
            base.addView(views.get(i));
        }
        TouchTextView first = views.get(0), second = views.get(1), third = views.get(2);
        // Only the middle view gets the listener; removing it must keep first and third, in order,
        // in both the list and the layout.
        second.setOnTouchListener(new OnDoubleClick(new FrameLayout(RuntimeEnvironment.getApplication()), views, second, base, handler));
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        touch(second, MotionEvent.ACTION_UP, 10, 10);
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(Arrays.asList(first, third), views);
        assertEquals(2, base.getChildCount());
        assertSame(first, base.getChildAt(0));
        assertSame(third, base.getChildAt(1));
    }

    @Test
    public void quickDoubleTapOnATextWithNoEditorScreenGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), starting an unresolvable activity throws, so passing means
        // the double tap neither crashes nor records a start.
        shadowOf(activity.getApplication()).checkActivities(true);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        TouchTextView view = new TouchTextView(activity, new Handler(Looper.getMainLooper()), "Hello", "t1", "textviewtext", null, dm, 600, 480);
        long t = time;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // This down comes 100 ms after the first one, inside the view's own double-tap window,
        // unlike the 300 ms steps of touch().
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void popViewFlingSlowsVerticalSpeedOnly() {
        CustomRecyclerPopView view = new CustomRecyclerPopView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // A one-element array lets the anonymous listener store the speed so the test can read it
        // afterwards.
        final int[] speed = new int[1];
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                speed[0] = velocityY;
                return true;
            }
        });
        assertTrue(view.fling(0, 2000));
        // A fling of 2000 arrives as 1800, so the pop view passes 90% of the vertical speed to the
        // listener.
        assertEquals(1800, speed[0]);
    }
}
