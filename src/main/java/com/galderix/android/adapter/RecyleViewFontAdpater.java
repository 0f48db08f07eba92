/*
 * Backs the font picker for one parent group. With no thumbnails it shows one text row per font,
 * drawn in that font's typeface. With any thumbnails it shows a single image row instead. A tap
 * posts message 103 with the row position to the application's handler and stores the parent group
 * and row in RecordPosition. It then rebinds every row, so only the row matching both stored
 * values is highlighted.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galderix.android.api.IFontBundle;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.RecordPosition;
import com.dorreto.R;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.util.List;

public class RecyleViewFontAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IFontBundle mData;
    private IFontBundle onlineBundle;
    private Context context;
    private LayoutInflater mInflater;
    private Handler mHandler;
    private int posParent;
    private List<String> thubnailList;
    private int position;
    private final static int TEXTVIEW_VIEWTYPE = 1;
    private final static int IMAGE_VIEWTYPE = 2;
    private static int mItemWidth;

    public static class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView  mStickerShop;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mStickerShop = (ImageView)itemView.findViewById(R.id.pt_footer_effect_font_iamge_item_tv);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mFont;

        public ViewHolder(View itemView) {
            super(itemView);
            mFont = (TextView) itemView.findViewById(R.id.pt_footer_font_item_tv);
        }
    }

    /**
     * The context must be an Activity whose application is a CustomApplication, since both casts
     * are unchecked; the handler taken from it receives the selection messages.
     */
    public RecyleViewFontAdpater(Context context, IFontBundle data,int pos,List<String> thubnailList,IFontBundle onlineBundle) {
        this.mData = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.posParent = pos;
        this.thubnailList = thubnailList;
        this.onlineBundle = onlineBundle;
        if (mHandler == null) {
            CustomApplication app = (CustomApplication) ((Activity) context).getApplication();
            mHandler = app.getHandler();
        }
    }

    @Override
    public int getItemCount() {
        // Thumbnails take priority: any non-empty thumbnail list yields exactly one item.
        // Otherwise the count is the online bundle's font count, or the local bundle's when the
        // online bundle is null. For example, empty thumbnails, a null online bundle and five
        // local fonts give five rows.
        return thubnailList.size()!=0?1:onlineBundle!=null?onlineBundle.getFontTypeList().size():mData.getFontTypeList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Any view type other than the two constants would leave the holder null, but
        // getItemViewType only produces those two.
        switch (viewType) {
            case TEXTVIEW_VIEWTYPE :
                view = mInflater.inflate(R.layout.adaptor_main_fonts_item, viewGroup, false);
                RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Text rows get a fixed 50dp height, converted to pixels, in place of the inflated
                // layout's height.
                lps.height = ScreenUtils.dip2px(context,50);
                view.setLayoutParams(lps);
                viewHolder = new ViewHolder(view);
                break;
            case IMAGE_VIEWTYPE:
                view = mInflater
                        .inflate(R.layout.adaptor_fonts_image_item, viewGroup,
                                false);
                viewHolder = new ImageViewHolder(view);
                break;
        }
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position ) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position here is the one captured at bind time; it stays current because
                // notifyDataSetChanged below rebinds every row with a fresh listener.
                mHandler.obtainMessage(103, position)
                        .sendToTarget();
                RecordPosition.setParentPosition(posParent);
                RecordPosition.setCurrentFont(position);
                RecyleViewFontAdpater.this.position = position;
                // A full rebind is what moves the highlight: the previously selected row must be
                // redrawn grey as well as the new one coloured.
                notifyDataSetChanged();
            }
        });

        // Only text rows get content here; the image row receives just the click listener set
        // above.
        switch (getItemViewType(position)) {
            case TEXTVIEW_VIEWTYPE :
                if(onlineBundle!=null){
                    ((ViewHolder)viewHolder).mFont.setTypeface(onlineBundle.getFontTypeList().get(position).getTypeFace());
                    ((ViewHolder)viewHolder).mFont.setText("字体");
                }
                else{
                    ((ViewHolder)viewHolder).mFont.setTypeface(mData.getFontTypeList().get(position).getTypeFace());
                    // Without an online bundle the label depends on the parent group: group 0 gets
                    // one label and every other group gets the other.
                    if (posParent == 0){
                        ((ViewHolder)viewHolder).mFont.setText("字体");
                    }else{
                        ((ViewHolder)viewHolder).mFont.setText("font");
                    }
                }

                // Both colours are set explicitly because recycled holders keep the colour from
                // their last bind. A row is highlighted only when its font index and this
                // adapter's parent group both match the recorded selection.
                if((RecordPosition.getCurrentFont() == position && RecordPosition.getParentPosition() == posParent)){
                    ((ViewHolder)viewHolder).mFont.setTextColor(Color.parseColor("#fe607e"));
                }else {
                    ((ViewHolder)viewHolder).mFont.setTextColor(Color.parseColor("#7b776b"));
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        return thubnailList.size() == 0 ? TEXTVIEW_VIEWTYPE : IMAGE_VIEWTYPE;
    }
}
