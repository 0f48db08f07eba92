package com.galderix.android.component;

import static org.junit.Assert.*;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandaloneViewsTest {

    @Test
    public void popViewFlingSlowsVerticalSpeedOnly() {
        CustomRecyclerPopView view = new CustomRecyclerPopView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        final int[] speed = new int[1];
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                speed[0] = velocityY;
                return true;
            }
        });
        assertTrue(view.fling(0, 2000));
        assertEquals(1800, speed[0]);
    }
}
