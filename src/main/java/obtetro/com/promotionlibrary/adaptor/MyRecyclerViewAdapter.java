/*
 * Outer list adapter in which every item becomes a HorizontalViewHolder row bound through
 * refreshData. Its detach hook makes each row save its horizontal scroll offset so the row can
 * restore it later.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.api.AppStoreBean;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<AppStoreBean> appItemList;
    private Context mContext;

    public MyRecyclerViewAdapter(Context context, List<AppStoreBean> appItemTempList) {
        appItemList = appItemTempList;
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType arrives as the width argument, and getItemViewType is not overridden here, so
        // it is the default 0.
        return new HorizontalViewHolder(R.layout.item_recyclerview, viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(appItemList.get(position), position, mContext);
    }

    @Override
    public int getItemCount() {
        return appItemList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates HorizontalViewHolder instances.
     */
    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        ((HorizontalViewHolder) holder).saveStateWhenDestory();
    }
}
