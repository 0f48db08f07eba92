/*
 * Backs a grid of menu icons: cell n shows icon[n] and the label string resource iconName[n], with
 * the image forced to a size-by-size square. Views are recycled through a tagged ViewHolder. A
 * finished ripple on a cell reports that cell's position to the listener set through
 * setonRippleCompleteListener.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.dorreto.R;

import java.util.List;

public class MainPageGridViewAdapter extends BaseAdapter {
    private Context ctx;
    private int[] icon;
    private int[] iconName;
    private Bitmap bitmap;
    private List<Bitmap> bitmaps;
    private int size;
    private onRippleComplete mListener;

    public MainPageGridViewAdapter(Context ctx, int[] iconName, int[] icon, Bitmap bitmap, List<Bitmap> bitmaps, int size) {
        this.ctx = ctx;
        this.iconName = iconName;
        this.icon = icon;
        this.bitmap = bitmap;
        this.bitmaps = bitmaps;
        this.size = size;
    }

    @Override
    public int getCount() {
        // The count comes from iconName alone, so icon needs at least as many entries or getView
        // throws ArrayIndexOutOfBoundsException.
        return iconName.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = View.inflate(ctx, R.layout.main_page_gridview, null);
            vh = new ViewHolder();
            vh.imageView = (ImageView) view.findViewById(R.id.main_page_icon_image);
            vh.textView = (TextView) view.findViewById(R.id.main_page_icon_name);
            vh.rippleView = ((RippleView) view.findViewById(R.id.main_page_ripple));
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Width and height are set on every call, so a recycled view takes this adapter's size;
        // e.g. size 200 makes each icon 200 by 200 pixels.
        ViewGroup.LayoutParams layoutParams = vh.imageView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        vh.imageView.setLayoutParams(layoutParams);
        vh.imageView.setImageResource(icon[position]);
        vh.textView.setText(iconName[position]);
        // The listener is replaced on each bind so a recycled view reports its new position;
        // mListener must be set before any ripple completes, since it is called without a null
        // check.
        vh.rippleView.
                setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        mListener.setOnRippleComplete(position);
                    }
                });
        return view;

    }

    public void setonRippleCompleteListener(onRippleComplete listener) {
        mListener = listener;
    }

    public interface onRippleComplete {
        void setOnRippleComplete(int position);
    }

    /**
     * Cached child views, stored as the view's tag so findViewById runs only when a view is first
     * inflated.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        RippleView rippleView;
    }

}
