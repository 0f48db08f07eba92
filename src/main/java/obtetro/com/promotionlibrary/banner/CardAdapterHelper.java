package obtetro.com.promotionlibrary.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

/**
 * Sizes the cards of a card gallery: each card is the list width less the parts of its two
 * neighbours left in view, and the first and last cards get a margin so they too can be centred.
 */
public class CardAdapterHelper {
    static final int PAGE_PADDING = 15;//卡片之间的间距 (dp)
    static final int SHOW_LEFT_CARD_WIDTH = 15;//两侧露出的卡片宽度 (dp)

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // List width less 60 dp: 400 px wide at density 2 gives 400 - 120 = 280 px.
        lp.width = parent.getWidth() - ScreenUtils.dip2px(itemView.getContext(), 2 * (PAGE_PADDING + SHOW_LEFT_CARD_WIDTH));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = ScreenUtils.dip2px(itemView.getContext(), PAGE_PADDING);
        // half the gap on each side of every card, so two cards are one gap apart
        itemView.setPadding(padding / 2, 0, padding / 2, 0);
        // One gap plus one peek, 30 dp, so the first and last card can also sit centred.
        int edge = padding + ScreenUtils.dip2px(itemView.getContext(), SHOW_LEFT_CARD_WIDTH);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Inner positions get 0 because recycled views keep their earlier margins; a single card
        // gets both edges.
        lp.setMargins(position == 0 ? edge : 0, 0, position == itemCount - 1 ? edge : 0, 0);
        itemView.setLayoutParams(lp);
    }
}
