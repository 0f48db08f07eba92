/*
 * Feeds a RecyclerView with an endless strip of swatches: the colour strings first, then, unless
 * the adaptor was built for TTF, the entries from PTResLoadUtils.getShader(), with the combined
 * sequence repeating. Each item holds a colour view and an image view that share one width, and
 * binding shows one of them and blanks the other.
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
import com.galderix.android.utils.PTResLoadUtils;
import com.dorreto.R;

import java.util.List;

/**
 * 颜色-字典 Adaptor
 */
public class PTColorAdaptor extends RecyclerView.Adapter<PTColorAdaptor.ViewHolder> {
    private List<String> mData;
    private Context context;
    private List<Integer> mList;
    private int index;
    private int mItemWidth;
    private boolean isInitialLoad=true;
    public List<String> getData() {
        return mData;
    }

    public void setData(List<String> mData) {
        this.mData = mData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mFont;
        ImageView imgae;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private LayoutInflater mInflater;

    /**
     * When isTTF is true, mList stays null, so binding cycles through the colours only.
     */
    public PTColorAdaptor(Context context, List<String> data, int itemWidth, boolean isTTF) {
        mData = data;
        this.context = context;
        mItemWidth = itemWidth;
        if (!isTTF)
            mList = PTResLoadUtils.getShader();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Reports the largest int so the strip never ends; onBindViewHolder wraps any position
        // back onto the data.
        return Integer.MAX_VALUE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.adaptor_color_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mFont = (TextView) view
                .findViewById(R.id.pt_footer_effect_color_item_tv);
        viewHolder.imgae = (ImageView) view.findViewById(R.id.pt_footer_effect_shader_item_tv);

        // A width of 0 means none was supplied and falls back to 67 pixels; both child views get
        // the same width.
        viewHolder.mFont.getLayoutParams().width = mItemWidth==0?67:mItemWidth;
        viewHolder.imgae.getLayoutParams().width =mItemWidth!=0?mItemWidth : 67;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (mData != null && mData.size() > 0) {
            // Example: with 5 colours and 3 shader entries, position 12 gives 12 % 8 = 4, a
            // colour, and position 14 gives 6, which is shader entry 6 - 5 = 1.
            if (mList != null)
                index = position % (mData.size() + mList.size());
            else
                index = position % (mData.size());
            if (index < mData.size()) {
                viewHolder.mFont.setBackgroundColor(Color.parseColor(mData
                        .get(index)));
                // Clears any shader image, or a shader load still pending, left on a recycled
                // holder so only the colour shows.
                Glide.clear(viewHolder.imgae);
                viewHolder.imgae.setImageBitmap(null);
            } else {
                // Shader entries go to Glide as Integer values with the memory cache skipped; the
                // colour view turns transparent so the image shows.
                Glide.with(context).load(mList.get(index - mData.size())).skipMemoryCache(true).
                        dontAnimate().into(viewHolder.imgae);
                viewHolder.mFont.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }
}
