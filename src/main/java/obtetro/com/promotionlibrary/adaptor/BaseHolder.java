/*
 * Generic RecyclerView holder base that inflates the given layout into the parent without
 * attaching it, with refreshData left as an empty hook for subclasses to bind one item.
 */
package obtetro.com.promotionlibrary.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(int resId, ViewGroup parent,int width) {
        super(((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, parent, false));
    }

    public void refreshData(T bean, int position, Context context) {}
}
