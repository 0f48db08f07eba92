/*
 * Lists the apps of one category: it takes the list from the "appStoreBean" extra and shows it in
 * a ListView through PromotionLibAppsAdaptor, which also receives the screen width in pixels.
 */
package obtetro.com.promotionlibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ListView;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.adaptor.PromotionLibAppsAdaptor;
import obtetro.com.promotionlibrary.api.AppsBean;
import obtetro.com.promotionlibrary.manager.PromotionLibraryManager;
import obtetro.com.promotionlibrary.utils.PromotionLibCommonUtils;

import java.util.List;

public class ProductTypeActivity extends Activity {
    private ListView mAppsListView;
    private List<AppsBean> appItemList;
    private Handler mHandler;
    private PromotionLibAppsAdaptor appsAdaptor;
    private DisplayMetrics display;
    private PromotionLibraryManager pLibManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);
        appItemList = (List<AppsBean>) getIntent().getSerializableExtra("appStoreBean");
        // The list view's id is resolved by name at runtime through getResourceID, not taken from
        // a generated R constant.
        mAppsListView = (ListView) findViewById(PromotionLibCommonUtils.getResourceID(this,"id","promotionlib_allapp_list_lv"));
        pLibManager = new PromotionLibraryManager();
        display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
       // The adaptor gets the application context and the measured width, so the metrics must be
       // read first.
       appsAdaptor = new PromotionLibAppsAdaptor(getApplicationContext(), appItemList,display.widthPixels);
        mAppsListView.setAdapter(appsAdaptor);
    }

}
