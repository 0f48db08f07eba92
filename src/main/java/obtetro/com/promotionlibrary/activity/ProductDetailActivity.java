/*
 * Shows the detail page for one promoted app passed in the launching intent, and lets the user
 * install or open it. onCreate reads the AppsBean extra, inflates the layout and measures the
 * screen. It then binds views, applies placeholder sizing and the stored progress color, and fills
 * in text and images. The large picture is fetched through Universal Image Loader and scaled to
 * the screen width, with the progress bar tracking the load. The action button is labelled from a
 * one-time installed check and either opens the store URL or launches the installed app.
 */
package obtetro.com.promotionlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.api.AppsBean;
import obtetro.com.promotionlibrary.manager.PromotionLibraryManager;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;
import obtetro.com.promotionlibrary.utils.ScreenUtils;
import obtetro.com.promotionlibrary.utils.UILUtils;

public class ProductDetailActivity extends Activity {

    private ImageView appDetailIcon;
    private TextView appDetailTitleTv;//应用名称一般标题
    private TextView appDetialRate;//应用的集分
    private TextView appDetialItemFree;//应用IAP类型
    private TextView appDetailDesTv;//应用详情描述
    private ImageView mDetailImage;
    private DisplayMetrics display;
    private DisplayImageOptions displayImageOptions;
    /**
     * Read from the "appsBean" extra; setData uses it for the text, the installed check and the
     * store URL.
     */
    private AppsBean appsBean;//每个选项对应的实体类
    private TextView install;//是否显示安装
    private RippleView rippleInstall;
    private PromotionLibraryManager promotionLibraryManager;//内部操作APP类管理
    /**
     * Set once in setData; the ripple callback branches on this value to choose between the store
     * and a launch.
     */
    private boolean appInstalled;
    private CircularProgressBar progressBar;//加载进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收数据
        appsBean = (AppsBean) getIntent().getSerializableExtra("appsBean");

        // The layout must be inflated before initViews looks views up. The display metrics must be
        // filled before setDeafult sizes the picture from their width.
        setContentView(R.layout.activity_product_detail);
        display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        initViews();
        // Placeholder and progress color go in first so they show while setData's image load is in
        // flight.
        setDeafult();
        setData();//设置数据
    }

    /*
    * 设置一些默认数据
    * */
    private void setDeafult() {
        // CENTER keeps the placeholder drawable at its own size inside the taller box instead of
        // stretching it.
        mDetailImage.setScaleType(ImageView.ScaleType.CENTER);
        mDetailImage.setImageResource(R.drawable.download_deafult);
        ViewGroup.LayoutParams params = mDetailImage.getLayoutParams();
        // Integer math gives a box about 16/29 of the width high: a 1080-pixel screen gives 1080 /
        // 29 = 37, then 37 * 16 = 592 pixels.
        params.height = (display.widthPixels / 29) * 16;
        mDetailImage.setLayoutParams(params);
        // This is the color PromotionLibraryActivity stored from its "color" extra; with none, the
        // bar keeps its default drawable. Color.parseColor throws on a string it can't read.
        String color = PromotionSPFUtils.getInstance(ProductDetailActivity.this).getColor();
        if (color != null) {
            progressBar.setIndeterminateDrawable(new CircularProgressDrawable
                    .Builder(this)
                    .color(Color.parseColor(color)).build());
        }
    }


    /**
     * 填充详情数据
     */
    private void setData() {
        //填充Icon小图
        if (appsBean != null && appsBean.getAppIconUrl() != null)
            ImageLoader.getInstance().displayImage(appsBean.getAppIconUrl(), appDetailIcon);

        //填充详情大图
        if (appsBean != null && appsBean.getAppContentUrl() != null) {
           // loadImage, unlike the icon's displayImage, hands back the bitmap so it can be scaled
           // to the screen width and the same 16/29 height before replacing the placeholder.
           // ImageLoader must already be initialized, which
           // PromotionLibraryActivity.initImageLoader does.
           ImageLoader.getInstance().loadImage(appsBean.getAppContentUrl(),
                    displayImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            mDetailImage.setImageBitmap
                                    (ScreenUtils.zoomImg(loadedImage, display.widthPixels, (display.widthPixels / 29) * 16));
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Done, failed and cancelled loads all hide the bar; on failure or
                            // cancel the placeholder stays.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        appDetailTitleTv.setText(appsBean.getAppName());
        appDetialRate.setText(appsBean.getAppRate());
        appDetialItemFree.setText(appsBean.getAppIAPType());
        appDetailDesTv.setText(appsBean.getAppDescription().getFullDescription());
        promotionLibraryManager = new PromotionLibraryManager();
        // Checked once by app id; the button label and the click branch both use this snapshot.
        appInstalled = promotionLibraryManager.isAppInstalled(this, appsBean.getAppId());
        if (appInstalled) {
            install.setText(R.string.app_open);
        } else {
            install.setText(R.string.app_install);
        }
        // The action runs when the ripple animation completes, not on the raw tap.
        rippleInstall.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (!appInstalled) {
                    try {
                        // The first attempt pins the view intent to the com.android.vending
                        // package, so the store URL opens in that app when it is present.
                        Uri uri = Uri.parse(appsBean.getAppStoreUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setPackage("com.android.vending");
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ProductDetailActivity.this.startActivity(it);
                    } catch (Exception e) {
                        // If the pinned start throws, for example ActivityNotFoundException when
                        // that package is absent, the same URL is sent without a package so any
                        // handler, such as a browser, can take it.
                        Uri uri = Uri.parse(appsBean.getAppStoreUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ProductDetailActivity.this.startActivity(it);
                    }
                }else{
                    // Installed apps are launched by id through the manager instead of going to
                    // the store.
                    promotionLibraryManager.openInstalledApp(appsBean.getAppId(), ProductDetailActivity.this);
                }
            }
        });
    }

    /**
     * Binds every view field and builds the display options that setData's picture load uses.
     */
    private void initViews() {
        mDetailImage = (ImageView) findViewById(R.id.detail_image);//详情图
        appDetailIcon = (ImageView) findViewById(R.id.app_detial_item_icon);//应用Icon图
        appDetailTitleTv = (TextView) findViewById(R.id.app_detial_item_detail_title_tv);//应用的名称
        appDetialRate = (TextView) findViewById(R.id.app_detial_item_detail_rate_tv);//应用评级
        appDetialItemFree = (TextView) findViewById(R.id.app_detial_item_detial_app_free);//应用IAP类型
        appDetailDesTv = (TextView) findViewById(R.id.app_detial_item_detail_des_tv);//应用详情描述
        install = (TextView) findViewById(R.id.is_install);
        rippleInstall = (RippleView) findViewById(R.id.detail_rippleview_install);
        progressBar = (CircularProgressBar) findViewById(R.id.promo_pic_progressBar);
        displayImageOptions = UILUtils.initDisplayImageOptions();

    }

}
