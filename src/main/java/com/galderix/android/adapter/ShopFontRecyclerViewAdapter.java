/*
 * Fills shop cards, one per font bundle, each showing the bundle name, its font count followed by
 * " p", and a preview in the bundle's first typeface. The name list and the bundle list are read
 * by the same index, so they must line up. When a card's ripple finishes, DetailActivity opens
 * with the tapped position, the source tag "font", the full name list and a first-visit flag.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galderix.android.activity.DetailActivity;
import com.galderix.android.api.IFontBundle;
import com.dorreto.R;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class ShopFontRecyclerViewAdapter extends RecyclerView.Adapter<ShopFontRecyclerViewAdapter.ViewHolder>{

    private List<String> mList;
    private Activity mContext;
    private List<IFontBundle> iFontBundles;

    public ShopFontRecyclerViewAdapter(Activity shopActivity, List<String> fontBundleNames,List<IFontBundle> iFontBundles) {
        mList = fontBundleNames;
        mContext = shopActivity;
        this.iFontBundles = iFontBundles;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView shopFontName;
        public TextView shopBundleFont;
        public TextView shopFontPrice;
        public RippleView rippleView;
        public TextView shopFontSize;

        public ViewHolder(View v) {
            super(v);
            shopFontName = (TextView) v.findViewById(R.id.shop_font_name);
            shopBundleFont = (TextView) v.findViewById(R.id.shop_font_bundle_font);
            shopFontPrice = (TextView) v.findViewById(R.id.shop_font_price);
            rippleView = (RippleView) v.findViewById(R.id.rippleView_font);
            shopFontSize = (TextView) v.findViewById(R.id.shop_font_size);
        }
    }


    @Override
    public ShopFontRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_font_recyclerview,parent,false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Each card gets a fixed 120dp width, converted to pixels, once at creation.
        lp.width = ScreenUtils.dip2px(v.getContext(), 120);
        v.setLayoutParams(lp);
        ShopFontRecyclerViewAdapter.ViewHolder vh = new ShopFontRecyclerViewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ShopFontRecyclerViewAdapter.ViewHolder holder, final int position) {

        // Margins are in pixels and are reset on every bind because recycled holders keep the
        // margins of their previous position. With a single item, position 0 is also the last, so
        // the first branch wins and the card gets 32 left and 48 right.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == mList.size() - 1) {
            lp.setMargins(32, 0, 48, 0);
        } else if (position == 0){
            lp.setMargins(48, 0, 0, 0);
        } else{
            lp.setMargins(32, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(lp);
        holder.shopFontName.setText(mList.get(position));
        holder.shopFontSize.setText(iFontBundles.get(position).getFontTypeList().size()+" p");
        // Every bundle must hold at least one font, or get(0) throws.
        holder.shopBundleFont.setTypeface(iFontBundles.get(position).getFontTypeList().get(0).getTypeFace());
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(mContext,DetailActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("from","font");
                // The cast succeeds only if the runtime list type is Serializable, such as
                // ArrayList; otherwise it throws ClassCastException when the ripple completes.
                intent.putExtra("list",((Serializable)mList));
                intent.putExtra("first",true);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.footer_appear,R.anim.footer_disappear);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the bundle list while names come from mList, so mList must be at
        // least as long.
        return iFontBundles.size();
    }




}
