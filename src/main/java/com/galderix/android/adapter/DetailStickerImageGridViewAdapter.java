/*
 * Feeds a grid of emoji items drawn in one of two ways for the whole grid, chosen by the
 * constructor's isImage flag. In image mode Glide loads each item's resource id into an ImageView.
 * In text mode the same id is set as the text of a TextView in the item's typeface. Cells reuse a
 * tagged holder that keeps both views.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderix.android.api.IEmojiType;
import com.dorreto.R;

import java.util.List;

public class DetailStickerImageGridViewAdapter extends BaseAdapter
{

    private List<IEmojiType> mList;
    private Context mContext;
    private boolean isImage;

    public DetailStickerImageGridViewAdapter(Context context, List<IEmojiType> list, boolean isImage)
    {
        mContext = context;
        mList = list;
        this.isImage = isImage;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public IEmojiType getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder vh;
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.detail_sticker_item, null);
            vh = new ViewHolder();
            vh.mImageview = (ImageView) view.findViewById(R.id.pt_footer_effect_hallow_sitcker_item_tv);
            vh.mTextView = (TextView) view.findViewById(R.id.show_font_sticker);
            view.setTag(vh);
        } else
        {
            vh = (ViewHolder) view.getTag();
        }
        // Both views exist in every cell, so each bind sets both visibilities. A recycled cell
        // then never shows the view of the other mode.
        if (isImage)
        {
            vh.mImageview.setVisibility(View.VISIBLE);
            vh.mTextView.setVisibility(View.GONE);
            // Disk and memory caching are both off, so every bind loads the resource again.
            Glide.with(mContext).load(mList.get(position).getEmojiResId()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(vh.mImageview);
        } else
        {
            vh.mImageview.setVisibility(View.GONE);
            vh.mTextView.setVisibility(View.VISIBLE);
            // setText with an int treats the id as a string resource, shown in the item's
            // typeface.
            vh.mTextView.setText(mList.get(position).getEmojiResId());
            vh.mTextView.setTypeface(mList.get(position).getTypeFace());
        }

        return view;
    }

    static class ViewHolder
    {
        ImageView mImageview;
        TextView mTextView;
    }
}
