/*
 * Lists emoji bundles as category tabs, one per IEmojiBundle, each showing its first emoji as an
 * image or as text in that emoji's typeface. Every position reports the same view type, so all
 * holders share one layout, and each bind toggles which of the two child views is visible.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galderix.android.api.IEmojiBundle;
import com.dorreto.R;

import java.util.List;

public class PTEmojiCategoryAdaptor extends RecyclerView.Adapter<PTEmojiCategoryAdaptor.StickerViewHolder> {

    private static final int IMAGEVIEW_VIEWTYPE = 2;

    private Context context;
    /**
     * Static, so each new adaptor overwrites this width for all instances.
     */
    private static int mItemWidth;
    private List<IEmojiBundle> mImage;
    private LayoutInflater mInflater;
    public static class StickerViewHolder extends RecyclerView.ViewHolder{
        ImageView mSticker;
        TextView mTextView;
        public StickerViewHolder(View itemView) {
            super(itemView);
            mSticker = (ImageView) itemView.findViewById(R.id.pt_footer_effect_sitcker_item_tv);
            mTextView = (TextView)itemView.findViewById(R.id.pt_footer_sticker_bundle);
        }
    }
    public PTEmojiCategoryAdaptor(Context context,List<IEmojiBundle> bundleIcon , int itemWidth){
        mImage = bundleIcon;
        this.context =context;
        mItemWidth = itemWidth;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return mImage.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sticker_view = mInflater.inflate(R.layout.adaptor_sticker_item,parent,false);
        StickerViewHolder viewHolder =new StickerViewHolder(sticker_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Each bundle needs at least one entry in getEmojiTypeList(), since element 0 is read
        // unconditionally. The unused view is set GONE so a recycled holder never shows both.
        if (mImage.get(position).getIsImage()){
            holder.mSticker.setVisibility(View.VISIBLE);
            holder.mTextView.setVisibility(View.GONE);
            holder.mSticker.setImageResource(mImage.get(position).getEmojiTypeList().get(0).getEmojiResId());
        }else {
            holder.mSticker.setVisibility(View.GONE);
            holder.mTextView.setVisibility(View.VISIBLE);
            // Here getEmojiResId() is passed to setText as a string resource id, and the text is
            // drawn in that entry's typeface.
            holder.mTextView.setText(mImage.get(position).getEmojiTypeList().get(0).getEmojiResId());
            holder.mTextView.setTypeface(mImage.get(position).getEmojiTypeList().get(0).getTypeFace());
        }
    }


    @Override
    public int getItemViewType(int position) {
        return IMAGEVIEW_VIEWTYPE;
    }
}
