/*
 * Feeds a grid in which each cell shows the word "fonts" in one font's typeface, so cells differ
 * only in typeface. Each new cell keeps its TextView in a tagged holder, which recycled cells
 * reuse.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galderix.android.api.IFontType;
import com.dorreto.R;

import java.util.List;

public class DetailFontGridViewAdapter extends BaseAdapter
{

    private List<IFontType> mList;
    private Context mContext;


    public DetailFontGridViewAdapter(Context ctx, List<IFontType> fontTypes)
    {
        mContext = ctx;
        mList = fontTypes;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public IFontType getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they stay tied to an item only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        // Only a new cell is inflated and searched for its TextView; a recycled convertView
        // already carries its holder in its tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_detail_item, null);
            vh = new ViewHolder();
            vh.mTextView = (TextView) convertView.findViewById(R.id.show_font);
            convertView.setTag(vh);
        } else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTextView.setTypeface(mList.get(position).getTypeFace());
        vh.mTextView.setText("fonts");
        return convertView;
    }

    static class ViewHolder
    {
        TextView mTextView;
    }
}
