/*
 * Shows app banners as cards, taking its items from a list of AppsBean and, when subcategories are
 * given, adding one extra item for each subcategory. Each view is created and bound through a
 * shared CardAdapterHelper, which receives the position and the total count on bind. Banner images
 * load asynchronously, and a circular spinner stays visible while they load; it is tinted with the
 * given color when one is set. Tapping a banner at a real app position arms the RippleView so that
 * ProductDetailActivity starts, carrying that app under "appsBean", once the ripple ends.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.activity.ProductDetailActivity;
import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.api.AppsBean;
import obtetro.com.promotionlibrary.banner.CardAdapterHelper;
import obtetro.com.promotionlibrary.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class TopCardAdapter extends RecyclerView.Adapter<TopCardAdapter.ViewHolder> {

    private List<AppsBean> mList = new ArrayList<>();
    /**
     * Holds the most recently bound app; it is reassigned on every bind and read only within that
     * bind.
     */
    private AppsBean appsBean;
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private Context mContex;
    private final DisplayImageOptions displayImageOptions;
    /**
     * When non-null, its size is added to the item count; its contents are not read here.
     */
    private List<AppStoreBean> subCategories;
    /**
     * Color string for the spinner, parsed with Color.parseColor on each bind, so it must be in a
     * format that method accepts, such as "#RRGGBB", or binding throws IllegalArgumentException.
     */
    private String barColor;

    public TopCardAdapter(Context context, List<AppsBean> mList, List<AppStoreBean> subCategories, String color) {
        // The caller's list replaces the empty initial list and is used directly, not copied.
        this.mList = mList;
        this.mContex = context;
        displayImageOptions = UILUtils.initDisplayImageOptions();
        this.subCategories = subCategories;
        barColor = color;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item_top, parent, false);
        // Gives the helper the parent and the new item view before the holder is built.
        mCardAdapterHelper.onCreateViewHolder(parent, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The helper sees the full count, including the extra subcategory items.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        setDefaultPic(holder);
        // When subCategories is set, the item count is mList size plus subCategories size.
        // Positions from mList.size() on reuse the last app's banner. Example: three apps and one
        // subcategory give four items, and position 3 shows mList.get(2).
        if (subCategories != null) {
            if (position >= mList.size())
                appsBean = mList.get(mList.size() - 1);
            else
                appsBean = mList.get(position);
        } else {
            appsBean = mList.get(position);
        }
        // With a null bean or a null banner URL no load runs, so the placeholder from
        // setDefaultPic stays and the spinner keeps whatever visibility it had.
        if (appsBean != null && appsBean.getAppBannerUrl() != null)
            ImageLoader.getInstance().displayImage(appsBean.getAppBannerUrl(), holder.mImageView, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The spinner is hidden when loading completes or fails; a load is cancelled
                    // only when the holder starts another, which ends the spinner in turn.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shown again for each new load, because a recycled holder may have hidden it
                    // after an earlier load.
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            });
        // The click listener is reinstalled on every bind, so the captured position always matches
        // the row's current data.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra positions that reuse the last banner do not open a detail screen.
                // Every other tap waits for the ripple to finish before starting the activity.
                if (subCategories == null || position < mList.size()) {
                    holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            Intent intent = new Intent();
                            intent.setClass(mContex, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("appsBean", mList.get(position));
                            intent.putExtras(bundle);
                            mContex.startActivity(intent);
                        }
                    });
                } else {
                    // Clearing the listener means a tap on an extra position never opens a screen,
                    // even if this holder was armed earlier for a real app.
                    holder.rippleView.setOnRippleCompleteListener(null);
                }
            }
        });
        // A new drawable is built on each bind; without barColor the spinner keeps its existing
        // drawable.
        if (barColor != null)
            holder.progressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(mContex).color(Color.parseColor(barColor)).build());
    }

    private void setDefaultPic(ViewHolder holder) {
        // The placeholder stays centred until a banner loads and switches the view to CENTER_CROP.
        holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.mImageView.setImageResource(R.drawable.download_deafult);
    }

    @Override
    public int getItemCount() {
        // Example: three apps and two subcategories give five items; without subcategories the
        // count is just the number of apps.
        if (subCategories != null)
            return mList.size() + subCategories.size();
        return mList.size();
    }


    /**
     * Being an inner rather than a static class, each holder keeps a reference to its adapter; it
     * finds the banner image, ripple wrapper and spinner once for each view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public RippleView rippleView;
        public CircularProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            rippleView = (RippleView) itemView.findViewById(R.id.rippleview_top);
            progressBar = (CircularProgressBar) itemView.findViewById(R.id.promo_pic_progressBar);

        }
    }
}
