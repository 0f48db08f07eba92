/*
 * Checks that an image shared from another app with ACTION_SEND reaches the editor. The test
 * registers MediaStoreProvider under the media authority, writes and indexes a 50x70 JPEG,
 * resolves the send intent through the package manager, and opens the matched activity to compare
 * the size of the bitmap it shows.
 */
package com.galderix.android.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.galderix.android.component.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPhotoTest {
    @Test
    public void anImageSharedByAnotherAppOpensInTheEditor() throws Exception {
        // This has to run before add, so the resolver's insert finds a provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        CustomApplication app = CustomApplication.getInstance();
        String path = Environment.getExternalStorageDirectory() + "/Download/shared.jpg";
        Uri uri = MediaStoreProvider.add(app, MediaStoreProvider.photo(path, 50, 70).getPath(), "image/jpeg", 1);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        // resolveActivity matches the manifest's intent filters against the action and the
        // image/jpeg type.
        String target = app.getPackageManager().resolveActivity(send, 0).activityInfo.name;
        assertEquals("com.galderix.android.activity.EditActivity", target);

        // setClassName makes the intent explicit while keeping its action, type and stream extra.
        Bitmap shown = MediaStoreProvider.editorShows(send.setClassName(app, target));
        assertEquals(50, shown.getWidth());
        assertEquals(70, shown.getHeight());
    }
}
