/*
 * Main promotion screen: a horizontal featured banner, a vertical list of other categories and a
 * horizontal card row, all built from one parsed content string. On creation it stores the
 * optional bar color and sets up the HTTP client and image loader. It uses cached content when
 * that content is recent and matches the current locale; otherwise it fetches fresh content.
 * Network callbacks update the parsed list and post messages to a handler created on the UI
 * thread, which hides the progress bar, shows the retry tip or rebuilds the lists. A successful,
 * non-empty response is saved with its locale and time for the next launch.
 */
package obtetro.com.promotionlibrary.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.adaptor.BottomCardAdapter;
import obtetro.com.promotionlibrary.adaptor.MyRecyclerViewAdapter;
import obtetro.com.promotionlibrary.adaptor.TopCardAdapter;
import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.banner.CardScaleHelper;
import obtetro.com.promotionlibrary.http.OkhttpClientManager;
import obtetro.com.promotionlibrary.manager.PromotionLibraryManager;
import obtetro.com.promotionlibrary.utils.PromotionLibCommonUtils;
import obtetro.com.promotionlibrary.utils.PromotionLibConstants;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PromotionLibraryActivity extends Activity implements View.OnClickListener {
    private RecyclerView mRecyclerViewTop;//顶部两张图
    private RecyclerView mRecyclerViewBottom;//底部横向ListView
    private RecyclerView mRecyclerViewMain;//主界面显示
    private CardScaleHelper mCardScaleHelper = null;
    private Handler mHandler;
    private boolean isDataLoading;
    private String barColor;
    private PromotionLibraryManager pLibManager;
    private String currentLocale;
    /**
     * Raw body of the last successful response; onResponse writes it before posting
     * DATA_LOAD_DONE.
     */
    private String newContent;
    private LinearLayout netTip;
    private TextView retryBtn;
    private CircularProgressBar dataLoadingProgressBar;
    /**
     * Current parsed categories; replaced only by a non-empty parse, so a failed or empty load
     * keeps the previous list.
     */
    private List<AppStoreBean> appItemList;
    /**
     * Categories other than Featured and Card, shown by the main list; reused and cleared on each
     * rebuild.
     */
    private List<AppStoreBean> appItemTempList;
    /**
     * Cached content read in initOthers; the failure paths parse it again as a fallback.
     */
    private String content;
    private boolean loadingFromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_activity_main);
        barColor = getIntent().getStringExtra("color");
        initView();
        // initView must run first, because initOthers touches the progress bar and the net tip
        // that it binds.
        initOthers();
    }

    /**
     * 其他加载
     */
    private void initOthers() {
        if (barColor != null){
            // Stored so ProductDetailActivity can tint its own progress bar; with no extra, null
            // is stored in its place.
            PromotionSPFUtils.getInstance(this).setColor(barColor);
            dataLoadingProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                    .Builder(this)
                    .color(Color.parseColor(barColor)).build());
        }else{
            PromotionSPFUtils.getInstance(this).setColor(null);
        }
        loadingFromSource = getIntent().getBooleanExtra("loadingenabled", true);
        OkhttpClientManager.getInstance().initOkHttpClient();
        initImageLoader();
        pLibManager = new PromotionLibraryManager();
        currentLocale = PromotionLibCommonUtils.getLocale();
        // Created here on the UI thread, so messages sent from the network callback are handled on
        // that thread, where views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PromotionLibConstants.PRMOTION_DATA_LOAD_DONE:
                        netTip.setVisibility(View.GONE);
                        // initData only checks newContent for null; it draws from appItemList,
                        // which the callback set before posting.
                        initData(newContent);
                        break;
                    case PromotionLibConstants.PRMOTION_HIDE_LOADING_PROGRESS:
                        if (dataLoadingProgressBar != null)
                            dataLoadingProgressBar.setVisibility(View.GONE);
                        break;
                    case PromotionLibConstants.PRMOTION_SHOW_RETRY_BUTTON:
                        netTip.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        Long lastUpdateTime = PromotionSPFUtils.getInstance(getApplication()).getSpfPromotionLastUpdateTime();
        String previousLocale = PromotionSPFUtils.getInstance(getApplication()).getSpfPromotionLastLocale();
        content = PromotionSPFUtils.getInstance(getApplication())
                .getSpfPromotionContent();
        //如果缓存内容不为空，直接加载之前缓存的数据
        if (content != null && (lastUpdateTime <= 0 || System.currentTimeMillis() - lastUpdateTime <= 300000)
                && (previousLocale == null || previousLocale.equalsIgnoreCase(currentLocale))) {
            // The cache is used only when content exists, the saved time is zero or negative or at
            // most 300000 ms (5 minutes) old, and the saved locale is absent or matches ignoring
            // case. For example, content saved 4 minutes ago in the same locale gives 240000 <=
            // 300000, so no request is made.
            isDataLoading = false;
            if (dataLoadingProgressBar != null) dataLoadingProgressBar.setVisibility(View.GONE);
            // If parsing yields nothing, appItemList stays null on a first run and initData shows
            // the net tip.
            createIAppStoreItemList(content);
            initData(content);
        } else {
            loadingData();
        }
    }

    /**
     * 加载网络数据
     */
    private void loadingData() {
        //开始进行网络数据加载
        netTip.setVisibility(View.GONE);
        isDataLoading = true;
        dataLoadingProgressBar.setVisibility(View.VISIBLE);
        pLibManager.doAppDataLoad(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cached content is re-parsed into appItemList but nothing is redrawn. Both
                // messages go to the same handler queue, so the bar hides before the retry tip
                // shows.
                isDataLoading = false;
                Log.e("text", "onFailure: ");
                createIAppStoreItemList(content);
                mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_HIDE_LOADING_PROGRESS);
                mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_SHOW_RETRY_BUTTON);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isDataLoading = false;
                mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_HIDE_LOADING_PROGRESS);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close, unlike the error branch below.
                    newContent = response.body().string();
                    List<AppStoreBean> appItemListTmp = pLibManager.getPromotionApps(getApplication(), newContent);
                    if (appItemListTmp != null && appItemListTmp.size() > 0) {
                        // Content, locale and time are saved together so that the next launch's
                        // cache check compares against this locale and timestamp.
                        PromotionSPFUtils.getInstance(getApplication()).setSpfPromotionContent(newContent);
                        PromotionSPFUtils.getInstance(getApplication()).setSpfPromotionLastLocale(currentLocale);
                        PromotionSPFUtils.getInstance(getApplication()).setSpfPromotionLastUpdateTime(System.currentTimeMillis());
                        appItemList = appItemListTmp;
                        mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_DATA_LOAD_DONE);
                    } else {
                        // An unusable response leaves whatever the cached content produced, and
                        // the net tip offers a retry as after a failure.
                        createIAppStoreItemList(content);
                        mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_SHOW_RETRY_BUTTON);
                    }
                } else {
                    // An unsuccessful response can still carry a body, and closing it releases the
                    // connection.
                    if (response != null && response.body() != null) response.body().close();
                    createIAppStoreItemList(content);
                    mHandler.sendEmptyMessage(PromotionLibConstants.PRMOTION_SHOW_RETRY_BUTTON);
                }
            }
        }, currentLocale);
    }

    /**
     * 初始化主列表
     */
    private void initMainRecyclerView(List<AppStoreBean> appItemList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromotionLibraryActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直方向
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerViewMain.setLayoutManager(linearLayoutManager);
        mRecyclerViewMain.setHasFixedSize(true);
        mRecyclerViewMain.setNestedScrollingEnabled(false);
        if (appItemTempList == null) {
            appItemTempList = new ArrayList<>();
        } else {
            appItemTempList.clear();
        }
        // For categories Featured, Games, Card and Tools, the main list holds Games and Tools,
        // since the other two go to the banners.
        if (appItemList != null) {
            for (AppStoreBean appItem : appItemList) {
                if (appItem.getCategoryName().equals("Featured") || appItem.getCategoryName().equals("Card")) {
                    continue;
                } else {
                    appItemTempList.add(appItem);
                }
            }
            mRecyclerViewMain.setAdapter(new MyRecyclerViewAdapter(PromotionLibraryActivity.this, appItemTempList));
        } else {
            // With no data the adapter still gets the emptied list, so the view shows no rows.
            mRecyclerViewMain.setAdapter(new MyRecyclerViewAdapter(PromotionLibraryActivity.this, appItemTempList));
        }
    }

    /**
     * 初始化顶部横幅
     */
    private void initTopBanners(List<AppStoreBean> dataItemList) {
        if (dataItemList != null) {
            for (AppStoreBean appItem : dataItemList) {
                // Every Featured entry rebuilds the top row, so with several the last one wins;
                // its scale helper starts at item 0 and attaches to that row.
                if (appItem.getCategoryName().equals("Featured")) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerViewTop.setLayoutManager(linearLayoutManager);
                    mRecyclerViewTop.setAdapter(new TopCardAdapter(PromotionLibraryActivity.this, appItem.getApps(), appItem.getSubCategories(), barColor));
                    mCardScaleHelper = new CardScaleHelper();
                    mCardScaleHelper.setCurrentItemPos(0);
                    mCardScaleHelper.attachToRecyclerView(mRecyclerViewTop);
                }
            }
        }
    }

    /**
     * 初始化底部数据
     */
    private void initBottomBanner(List<AppStoreBean> dataItemList) {
        if (dataItemList != null) {
            for (AppStoreBean appItem : dataItemList) {
                // The same matching runs for Card, again with the last entry's subcategories
                // filling the card row.
                if (appItem.getCategoryName().equals("Card")) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerViewBottom.setLayoutManager(linearLayoutManager);
                    mRecyclerViewBottom.setAdapter(new BottomCardAdapter(appItem.getSubCategories(), PromotionLibraryActivity.this));
                    mCardScaleHelper = new CardScaleHelper();
                    mCardScaleHelper.setCurrentItemPos(0);
                }
            }
        }
    }

    /**
     * 初始化Views
     */
    private void initView() {
        mRecyclerViewTop = (RecyclerView) findViewById(R.id.recyclerView_top);
        mRecyclerViewBottom = (RecyclerView) findViewById(R.id.recyclerView_bottom);
        dataLoadingProgressBar = (CircularProgressBar) findViewById(R.id.promo_data_progressBar);
        mRecyclerViewMain = (RecyclerView) findViewById(R.id.recyclerView_main);
        netTip = (LinearLayout) findViewById(R.id.no_net_tip);
        retryBtn = (TextView) findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this);
    }

    public void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplication());
        // NORM_PRIORITY - 2 gives priority 3, so loader threads run below normal; LIFO starts the
        // newest request first, and only one size of each image is kept in memory.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.memoryCacheSize(10240);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(40 * 1024 * 1024); // 40 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // This initializes the shared singleton, which the detail screen's
        // ImageLoader.getInstance() calls rely on.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 创建页面所需要的数据
     */
    private void createIAppStoreItemList(String content) {
        // Null or empty content, or a parse with no items, leaves appItemList unchanged, so a good
        // list is never replaced by nothing.
        if (content != null && !content.equalsIgnoreCase("")) {
            List<AppStoreBean> appItemListTmp = pLibManager.getPromotionApps(getApplication(), content);
            if (appItemListTmp != null && appItemListTmp.size() > 0) {
                appItemList = appItemListTmp;
            }
        }
    }

    public void initData(String content) {
        // Both the content and a parsed list are needed; without them the net tip is shown, and
        // with them all three lists are rebuilt on each call.
        if (content != null && appItemList != null) {
            initTopBanners(appItemList);
            initMainRecyclerView(appItemList);
            initBottomBanner(appItemList);
        } else {
            netTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry reruns the full network load, which hides the tip again first.
        if (v == retryBtn) {
            loadingData();
        }
    }
}
