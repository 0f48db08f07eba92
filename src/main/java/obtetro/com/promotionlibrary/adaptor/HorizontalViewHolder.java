/*
 * Row holder showing one category's title and a nested horizontal RecyclerView of its apps, and
 * keeping the inner list's horizontal offset across detach and rebind. The scroll listener adds
 * each dx to scrollX. saveStateWhenDestory moves that total into HORIZONTAL_VIEW_X and clears the
 * restore flag, so the next onScrolled callback scrolls back by the saved amount once. A tap on
 * the title row opens ProductTypeActivity with the category's apps.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.activity.ProductTypeActivity;
import obtetro.com.promotionlibrary.api.AppStoreBean;

import java.io.Serializable;

public class HorizontalViewHolder extends BaseHolder<AppStoreBean> {
    private RecyclerView recyclerview;
    private TextView appFrature;
    private LinearLayout appFeatureItem;
    //记录RecyclerView水平方向的偏移位置
    private int HORIZONTAL_VIEW_X = 0;
    /**
     * False means the saved offset has not yet been re-applied since the last save.
     */
    private boolean isLoadLastState = false;
    private int scrollX;


    public HorizontalViewHolder(int resId, ViewGroup parent, int width) {
        super(resId, parent,width);
        recyclerview = (RecyclerView)itemView.findViewById(R.id.item_recyclerview);
        appFrature = (TextView)itemView.findViewById(R.id.product_feature_one);
        appFeatureItem = (LinearLayout) itemView.findViewById(R.id.product_feature_item);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoadLastState) {
                    // The flag is set before scrollBy because scrollBy fires onScrolled again, and
                    // setting it first keeps that nested callback from restoring a second time.
                    isLoadLastState = true;
                    recyclerview.scrollBy(HORIZONTAL_VIEW_X,0);
                }
                // The restore scroll is counted too, so after restoring 300 px and a user scroll
                // of 50 px, scrollX is 350.
                scrollX = scrollX + dx;
            }
        });
    }

    @Override
    public void refreshData(final AppStoreBean bean, final int position, final Context context) {
        super.refreshData(bean, position, context);
        // Every bind installs a fresh layout manager and adapter, which resets the inner list to
        // its start, and the scroll listener then restores the saved offset.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        appFrature.setText(bean.getCategoryName());
        appFeatureItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, ProductTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("appStoreBean", (Serializable) bean.getApps());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        recyclerview.setAdapter(new RecyclerViewAdapter(context,bean));
    }

    public void saveStateWhenDestory(){
        // For example, 350 px scrolled before detach becomes the offset applied by the next first
        // onScrolled, and counting restarts from 0.
        HORIZONTAL_VIEW_X = scrollX;//记录水平偏移位置
        isLoadLastState = false;//还原状态
        scrollX = 0;
    }
}
