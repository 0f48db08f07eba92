/*
 * Feeds fixed-width cards for font bundles, each showing the bundle name, its font count and a
 * preview in its first font's typeface. Names and bundles come in two lists that share indexes. A
 * card counts from the name list and reads the bundle at the same position. Tapping a card opens
 * DetailActivity with that position, the source "font" and the full name list, and closes the
 * current activity.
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

public class DetailFontRecyclerViewAdapter extends RecyclerView.Adapter<DetailFontRecyclerViewAdapter.ViewHolder>
{
    private List<String> mList;
    private Activity mContext;

    @Override
    public DetailFontRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shop_font_recyclerview, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // The card width is forced to 120 dp here, whatever the layout XML says.
        lp.width = ScreenUtils.dip2px(v.getContext(), 120);
        v.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * fontBundleNames and iFontBundles must line up index for index. getItemCount uses the names,
     * so the bundle list needs at least as many entries.
     */
    public DetailFontRecyclerViewAdapter(Activity activity, List<String> fontBundleNames, List<IFontBundle> iFontBundles)
    {
        mList = fontBundleNames;
        mContext = activity;
        this.iFontBundles = iFontBundles;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView shopFontName;
        public TextView shopBundleFont;
        public TextView shopFontPrice;
        public TextView shopFontSize;
        public RippleView rippleView;
        public ViewHolder(View v)
        {
            super(v);
            shopFontName = (TextView) v.findViewById(R.id.shop_font_name);
            shopBundleFont = (TextView) v.findViewById(R.id.shop_font_bundle_font);
            shopFontPrice = (TextView) v.findViewById(R.id.shop_font_price);
            shopFontSize = (TextView) v.findViewById(R.id.shop_font_size);
            rippleView = (RippleView) v.findViewById(R.id.rippleView_font);
        }
    }

    private List<IFontBundle> iFontBundles;

    @Override
    public void onBindViewHolder(DetailFontRecyclerViewAdapter.ViewHolder holder, final int position)
    {
        RecyclerView.MarginLayoutParams lp = (RecyclerView.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are in pixels. With three items, position 0 gets 48 left, position 1 gets 32
        // left, and position 2 gets 32 left and 48 right. With a single item, position 0 is also
        // the last, so the first branch wins: 32 left and 48 right.
        if (position == mList.size() - 1)
        {
            lp.setMargins(32, 0, 48, 0);
        } else if (position == 0)
        {
            lp.setMargins(48, 0, 0, 0);
        } else
        {
            lp.setMargins(32, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(lp);

        holder.shopFontName.setText(mList.get(position));
        holder.shopFontSize.setText(iFontBundles.get(position).getFontTypeList().size() + " p");
        // get(0) needs every bundle to hold at least one font.
        holder.shopBundleFont.setTypeface(iFontBundles.get(position).getFontTypeList().get(0).getTypeFace());

        // Binding sets a fresh listener each time, so a reused holder opens the position it now
        // shows.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView rippleView)
            {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("from", "font");
                // The cast works only when the List instance is Serializable, as ArrayList is;
                // otherwise it throws ClassCastException.
                intent.putExtra("list", (Serializable) mList);
                mContext.startActivity(intent);
                mContext.finish();
                // Called right after startActivity and finish so the custom animations replace the
                // default transition.
                mContext.overridePendingTransition(R.anim.footer_appear,R.anim.footer_disappear_enter);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }
}
