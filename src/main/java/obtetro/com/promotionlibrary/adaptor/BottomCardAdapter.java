/*
 * Binds a list of AppStoreBean categories into fixed-width horizontal cards, each with an
 * asynchronously loaded banner and a ripple that opens ProductTypeActivity with that category's
 * apps. onCreateViewHolder fixes each card at 175dp wide. onBindViewHolder sets the margins,
 * resets the image to a placeholder, starts the banner load and attaches the click listener. The
 * list and context given to the constructor are shared by binding and by the listeners.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.activity.ProductTypeActivity;
import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.utils.ScreenUtils;
import obtetro.com.promotionlibrary.utils.UILUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomCardAdapter extends RecyclerView.Adapter<BottomCardAdapter.ViewHolder> {
    private Context context;
    private DisplayImageOptions displayImageOptions;
    private List<AppStoreBean> mList = new ArrayList<>();
    /**
     * Fifteen dp converted to pixels once in the constructor and reused for every card margin.
     */
    private final int padding;

    public BottomCardAdapter(List<AppStoreBean> mList, Context context) {
        // The caller's list is held by reference and replaces the empty default list.
        this.mList = mList;
        this.context = context;
        displayImageOptions = UILUtils.initDisplayImageOptions();
        padding = ScreenUtils.dip2px(context, 15);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item_bottom, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The card width is forced to 175dp whatever the layout file says, matching the 175dp
        // target width used when scaling banners.
        layoutParams.width = ScreenUtils.dip2px(view.getContext(), 175);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BottomCardAdapter.ViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Every card gets left and top margins, and only the last also gets a right margin; with 3
        // items, position 2 is padded on both sides.
        if (position == mList.size()-1) {
            layoutParams.setMargins(padding, padding,padding, 0);
        }else{
            layoutParams.setMargins(padding, padding, 0, 0);
        }
        // The placeholder is restored before a new load starts, so a recycled holder does not keep
        // showing the previous card's banner.
        setDeaflut(holder);
        holder.itemView.setLayoutParams(layoutParams);
        if (mList.get(position).getCategoryBannerUrl() != null) {
            // loadImage does not bind to the view, so a late result is dropped when the holder
            // has since been rebound to another position.
            ImageLoader.getInstance().loadImage(mList.get(position).getCategoryBannerUrl(), displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (holder.getAdapterPosition() != position) return;
                    // The bitmap is scaled to 175 by 86 dp in pixels and keeps the CENTER scale
                    // type set by setDeaflut, so it is shown unstretched.
                    holder.mImageView.setImageBitmap(ScreenUtils.zoomImg(loadedImage,ScreenUtils.dip2px(context,175),ScreenUtils.dip2px(context,86)));
                    Log.e("text",holder.mImageView.getMeasuredWidth()+"    "+holder.mImageView.getMeasuredHeight());
                }
            });

        }

        // The listener is replaced on every bind and captures this bind's position, so a tap opens
        // the apps of the category last bound here.
        holder.bottomRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent();
                intent.setClass(context, ProductTypeActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs the list returned by getApps to be Serializable at runtime,
                // otherwise it throws ClassCastException.
                bundle.putSerializable("appStoreBean", (Serializable) mList.get(position).getApps());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * CENTER shows the placeholder drawable at its own size, with no scaling.
     */
    private void setDeaflut(final BottomCardAdapter.ViewHolder holder){
        holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.mImageView.setImageResource(R.drawable.download_deafult);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public RippleView bottomRippleView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            bottomRippleView = (RippleView) itemView.findViewById(R.id.bottom_rippleview_image);
        }
    }
}
