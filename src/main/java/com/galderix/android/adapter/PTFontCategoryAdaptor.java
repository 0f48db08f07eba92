/*
 * Supplies font bundle icons to a RecyclerView, optionally mixed with online icon URLs. Without an
 * online list, positions map one-to-one onto the local bundles. With one, position 0 shows the
 * first local bundle, positions 1 to the online count load online URLs behind a default
 * placeholder, and later positions map back into the local list. Every item view is sized to the
 * constructor width when created.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderix.android.api.IFontBundleIcon;
import com.dorreto.R;

import java.util.List;

/**
 * 字体模块 Adptor
 */
public class PTFontCategoryAdaptor extends RecyclerView.Adapter<PTFontCategoryAdaptor.ViewHolder>{

    private static int mItemWidth;
    private List<IFontBundleIcon> mData;
    private LayoutInflater mInflater;
    private Context context;
    private int mCurrentSelected = 1;
    private  boolean isInitialLoad=true;
    private List<String> mOnline;
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mFont;
        public ViewHolder(View itemView) {
            super(itemView);
            mFont = (ImageView) itemView.findViewById(R.id.pt_footer_icon_effect_font_item_tv);
        }
    }

    public PTFontCategoryAdaptor(Context context,List<IFontBundleIcon> data, int itemWidth, List<String> Online){
        mData = data;
        this.context =context;
        mItemWidth = itemWidth;
        mInflater = LayoutInflater.from(context);
        mOnline = Online;
    }
    @Override
    public int getItemCount() {
        // Local plus online entries; for example, 4 local and 3 online bundles give 7 positions.
        return mOnline!=null? mData.size()+mOnline.size(): mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adaptor_fonts_icon_item,viewGroup,false);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        // Every item takes mItemWidth, which is static, so the width from the most recently built
        // adaptor applies.
        lp.width = mItemWidth;

        view.setLayoutParams(lp);

        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Example with 3 online URLs: position 2 loads URL index 1, and position 5 loads local
        // bundle 5 - 3 = 2. Local bundle 0 appears only at position 0.
        if (mOnline!=null){
            if (position ==0){
                // Set directly with no Glide request; a request still pending on this recycled
                // view from an online load is cleared first, so it cannot replace the icon.
                Glide.clear(viewHolder.mFont);
                viewHolder.mFont.setImageResource(mData.get(0).getBundleIcon());
            }else if (position<=mOnline.size()){
                Glide.with(context).load(mOnline.get(position-1)).placeholder(R.drawable.font_bundle_icon_default).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.mFont);
            }else {
                Glide.with(context).load(mData.get(position-mOnline.size()).getBundleIcon()).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.mFont);
            }
        }else {
            Glide.with(context).load(mData.get(position).getBundleIcon()).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.mFont);
        }
    }
}
