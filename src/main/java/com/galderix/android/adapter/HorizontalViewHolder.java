/*
 * Binds one emoji bundle into a row: the shop button, shadow and card are hidden, and the bundle's
 * items are shown in a four-column grid. refreshData builds a new layout manager and adapter on
 * each bind, so a recycled holder keeps nothing from its previous row.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.component.CustomApplication;
import com.dorreto.R;

public class HorizontalViewHolder extends BaseHolder<IEmojiBundle> {
    private int HORIZONTAL_VIEW_X = 0;
    private boolean isLoadLastState = false;
    private RecyleViewAdapter recyleViewAdapter;
    private RecyclerView recyclerView;
    private final RelativeLayout viewShadow;
    private final TextView goToShop;
    private CardView cardView;
    private int scrollX;
    private Handler mHandler;

    public HorizontalViewHolder(Context ctx, int resId, ViewGroup parent, int viewType) {
        super(resId, parent, viewType);
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.item_sticker_recyclerview);
        this.viewShadow = (RelativeLayout) itemView.findViewById(R.id.view_shadow);
        this.goToShop = (TextView) itemView.findViewById(R.id.go_to_shop);
        this.cardView = (CardView) itemView.findViewById(R.id.detail_cardview);

        if (mHandler == null) {
            // ctx must be an Activity whose application is a CustomApplication; otherwise these
            // casts throw ClassCastException.
            CustomApplication application = (CustomApplication) ((Activity) ctx).getApplication();
            mHandler = application.getHandler();
        }
    }

    @Override
    public void refreshData(IEmojiBundle data, int position, Context ctx) {
        super.refreshData(data, position, ctx);
        // The download controls are hidden on every bind because this holder never shows them.
        viewShadow.setVisibility(View.GONE);
        goToShop.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(ctx, 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fresh adapter per bind ties the grid to this row's data.
        recyleViewAdapter = new RecyleViewAdapter(ctx, data);
        recyclerView.setAdapter(recyleViewAdapter);
    }

}
