/*
 * Fills shop cards, one per sticker bundle, with the bundle name, its sticker count followed by "
 * p", and a preview of the bundle's first sticker. Image bundles show that sticker as a drawable.
 * Other bundles hide the image and render the sticker as text in its typeface. When a card's
 * ripple finishes, DetailActivity opens with the position, the source tag "sticker", the name list
 * and a first-visit flag.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galderix.android.activity.DetailActivity;
import com.galderix.android.api.IEmojiBundle;
import com.dorreto.R;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class ShopStickerRecyclerViewAdapter extends RecyclerView.Adapter<ShopStickerRecyclerViewAdapter.ViewHolder>{

    private List<String> mNameList;
    private Activity mContext;
    private List<IEmojiBundle> iEmojiBundles;

    public ShopStickerRecyclerViewAdapter(Activity ctx,List<String> stickerBundleName,List<IEmojiBundle> iEmojiBundle) {
        mContext = ctx;
        mNameList = stickerBundleName;
        iEmojiBundles = iEmojiBundle;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView shopStickerName;
        public ImageView shopStickerBundleShow;
        public TextView shopStickerPrice;
        public RippleView rippleViewSticker;
        public TextView shopStickerSize;
        public TextView shopTTFIcon;

        public ViewHolder(View v) {
            super(v);
            shopStickerName = (TextView) v.findViewById(R.id.shop_sticker_name);
            shopStickerBundleShow = (ImageView) v.findViewById(R.id.shop_sticker_bundle_show);
            shopStickerPrice = (TextView) v.findViewById(R.id.shop_sticker_price);
            rippleViewSticker = (RippleView) v.findViewById(R.id.rippleView_sticker);
            shopStickerSize = (TextView) v.findViewById(R.id.shop_sticker_size);
            shopTTFIcon = (TextView) v.findViewById(R.id.pt_shop_sticker_bundle);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_sticker_recyclerview,parent,false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Each card gets a fixed 120dp width, converted to pixels, once at creation.
        lp.width = ScreenUtils.dip2px(v.getContext(), 120);
        v.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Pixel margins are reset on each bind since holders are recycled. The end card gets extra
        // right margin and the start card extra left margin. A lone card takes the end-card
        // margins because that branch is checked first.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == mNameList.size() - 1) {
            lp.setMargins(32, 0, 48, 0);
        } else if (position == 0){
            lp.setMargins(48, 0, 0, 0);
        } else{
            lp.setMargins(32, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(lp);
        // Each branch sets both views' visibility because a recycled holder may come from the
        // other kind of bundle. Either way the bundle needs at least one entry for get(0).
        if(iEmojiBundles.get(position).getIsImage()){
            holder.shopStickerBundleShow.setVisibility(View.VISIBLE);
            holder.shopTTFIcon.setVisibility(View.GONE);
            holder.shopStickerBundleShow.setImageResource(iEmojiBundles.get(position).getEmojiTypeList().get(0).getEmojiResId());
        }else{
            holder.shopTTFIcon.setVisibility(View.VISIBLE);
            holder.shopStickerBundleShow.setVisibility(View.GONE);
            // For non-image bundles the entry's resource id is passed to setText, and the entry's
            // typeface is applied to the same view on the next line.
            holder.shopTTFIcon.setText(iEmojiBundles.get(position).getEmojiTypeList().get(0).getEmojiResId());
            holder.shopTTFIcon.setTypeface(iEmojiBundles.get(position).getEmojiTypeList().get(0).getTypeFace());
        }
        holder.shopStickerName.setText(mNameList.get(position));
        holder.shopStickerSize.setText(iEmojiBundles.get(position).getEmojiTypeList().size() + " p");
        holder.rippleViewSticker.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(mContext,DetailActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("from","sticker");
                // The name list must be Serializable at runtime for this cast, otherwise the
                // ripple callback throws ClassCastException.
                intent.putExtra("list",((Serializable)mNameList));
                intent.putExtra("first",true);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.footer_appear,R.anim.footer_disappear);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the name list, so the bundle list must have at least as many entries,
        // index for index.
        return mNameList.size();
    }




}
