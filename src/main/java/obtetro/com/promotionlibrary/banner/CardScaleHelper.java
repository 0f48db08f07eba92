/*
 * Tracks the scroll position of a card list and rescales its children on every scroll. The
 * listener from attachToRecyclerView adds each dx to mCurrentItemOffset, derives mCurrentItemPos
 * from it and rescales. Once the list is laid out, initWidth measures the page width, scrolls to
 * the position given by setCurrentItemPos and sets the offset to match. setCurrentItemPos
 * therefore only takes effect if called before that posted step runs. When the list rests at
 * either end, the snap helper is told to stay still.
 */
package obtetro.com.promotionlibrary.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

/**
 * Makes a horizontal RecyclerView of cards (sized by CardAdapterHelper) a gallery: one card per
 * page, snapped to the centre, the cards beside it drawn smaller.
 */
public class CardScaleHelper {

    private RecyclerView mRecyclerView;
    private Context mContext;

    private float mScale = 0.9f;//两侧卡片的缩放比例
    private int mCardGalleryWidth;
    private int mOnePageWidth;
    private int mCurrentItemPos;
    private int mCurrentItemOffset;

    private CardLinearSnapHelper mLinearSnapHelper = new CardLinearSnapHelper();

    public void attachToRecyclerView(final RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        mContext = mRecyclerView.getContext();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At rest on the first or the last card there is nothing to snap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int offset = mCurrentItemOffset;
                    // Offsets are pixels from the first card. With a 300 px page and five cards
                    // the ends are 0 and 1200, so resting exactly there reports no snap distance.
                    mLinearSnapHelper.mNoNeedToScroll =
                            offset == 0 ||
                                    offset == getDestItemOffset(mRecyclerView.getAdapter().getItemCount() - 1);
                } else {
                    mLinearSnapHelper.mNoNeedToScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is a running sum of dx, so it is right only if every scroll passes
                // through here from the value initWidth set.
                mCurrentItemOffset += dx;
                computeCurrentItemPos();
                onScrolledChangedCallback();
            }
        });
        // initWidth only posts its work, so until layout mOnePageWidth is 0 and the position and
        // scale steps return early.
        initWidth();
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Widths are known once the list is laid out: a page is one card wide.
     */
    private void initWidth() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCardGalleryWidth = mRecyclerView.getWidth();
                // A page is one card wide: the list width less twice the gap plus the visible
                // neighbour part. At density 3, a 1080 px list gives 1080 - 180 = 900.
                mOnePageWidth = mCardGalleryWidth - ScreenUtils.dip2px(mContext,
                        2 * (CardAdapterHelper.PAGE_PADDING + CardAdapterHelper.SHOW_LEFT_CARD_WIDTH));
                int edge = ScreenUtils.dip2px(mContext, CardAdapterHelper.PAGE_PADDING + CardAdapterHelper.SHOW_LEFT_CARD_WIDTH);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(mCurrentItemPos, mCurrentItemPos == 0 ? 0 : edge);
                // Resetting the offset to the page multiple makes later dx values add up from the
                // restored card.
                mCurrentItemOffset = getDestItemOffset(mCurrentItemPos);
                onScrolledChangedCallback();
            }
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    private int getDestItemOffset(int destPos) {
        return mOnePageWidth * destPos;
    }

    private void computeCurrentItemPos() {
        if (mOnePageWidth <= 0) return;
        // Rounds to the nearest page: an offset of 1300 with a 900 px page gives 1.44, so card 1.
        mCurrentItemPos = Math.round((float) mCurrentItemOffset / mOnePageWidth);
    }

    /**
     * Each card shrinks with its distance from the centre, down to mScale one page away.
     */
    private void onScrolledChangedCallback() {
        if (mOnePageWidth <= 0) return;
        float center = mCardGalleryWidth / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            // Scale falls linearly with distance from the centre. With mScale 0.9, a card half a
            // page away gets 0.95, and one page or more gets 0.9. Only the height is scaled.
            float scale = 1 - (1 - mScale) * Math.min(1f, distance / mOnePageWidth);
            child.setScaleY(scale);
        }
    }
}
