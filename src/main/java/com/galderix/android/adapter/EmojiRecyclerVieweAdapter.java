/*
 * Binds a list of drawable resource ids to image cells, one cell per id, in list order.
 */
package com.galderix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorreto.R;

import java.util.List;

/**
 * The emoji grid: one image per drawable id. Taps are read by the editor's item-touch listener,
 * which sends the position as message 30.
 */
public class EmojiRecyclerVieweAdapter extends RecyclerView.Adapter<EmojiRecyclerVieweAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's later changes to the list show only after the caller
     * notifies this adapter.
     */
    private List<Integer> mData;
    private LayoutInflater mInflater;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mEmoji;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once when the holder is created, so binding does not
            // search the item layout again.
            mEmoji = (ImageView) itemView.findViewById(R.id.pt_footer_emoji_item_iv);
        }
    }

    public EmojiRecyclerVieweAdapter(Context context, List<Integer> data) {
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item RecyclerView layout params
        // without adding it; RecyclerView adds the view itself.
        return new ViewHolder(mInflater.inflate(R.layout.adaptor_emoji_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each value must be a drawable id; position p shows mData.get(p).
        holder.mEmoji.setImageResource(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
