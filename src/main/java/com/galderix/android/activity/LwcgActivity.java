/*
 * Shows the main menu grid and, on creation, calls PTResLoadUtils.downloadJson when a day or more
 * has passed since the stored request time. The adapter reports a finished ripple with the cell
 * position. A switch maps positions 0 to 4 to the screens, in the same order as the iconName and
 * icon arrays. The camera cell starts the camera app with an output file; on RESULT_OK it opens
 * EditActivity marked as coming from the camera.
 */
package com.galderix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dorreto.R;
import com.galderix.android.adapter.MainPageGridViewAdapter;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.PTResLoadUtils;
import com.galderix.android.utils.SpUtils;

import java.io.File;

import obtetro.com.promotionlibrary.activity.PromotionLibraryActivity;

/**
 * The main screen: a grid that opens the album, the camera, the inspiration gallery, the shop and
 * more apps. It requests the online font catalogue once a day.
 */
public class LwcgActivity extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the camera's return.
     */
    private static final int REQUEST_CAMERA = 1;
    private GridView mGridView;
    private MainPageGridViewAdapter mAdapter;
    /**
     * Both arrays are indexed by grid position and must stay in the same order as the switch cases
     * in onCreate.
     */
    private int[] iconName = {R.string.main_album, R.string.main_camera, R.string.main_inspiration, R.string.main_shop, R.string.main_more};
    private int[] icon = {R.drawable.main_album, R.drawable.main_camera, R.drawable.main_inspiration, R.drawable.main_shop, R.drawable.main_more};
    /**
     * 86,400,000 ms, which fits in an int.
     */
    private int day2TimeMillis = 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lwcg);
        calculateTime();
        mGridView = (GridView) findViewById(R.id.main_page_grid);
        mAdapter = new MainPageGridViewAdapter(this, iconName, icon, null, null, CustomApplication.getInstance().getScreenWidth() / 4);
        mAdapter.setonRippleCompleteListener(new MainPageGridViewAdapter.onRippleComplete() {
            @Override
            public void setOnRippleComplete(int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(LwcgActivity.this, AlbumActivity.class));
                        break;
                    case 1:
                        takePhoto();
                        break;
                    case 2:
                        startActivity(new Intent(LwcgActivity.this, InspirationActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(LwcgActivity.this, ShopActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(LwcgActivity.this, PromotionLibraryActivity.class));
                        break;
                }
            }
        });
        mGridView.setAdapter(mAdapter);
    }

    private void calculateTime() {
        // When the key is absent, the default of -1 is returned, so the elapsed time is roughly
        // the whole clock value and a request is made.
        long lastCfgRequestTime = SpUtils.getLong(this, "lastCfgRequestTime", -1);
        long curTime = System.currentTimeMillis() - lastCfgRequestTime;
        // whole days elapsed since the last request
        float day = curTime / day2TimeMillis;
        // curTime is a long and day2TimeMillis an int, so the division is integer and truncates
        // before the value is stored as a float; for example, 36 hours gives 1 and requests, and
        // 23 hours gives 0 and does not.
        if (day >= 1) {
            PTResLoadUtils.downloadJson(this);
        }
    }

    // The camera app writes the shot to makephoto.jpg, which the editor opens.
    private void takePhoto() {
        // Creates the photo folder first so the camera app has somewhere to write the file.
        new File(DorreToConstants.PT_FILE_PATH).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The fixed file name means each new shot overwrites the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DorreToConstants.PT_FILE_PATH + "makephoto.jpg")));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera does not return RESULT_OK, so the user stays on this screen.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, EditActivity.class);
            // No path extra is added here, unlike the album route, which passes the tapped path.
            intent.putExtra("fromguideaction", "fromcamera");
            startActivity(intent);
        }
    }
}
