/*
 * Shows a row of filter thumbnails built from maps keyed "filterThumbnail" and "filterName", and
 * labels the item whose position RecordPosition holds as the current filter. The selected index is
 * read from and written to RecordPosition rather than kept in the adaptor. A click stores the new
 * index and rebinds the old and new items, so only one label shows.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderix.android.component.RecordPosition;
import com.dorreto.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滤镜-字典 adaptor
 */
public class PTFilterDetailAdaptor extends RecyclerView.Adapter<PTFilterDetailAdaptor.ViewHolder> {
    private ArrayList<HashMap<String,Object>> mData;
    private Context context;
    /**
     * Static, so a later adaptor's width replaces this one for every instance.
     */
    private static int mItemWidth;
    private  int selectPostion = -1;
    private  boolean isInitialLoad=true;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView text;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pt_footer_filter_detail_item_tv);
            text = (TextView) itemView.findViewById(R.id.filter_detaill_des);
        }
    }

    private LayoutInflater mInflater;
    public PTFilterDetailAdaptor(Context context, ArrayList<HashMap<String,Object>> data, int itemWidth){
        mData = data;
        this.context =context;
        mItemWidth = itemWidth;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adaptor_filter_detail_item,viewGroup,false);
        ViewHolder viewHolder =new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)viewHolder.itemView.getLayoutParams();

        // Only the first item gets a 240-pixel left margin, padding the start of the row. The else
        // branch resets the margin because recycled holders keep their earlier layout params.
        if  (position ==0)
            lp.setMargins(240, 0, 0, 0);
        else
            lp.setMargins(0,0,0,0);

        viewHolder.itemView.setLayoutParams(lp);

        // The selected item shows its filter name on a pink label; every other item hides the
        // label and clears its background.
        if (RecordPosition.getFilterPosition()==position){
            viewHolder.text.setVisibility(View.VISIBLE);
            viewHolder.text.setBackgroundColor(Color.parseColor("#fe607e"));
            viewHolder.text.setText(mData.get(position).get("filterName").toString());

        }else {
            viewHolder.text.setVisibility(View.GONE);
            viewHolder.text.setBackgroundColor(Color.TRANSPARENT);
        }
        // The thumbnail value reaches Glide as an Object, so its runtime type decides how it
        // loads. Glide caches the transformed result on disk and skips the memory cache.
        Glide.with(context)
                .load(mData.get(position).get("filterThumbnail"))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(viewHolder.image);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the position captured at bind time. Order matters: the old
                // selection is refreshed before the index changes, then the new one. For example,
                // moving from 2 to 5 rebinds item 2 with its label hidden, then item 5 with its
                // label shown.
                notifyItemChanged(RecordPosition.getFilterPosition());
                RecordPosition.setFilterPosition(position);
                notifyItemChanged(RecordPosition.getFilterPosition());
            }
        });
    }
}
