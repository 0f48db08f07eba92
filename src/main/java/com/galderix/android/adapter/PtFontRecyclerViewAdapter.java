/*
 * Lists local font bundles followed by online ones, and hands all view creation and binding to
 * HorizontalFontViewHolder. Each holder is built with both bundle lists, the online item URLs and
 * the online resource bean fetched at construction. Binding passes only the position and no item
 * object.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galderix.android.api.IFontBundle;
import com.galderix.android.javabean.OnlineResourceBean;
import com.galderix.android.utils.PTResLoadUtils;
import com.dorreto.R;

import java.util.List;

public class PtFontRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<IFontBundle> iFontBundle;
    private Activity ctx;
    private OnlineResourceBean onlineResourceBean;
    private List<IFontBundle> onLineBundle;
    private List<String> onlineFontItemUrl;
    public PtFontRecyclerViewAdapter(Activity ctx,List<IFontBundle> iFontTypeBundle , List<IFontBundle> onLineBundle, List<String> onlineFontItemUrl){
        this.ctx =ctx;
        this.iFontBundle =iFontTypeBundle;
        this.onlineResourceBean = PTResLoadUtils.getOnlineResourceBean();
        this.onLineBundle = onLineBundle;
        this.onlineFontItemUrl = onlineFontItemUrl;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalFontViewHolder(ctx,R.layout.edit_sticker_item_recyclerview,parent,viewType,onlineResourceBean,iFontBundle,onLineBundle,onlineFontItemUrl);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(null,position,ctx);
    }

    @Override
    public int getItemCount() {
        // Both lists must be non-null; the count is their combined size.
        return iFontBundle.size()+onLineBundle.size();
    }
}
