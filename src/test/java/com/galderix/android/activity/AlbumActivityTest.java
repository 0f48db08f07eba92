package com.galderix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import com.dorreto.R;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.constants.DorreToConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @Test
    public void photosAreGroupedByFolderAndATapOpensTheEditor() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        CustomApplication app = CustomApplication.getInstance();
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        MediaStoreProvider.add(app, sd + "/DCIM/Camera/a.jpg", "image/jpeg", 1);
        MediaStoreProvider.add(app, sd + "/Pictures/Screenshots/c.png", "image/png", 2);
        MediaStoreProvider.add(app, sd + "/DCIM/Camera/b.jpg", "image/jpeg", 3);
        MediaStoreProvider.add(app, sd + "/DCIM/Camera/d.gif", "image/gif", 4);
        MediaStoreProvider.add(app, DorreToConstants.PT_FILE_PATH + "PT_saved.jpg", "image/jpeg", 5);

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(Arrays.asList("Camera", "Screenshots"), app.getPhotoFolderNameList());
        assertEquals(Arrays.asList(sd + "/DCIM/Camera/b.jpg", sd + "/DCIM/Camera/a.jpg"),
                app.getAlbumHashMap().get("Camera").getPhotoList());

        GridView grid = (GridView) activity.findViewById(R.id.album_photo_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        ((Spinner) activity.findViewById(R.id.album_folder_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galderix.android.activity.EditActivity", next.getComponent().getClassName());
        assertEquals("fromalbum", next.getStringExtra("fromguideaction"));
        assertEquals(sd + "/Pictures/Screenshots/c.png", next.getStringExtra("path"));
    }
}
