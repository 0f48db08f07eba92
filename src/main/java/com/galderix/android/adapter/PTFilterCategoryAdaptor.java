/*
 * Lists filter categories as text cells of one fixed width. A leading cell stands for all filters,
 * followed by one cell per map in the data list.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreto.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滤镜-包 adaptor: position 0 is "all", position p shows filter package p-1 by its description.
 */
public class PTFilterCategoryAdaptor extends RecyclerView.Adapter<PTFilterCategoryAdaptor.ViewHolder> {

    /**
     * Static, so it is shared by every instance: constructing another adaptor with a different
     * width also changes the width of cells this one creates afterwards.
     */
    private static int mItemWidth;
    private ArrayList<HashMap<String, Object>> mData;
    private LayoutInflater mInflater;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mBundle;

        public ViewHolder(View itemView) {
            super(itemView);
            mBundle = (TextView) itemView.findViewById(R.id.pt_footer_filter_bundle_item_tv);
        }
    }

    public PTFilterCategoryAdaptor(Context context, ArrayList<HashMap<String, Object>> data, int itemWidth) {
        mData = data;
        this.context = context;
        mItemWidth = itemWidth;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One more than the data size to make room for the leading cell, so an empty list still
        // shows one cell.
        return mData.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adaptor_filter_bundle_item, viewGroup, false);

        // The cast holds because inflating with the RecyclerView as parent yields
        // RecyclerView.LayoutParams; only the width is overridden, and the height stays as the
        // layout sets it.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = mItemWidth;
        view.setLayoutParams(lp);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.mBundle.setText(R.string.filter_all);
        } else {
            // Position p reads map p-1, so position 1 shows the first package; the map must hold a
            // pkgDescription entry, because toString is called on it.
            viewHolder.mBundle.setText(mData.get(position - 1).get("pkgDescription").toString());
        }
    }
}
