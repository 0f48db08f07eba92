package com.galderix.android.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void firstStartShowsDialog() {
        HvActivity a = Robolectric.buildActivity(HvActivity.class).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
