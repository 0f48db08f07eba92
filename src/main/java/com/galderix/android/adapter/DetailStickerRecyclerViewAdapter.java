/*
 * Feeds fixed-width cards for emoji bundles. Each card previews the bundle's first emoji, either
 * as an image or as a glyph in its typeface, depending on that bundle's own getIsImage flag. It
 * also shows a name from a parallel name list and the emoji count. Tapping a card opens
 * DetailActivity with that position, the source "sticker" and the name list, and closes the
 * current activity.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galderix.android.activity.DetailActivity;
import com.galderix.android.api.IEmojiBundle;
import com.dorreto.R;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class DetailStickerRecyclerViewAdapter extends RecyclerView.Adapter<DetailStickerRecyclerViewAdapter.ViewHolder>
{
    private List<IEmojiBundle> mList;
    private Activity mContext;
    private List<String> mNameList;

    @Override
    public DetailStickerRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shop_sticker_recyclerview, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // The card width is forced to 120 dp here, whatever the layout XML says.
        lp.width = ScreenUtils.dip2px(v.getContext(), 120);
        v.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * The bundles come first and the names second, the reverse of the font adapter's order. Both
     * lists must line up index for index.
     */
    public DetailStickerRecyclerViewAdapter(Activity ctx, List<IEmojiBundle> stickerBundleIcon, List<String> stickerBundleName)
    {
        mList = stickerBundleIcon;
        mContext = ctx;
        mNameList = stickerBundleName;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView shopStickerName;
        public ImageView shopStickerBundleShow;
        public TextView shopStickerPrice;
        public RippleView rippleViewSticker;
        public TextView shopTTFIcon;
        public TextView shopStickerSize;

        public ViewHolder(View v)
        {
            super(v);
            shopStickerName = (TextView) v.findViewById(R.id.shop_sticker_name);
            shopStickerBundleShow = (ImageView) v.findViewById(R.id.shop_sticker_bundle_show);
            shopStickerPrice = (TextView) v.findViewById(R.id.shop_sticker_price);
            rippleViewSticker = (RippleView) v.findViewById(R.id.rippleView_sticker);
            shopTTFIcon = (TextView) v.findViewById(R.id.pt_shop_sticker_bundle);
            shopStickerSize = (TextView) v.findViewById(R.id.shop_sticker_size);

        }
    }

    @Override
    public void onBindViewHolder(DetailStickerRecyclerViewAdapter.ViewHolder holder, final int position)
    {
        //设置item间距
        RecyclerView.MarginLayoutParams lp = (RecyclerView.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are in pixels. With three items, position 0 gets 48 left, position 1 gets 32
        // left, and position 2 gets 32 left and 48 right. A lone item takes the first branch: 32
        // left and 48 right.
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

        // The image or glyph choice is made per bundle, so one list can mix both kinds of card.
        // Both visibilities are set because holders are reused.
        if (mList.get(position).getIsImage())
        {
            holder.shopStickerBundleShow.setVisibility(View.VISIBLE);
            holder.shopTTFIcon.setVisibility(View.GONE);
            // The first emoji is the cover, so every bundle needs a non-empty emoji list.
            holder.shopStickerBundleShow.setImageResource(mList.get(position).getEmojiTypeList().get(0).getEmojiResId());
        } else
        {
            holder.shopTTFIcon.setVisibility(View.VISIBLE);
            holder.shopStickerBundleShow.setVisibility(View.GONE);
            holder.shopTTFIcon.setText(mList.get(position).getEmojiTypeList().get(0).getEmojiResId());
            holder.shopTTFIcon.setTypeface(mList.get(position).getEmojiTypeList().get(0).getTypeFace());
        }

        // The count comes from mList, so mNameList must have at least as many entries.
        holder.shopStickerName.setText(mNameList.get(position));
        holder.shopStickerSize.setText(mList.get(position).getEmojiTypeList().size() + " p");
        holder.rippleViewSticker.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView rippleView)
            {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("from", "sticker");
                // Only the names and the position are passed on, not the bundles themselves.
                intent.putExtra("list", (Serializable) mNameList);
                mContext.startActivity(intent);
                mContext.finish();
                mContext.overridePendingTransition(R.anim.footer_appear, R.anim.footer_disappear_enter);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }
}
