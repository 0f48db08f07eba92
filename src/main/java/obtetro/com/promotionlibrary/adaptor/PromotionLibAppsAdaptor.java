/*
 * ListView adapter for AppsBean rows, each showing an icon, a promotional image with a progress
 * spinner, name, short description, rate, IAP type and an install/open button. getView reuses rows
 * through a ViewHolder stored as the view tag and resets the icon and promo image to placeholders.
 * It then sizes the promo image from the given width, starts the image loads and wires three
 * ripple listeners. Install state is checked through PromotionLibraryManager at bind time and
 * captured by the button listener. Picture and row taps both open ProductDetailActivity with the
 * bean.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.activity.ProductDetailActivity;
import obtetro.com.promotionlibrary.api.AppsBean;
import obtetro.com.promotionlibrary.manager.PromotionLibraryManager;
import obtetro.com.promotionlibrary.utils.PromotionLibCommonUtils;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;
import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.util.List;

public class PromotionLibAppsAdaptor extends BaseAdapter {
    private Context ctx;
    private List<AppsBean> data;
    private DisplayImageOptions displayImageOptions;
    private PromotionLibraryManager promotionLibraryManager;
    private boolean isDataLoading;
    /**
     * Passed to setDefaultAppIcon, where null selects the style-one placeholder icon.
     */
    private String styleName;
    /**
     * Read once in the constructor and, when non-null, used to tint the spinner; Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse.
     */
    private String barColor;
    /**
     * Width in pixels, used to derive the promo image height.
     */
    private int width;

    public PromotionLibAppsAdaptor(Context ctx, List<AppsBean> data, int width) {
        super();
        this.data = data;
        this.ctx = ctx;
        this.width = width;
        // Images are cached on disk only, not in memory, and EXIF orientation is honored.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        promotionLibraryManager = new PromotionLibraryManager();
        barColor = PromotionSPFUtils.getInstance(ctx).getColor();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null.
        return ((data == null) ? 0 : data.size());
    }

    @Override
    public Object getItem(int position) {
        return ((data == null) ? null : data.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first inflation the child lookups are cached in a ViewHolder tag, and recycled rows
        // reuse it instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.promotionlib_app_detail_item, parent, false);
            viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_detial_item_icon_iv);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_detial_item_detail_title_tv);
            viewHolder.appDes = (TextView) convertView.findViewById(R.id.app_detial_item_detail_des_tv);
            viewHolder.appPromotion = (ImageView) convertView.findViewById(R.id.app_detial_item_promotion_pic_iv);
            viewHolder.appRate = (TextView) convertView.findViewById(R.id.app_detial_item_detail_rate_tv);
            viewHolder.appInstall = (TextView) convertView.findViewById(R.id.promotion_app_install);
            viewHolder.rippleViewimage = (RippleView) convertView.findViewById(R.id.list_rippleview_image);
            viewHolder.rippleViewInstall = (RippleView) convertView.findViewById(R.id.list_rippleview_install);
            viewHolder.rippleViewItem = (RippleView) convertView.findViewById(R.id.list_rippleview_item);
            viewHolder.appFree = (TextView) convertView.findViewById(R.id.list_app_free);
            viewHolder.progressBar = (CircularProgressBar) convertView.findViewById(R.id.promo_pic_progressBar);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (barColor != null) {
            // A new spinner drawable is built on every getView call.
            viewHolder.progressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(ctx).color(Color.parseColor(barColor)).build());
        }


        // Every row gets 16dp top padding, and only the last row also gets 16dp bottom padding.
        if (position != data.size() - 1) {
            convertView.setPadding(0, ScreenUtils.dip2px(ctx, 16), 0, 0);
        } else if (position == data.size() - 1) {
            convertView.setPadding(0, ScreenUtils.dip2px(ctx, 16), 0, ScreenUtils.dip2px(ctx, 16));
        }
        final ViewHolder holder = viewHolder;
        // Placeholders are restored before loading, so a recycled row does not show the previous
        // app's images while new ones load.
        setDefaultAppIcon(viewHolder, styleName);
        setDefaultContent(viewHolder);
        final AppsBean appsBean = this.data.get(position);
        Log.e("Text", position + "time");
        // 宣传图高度按 29:16 的比例计算
        ViewGroup.LayoutParams layoutParams = viewHolder.appPromotion.getLayoutParams();
        // Integer division runs first, so with width 1080 px and 32dp = 96 px, 984 / 29 = 33 and
        // 33 * 16 = 528 px, which rounds down to a multiple of 16.
        layoutParams.height = ((width - ScreenUtils.dip2px(ctx, 32)) / 29) * 16;
        viewHolder.appPromotion.setLayoutParams(layoutParams);
        if (appsBean != null) {
            // A null URL leaves the placeholder in place.
            if (appsBean.getAppIconUrl() != null) {
                ImageLoader.getInstance().displayImage(appsBean.getAppIconUrl(), viewHolder.appIcon, displayImageOptions);
            }
            if (appsBean.getAppContentUrl() != null) {
                // The spinner is shown when loading starts and hidden on success or failure, and
                // success also switches from the placeholder's CENTER to CENTER_CROP so the
                // picture fills the box.
                ImageLoader.getInstance().displayImage(appsBean.getAppContentUrl(), viewHolder.appPromotion, displayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.appPromotion.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                });

            }
            viewHolder.appName.setText(appsBean.getAppName());
            // getAppDescription must be non-null here or a NullPointerException is thrown.
            viewHolder.appDes.setText(appsBean.getAppDescription().getShortDescription());
            viewHolder.appRate.setText(appsBean.getAppRate());
            viewHolder.appFree.setText(appsBean.getAppIAPType());

            // Install state is read once per bind and captured by the listener, so a tap acts on
            // the state seen at the last getView.
            final boolean appInstalled = promotionLibraryManager.isAppInstalled(ctx, appsBean.getAppId());
            if (appInstalled) {
                viewHolder.appInstall.setText(R.string.app_open);
            } else {
                viewHolder.appInstall.setText(R.string.app_install);
            }
            viewHolder.rippleViewInstall.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (!appInstalled) {
                        try {
                            // The first attempt limits the intent to the Play Store package, and
                            // if starting it throws, the catch retries without a package so any
                            // handler of the URL can open it.
                            Uri marketUri = Uri.parse(appsBean.getAppStoreUrl());
                            Intent it = new Intent(Intent.ACTION_VIEW, marketUri);
                            it.setPackage("com.android.vending");
                            // NEW_TASK is required when ctx is not an Activity context.
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(it);
                        } catch (Exception e) {
                            Uri marketUri = Uri.parse(appsBean.getAppStoreUrl());
                            Intent it = new Intent(Intent.ACTION_VIEW, marketUri);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(it);
                        }
                    } else {
                        // An installed app is launched instead of opening the store.
                        promotionLibraryManager.openInstalledApp(appsBean.getAppId(), ctx);
                    }
                }
            });

            // Row taps and picture taps start the same ProductDetailActivity intent carrying the
            // bean.
            viewHolder.rippleViewItem.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent();
                    intent.setClass(ctx, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("appsBean", appsBean);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);

                }
            });
            viewHolder.rippleViewimage.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent();
                    intent.setClass(ctx, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("appsBean", appsBean);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);

                }
            });
        }


        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView appDes;
        TextView appRate;
        TextView appInstall;
        TextView appFree;
        ImageView appPromotion;
        RippleView rippleViewimage;
        RippleView rippleViewInstall;
        RippleView rippleViewItem;
        CircularProgressBar progressBar;
    }

    private void setDefaultContent(ViewHolder viewHolder) {
        // CENTER stays in effect until a successful load switches the scale type to CENTER_CROP.
        viewHolder.appPromotion.setScaleType(ImageView.ScaleType.CENTER);
        viewHolder.appPromotion.setImageResource(R.drawable.download_deafult);
    }

    private void setDefaultAppIcon(ViewHolder viewHolder, String styleName) {
        // A case-insensitive match on "styleblack" selects the style-two icon, and the drawable is
        // resolved by name at runtime.
        if (styleName != null && styleName.equalsIgnoreCase("styleblack")) {
            viewHolder.appIcon.setImageResource(PromotionLibCommonUtils.getResourceID(ctx, "drawable", "promotionlib_styletwo_default_icon"));
        } else {
            viewHolder.appIcon.setImageResource(PromotionLibCommonUtils.getResourceID(ctx, "drawable", "promotionlib_styleone_default_icon"));
        }
    }
}
