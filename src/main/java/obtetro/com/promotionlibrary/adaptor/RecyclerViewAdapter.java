/*
 * Shows a horizontal strip of app cards, one for each entry in the app list of an AppStoreBean,
 * each with an icon, a name and a rating. onCreateViewHolder inflates a fixed-width card and
 * attaches a tap handler. onBindViewHolder resets the icon to a placeholder, sets the margins and
 * starts an asynchronous icon load through the shared ImageLoader. A tap arms the card's
 * RippleView so that, once the ripple finishes, ProductDetailActivity opens with the tapped app
 * serialized into the intent under "appsBean".
 */
package obtetro.com.promotionlibrary.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.activity.ProductDetailActivity;
import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.api.AppsBean;
import obtetro.com.promotionlibrary.banner.CardAdapterHelper;
import obtetro.com.promotionlibrary.utils.ScreenUtils;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * The only data source for the adapter; its app list is read afresh on each bind, count and
     * tap rather than copied.
     */
    private AppStoreBean appData;
    /**
     * Used to start the detail screen; on API 21 and above it is cast to Activity, so it must be
     * an Activity there.
     */
    private Context context;
    /**
     * One options object serves every icon load: no memory cache, disk cache on, and EXIF
     * orientation respected.
     */
    private final DisplayImageOptions displayImageOptions;

    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    public RecyclerViewAdapter(Context context, AppStoreBean appData) {
        this.context = context;
        this.appData = appData;
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the view itself; the layout
        // params are then RecyclerView.LayoutParams, which the cast below relies on.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Every card is fixed at 100 dp wide, converted to pixels, whatever width the layout
        // itself declares.
        lp.width = ScreenUtils.dip2px(v.getContext(), 100.0F);
        v.setLayoutParams(lp);
        final ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it matches the data
                // the holder shows after recycling.
                final int position = vh.getPosition();
                // The ripple listener is replaced on each tap, so only the latest tap's position
                // is used when the ripple completes.
                vh.rippleViewMain.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent intent = new Intent();
                        intent.setClass(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("appsBean", appData.getApps().get(position));
                        intent.putExtras(bundle);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Shares the icon view with the detail screen under the transition
                            // name "animation"; the target view needs the same name for the
                            // shared-element animation to run.
                            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, vh.productIcon, "animation").toBundle());
                        } else {
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Each card gets a 32 px left margin, and only the last card also gets 32 px on the right
        // so the strip ends with a gap. Example: with five apps, position 4 gets 32 on both sides,
        // while positions 0 to 3 get it only on the left.
        if (position == appData.getApps().size() - 1)
            lp.setMargins(32, 0, 32, 0);
        else
            lp.setMargins(32, 0, 0, 0);
        holder.itemView.setLayoutParams(lp);
        // Resetting before the load keeps a recycled row from showing the previous app's icon
        // while the new one downloads.
        setDefaultPic(holder);
        AppsBean appsBean = appData.getApps().get(position);
        if (appsBean != null && appsBean.getAppIconUrl() != null)
            ImageLoader.getInstance().displayImage(appsBean.getAppIconUrl(), holder.productIcon, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The placeholder is centred without scaling; a loaded icon switches to
                    // CENTER_CROP so it fills the view.
                    holder.productIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        holder.productName.setText(appsBean.getAppName());
        holder.productScore.setText(appsBean.getAppRate());
    }

    @Override
    public int getItemCount() {
        return appData.getApps().size();
    }

    /**
     * Shows the bundled placeholder, centred; it is called on every bind before the real icon
     * loads.
     */
    public void setDefaultPic(ViewHolder holder) {
        holder.productIcon.setScaleType(ImageView.ScaleType.CENTER);
        holder.productIcon.setImageResource(R.drawable.download_deafult);
    }



    /**
     * Looks up the card's child views once for each inflated view, so binds only set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productIcon;
        public TextView productName;
        public TextView productScore;
        public CardView cardView;
        public RippleView rippleViewMain;

        public ViewHolder(View v) {
            super(v);
            productIcon = (ImageView) v.findViewById(R.id.product_icon);
            productName = (TextView) v.findViewById(R.id.product_name);
            productScore = (TextView) v.findViewById(R.id.product_score);
            cardView = (CardView) v.findViewById(R.id.main_recyclerView_item);
            rippleViewMain = (RippleView) v.findViewById(R.id.rippleview_main);
        }
    }
}
