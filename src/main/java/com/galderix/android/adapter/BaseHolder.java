/*
 * A generic RecyclerView holder that inflates its row from a layout id and has an empty hook for
 * binding one item of type T.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder
{

    /**
     * attachToRoot false keeps the parent's layout params but leaves attaching to RecyclerView.
     */
    public BaseHolder(int layoutResId, ViewGroup parent, int viewType)
    {
        super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, parent, false));
    }

    public void refreshData(T data, int position, Context context)
    {

    }
}
