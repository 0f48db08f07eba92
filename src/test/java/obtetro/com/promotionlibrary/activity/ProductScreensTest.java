/*
 * Walks the promotion screens from the loaded main screen. A category opens ProductTypeActivity
 * with its app list, an app opens ProductDetailActivity with that app, and the install buttons
 * open a market link. The second test installs the app's package in the shadow package manager,
 * together with a launcher activity. A rebuilt detail screen must then show Open and start that
 * launcher. Promo.reset runs before each test, so each test starts with the content server
 * answering, the request count at zero and the preferences helper cleared.
 */
package obtetro.com.promotionlibrary.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.api.AppsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    @Before
    public void setUp() throws Exception {
        Promo.reset();
    }

    /**
     * Checks that the intent targets the given screen and returns the ids of the apps it carries.
     * The list screen gets a list under appStoreBean, and the detail screen gets a single app
     * under appsBean, which is wrapped in a one-element list. The com.example. prefix is removed,
     * so com.example.flashlight gives flashlight.
     */
    private static List<String> ids(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        Object extra = intent.getSerializableExtra(screen == ProductTypeActivity.class ? "appStoreBean" : "appsBean");
        for (AppsBean app : extra instanceof List ? (List<AppsBean>) extra : Arrays.asList((AppsBean) extra)) {
            ids.add(app.getAppId().replace("com.example.", ""));
        }
        return ids;
    }

    @Test
    public void categoriesOpenTheirListAndAppsTheirDetail() throws Exception {
        PromotionLibraryActivity activity = PromotionLibraryActivityTest.loaded();
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        // Child 1 of the main list is the Tools row, which follows the Photo & Video row.
        View tools = main.getChildAt(1);
        // This click is plain, and the started intent is read from the activity's shadow rather
        // than through Promo.tap.
        tools.findViewById(R.id.product_feature_item).performClick();
        Intent toolsList = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("qrscanner", "flashlight", "notes"), ids(toolsList, ProductTypeActivity.class));
        RecyclerView bottom = activity.findViewById(R.id.recyclerView_bottom);
        // The first bottom card opens the list screen with its own two apps.
        assertEquals(Arrays.asList("beautycam", "qrscanner"), ids(Promo.tap(bottom.getChildAt(0)), ProductTypeActivity.class));

        RecyclerView toolApps = tools.findViewById(R.id.item_recyclerview);
        // Child 1 of the Tools row's app list is flashlight, the second of qrscanner, flashlight
        // and notes.
        assertEquals(Arrays.asList("flashlight"), ids(Promo.tap(toolApps.getChildAt(1)), ProductDetailActivity.class));
        RecyclerView top = activity.findViewById(R.id.recyclerView_top);
        assertEquals(Arrays.asList("photocollage"), ids(Promo.tap(top.getChildAt(0).findViewById(R.id.imageView)), ProductDetailActivity.class));

        // The list screen is built from the intent that the Tools category started, so it shows
        // the same three apps.
        ListView list = Robolectric.buildActivity(ProductTypeActivity.class, toolsList).setup().get()
                .findViewById(R.id.promotionlib_allapp_list_lv);
        assertEquals(3, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(Arrays.asList("qrscanner"), ids(Promo.tap(row.findViewById(R.id.list_rippleview_item)), ProductDetailActivity.class));
        // The first row's install button builds a market details link from the app id.
        assertEquals("market://details?id=com.example.qrscanner", Promo.tap(row.findViewById(R.id.promotion_app_install)).getDataString());
    }

    @Test
    public void installOpensTheStoreAndOpenStartsAnInstalledApp() throws Exception {
        PromotionLibraryActivity activity = PromotionLibraryActivityTest.loaded();
        RecyclerView toolApps = ((RecyclerView) activity.findViewById(R.id.recyclerView_main)).getChildAt(1).findViewById(R.id.item_recyclerview);
        Intent detail = Promo.tap(toolApps.getChildAt(1));
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        TextView button = screen.findViewById(R.id.is_install);
        // Before the package exists, the detail screen offers Install.
        assertEquals("Install", button.getText().toString());
        Intent store = Promo.tap(button);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.flashlight", store.getDataString());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.flashlight";
        // Open must start the launcher component, so the activity and its MAIN/LAUNCHER filter are
        // registered along with the package.
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName("com.example.flashlight", "com.example.flashlight.Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
        // The screen is built again from the same intent after the install, so that its button
        // reflects the installed package.
        screen = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        button = screen.findViewById(R.id.is_install);
        assertEquals("Open", button.getText().toString());
        Intent open = Promo.tap(button);
        assertEquals(launcher, open.getComponent());
        assertEquals(Intent.ACTION_MAIN, open.getAction());
    }
}
