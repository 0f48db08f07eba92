/*
 * Shows the emoji entries of one IEmojiBundle, each either an image (an entry with no typeface) or
 * a text glyph (an entry with a typeface). getItemViewType picks the view type from that test, and
 * onCreateViewHolder builds the matching holder with a 50dp height and a click that posts the
 * clicked position to the application's Handler. onBindViewHolder casts holders by the same
 * typeface test, so both tests must stay in step or the casts fail.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.component.CustomApplication;
import com.dorreto.R;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

public class RecyleViewAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = RecyleViewAdapter.class.getSimpleName();
    private static final int IMAGEVIEW_VIEWTYPE = 2;
    private static final int TEXTVIEW_VIEWTYPE = 1;

    private Context context;
    private static int mItemWidth;
    private IEmojiBundle mData;

    private LayoutInflater mInflater;
    private int mCurrentSelected = 1;

    private Handler mHandler;
    public RecyleViewAdapter(Context context,IEmojiBundle iEmojiBundles){
        mData = iEmojiBundles;
        this.context =context;
        mInflater = LayoutInflater.from(context);
        // On a new instance mHandler is always null here, so the lookup always runs. The context
        // must be an Activity whose application is a CustomApplication, or the casts throw.
        if (mHandler ==null){
            CustomApplication app = (CustomApplication)((Activity) context).getApplication();
            mHandler = app.getHandler();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts are inflated on every call, and only the one matching viewType is wrapped
        // in a holder.
        View font_view = mInflater.inflate(R.layout.adaptor_fonts_item,parent,false);
        View sticker_view = mInflater.inflate(R.layout.adaptor_sticker_type_item,parent,false);
        RecyclerView.ViewHolder viewHolder = null ;
        // Any viewType other than the two constants leaves viewHolder null.
        switch (viewType){
            case TEXTVIEW_VIEWTYPE:
                RecyclerView.LayoutParams lp =(RecyclerView.LayoutParams) font_view.getLayoutParams();
                // Converts 50 dp to pixels for the current screen density.
                lp.height= ScreenUtils.dip2px(context,50f);
                font_view.setLayoutParams(lp);
                viewHolder =new ViewHolder(font_view);

                final RecyclerView.ViewHolder finalViewHolder = viewHolder;
                font_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the holder is
                        // created, because a holder is reused for different positions. It travels
                        // as the message's obj with what set to 105.
                        int position = finalViewHolder.getPosition();
                        mHandler.obtainMessage(105, position).sendToTarget();
                    }
                });

                break;
            case IMAGEVIEW_VIEWTYPE:
                RecyclerView.LayoutParams rlp =(RecyclerView.LayoutParams) sticker_view.getLayoutParams();
                rlp.height= ScreenUtils.dip2px(context,50f);
                font_view.setLayoutParams(rlp);
                viewHolder = new StickerViewHolder(sticker_view);

                final RecyclerView.ViewHolder finalViewHolder1 = viewHolder;
                sticker_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As above, the position is read at click time; it travels with what set
                        // to 26.
                        int position = finalViewHolder1.getPosition();
                        mHandler.obtainMessage(26, position).sendToTarget();
                    }
                });
                break;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // A null typeface marks an image entry, matching getItemViewType, so the
            // StickerViewHolder cast holds. In the typeface branch, getEmojiResId() is used as a
            // string resource id and shown in that typeface.
            if (mData.getEmojiTypeList().get(position).getTypeFace()==null) {
                // A negative resource id clears the image instead of loading one, so a recycled
                // holder does not keep another entry's picture.
                if (mData.getEmojiTypeList().get(position).getEmojiResId() >= 0) {
                    Glide.with(context).load(mData.getEmojiTypeList().get(position).getEmojiResId()).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().skipMemoryCache(true).into(((RecyleViewAdapter.StickerViewHolder) holder).mSticker);
                } else {
                    ((RecyleViewAdapter.StickerViewHolder) holder).mSticker.setImageBitmap(null);
                }
            }else if (mData.getEmojiTypeList().get(position).getTypeFace()!=null) {
                ((RecyleViewAdapter.ViewHolder) holder).mFont.setText(context.getText(mData.getEmojiTypeList().get(position).getEmojiResId()));
                ((RecyleViewAdapter.ViewHolder) holder).mFont.setTypeface(mData.getEmojiTypeList().get(position).getTypeFace());
            } else {
                ((RecyleViewAdapter.ViewHolder) holder).mFont.setText("");
            }
    }

    @Override
    public int getItemCount() {
        // One item per emoji entry in the bundle.
        return mData.getEmojiTypeList().size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example: an entry with a typeface gets TEXTVIEW_VIEWTYPE (1) and is bound as text, while
        // one without gets IMAGEVIEW_VIEWTYPE (2).
        if (mData.getEmojiTypeList().get(position).getTypeFace()==null){
            viewType = IMAGEVIEW_VIEWTYPE;
        }else {
            viewType = TEXTVIEW_VIEWTYPE;
        }
        return viewType;
    }

    /**
     * Holder for image entries; it looks up the sticker ImageView once so binding needs no
     * lookups.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder{
        ImageView mSticker;
        public StickerViewHolder(View itemView) {
            super(itemView);
            mSticker = (ImageView) itemView.findViewById(R.id.pt_footer_effect_sitcker_item_iv);
        }
    }

    /**
     * Holder for text entries, whose TextView shows the glyph in the entry's typeface.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView mFont;
        public ViewHolder(View itemView) {
            super(itemView);
            mFont = (TextView) itemView.findViewById(R.id.pt_footer_effect_font_item_tv);
        }
    }
}
