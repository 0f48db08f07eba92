/*
 * Shows one row per emoji bundle. Each row is a HorizontalViewHolder that receives, through
 * refreshData, the bundle at its position and the activity, and all rendering is left to the
 * holder.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.utils.FirebaseUtils;
import com.dorreto.R;

import java.util.List;

public class PtStickerRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<IEmojiBundle> iEmojiBundle;
    private Activity ctx;
    private FirebaseUtils firebaseUtils;
    public PtStickerRecyclerViewAdapter(Activity ctx,List<IEmojiBundle> iEmojiTypeBundle, FirebaseUtils firebaseUtils){
        this.ctx =ctx;
        this.iEmojiBundle =iEmojiTypeBundle;
        this.firebaseUtils = firebaseUtils;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalViewHolder(ctx,R.layout.edit_sticker_item_recyclerview,parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The bundle is looked up by adapter position, so the list and the adapter's notifications
        // must stay in step.
        holder.refreshData(iEmojiBundle.get(position),position,ctx);
    }

    @Override
    public int getItemCount() {
        return iEmojiBundle.size();
    }
}
