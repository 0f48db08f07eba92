package obtetro.com.promotionlibrary.banner;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearSnapHelper that its card helper can hold still: while mNoNeedToScroll is set, the list
 * is not moved to snap a card.
 */
public class CardLinearSnapHelper extends LinearSnapHelper {
    /**
     * Written by CardScaleHelper's scroll listener.
     */
    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (mNoNeedToScroll) {
            // A zero distance tells the snap helper the card is already in place.
            return new int[]{0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
