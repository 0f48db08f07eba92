/*
 * Turns the horizontal scroll of a RecyclerView into a page index and reports it through a
 * Handler. attachToRecyclerView stores the view, adds a scroll listener and posts initWidth, which
 * sizes the page and scrolls to the stored position. The listener sums each dx into
 * mCurrentItemOffset, and computeCurrentItemPos divides that sum by the page width and sends
 * message 121 carrying the index.
 */
package com.galderix.android.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import obtetro.com.promotionlibrary.banner.CardLinearSnapHelper;
import obtetro.com.promotionlibrary.utils.ScreenUtils;

public class CardFilterHelper {

    /**
     * Pixel sum of every dx seen in onScrolled. setScroolRange and resetScroolRange are the only
     * other writers, so callers use them to match this value to the real scroll position.
     */
    private int mCurrentItemOffset;
    private int itemWidth;
    private int mCardWidth;
    private int mCardGalleryWidth;
    private int mOnePageWidth;
    private int mCurrentItemPos;

    private CardLinearSnapHelper mLinearSnapHelper = new CardLinearSnapHelper();
    private RecyclerView mRecyclerView;
    private Handler mHandler;
    private Context mContext;

    public void attachToRecyclerView(final RecyclerView mRecyclerView, int itemWidth) {
        this.mRecyclerView = mRecyclerView;
        mContext = mRecyclerView.getContext();
        this.itemWidth = itemWidth;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int offset = mCurrentItemOffset;
                    mLinearSnapHelper.mNoNeedToScroll =
                            offset == 0 ||
                                    offset == getDestItemOffset(mRecyclerView.getAdapter().getItemCount() - 1);
                } else {
                    mLinearSnapHelper.mNoNeedToScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mCurrentItemOffset += dx;
                computeCurrentItemPos();
            }
        });
        initWidth();
    }

    private void initWidth() {
        // Posting runs the sizing after the view's pending layout. Until then mOnePageWidth is 0
        // and computeCurrentItemPos returns early, so offsets still add up but no page is
        // reported.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCardGalleryWidth = ScreenUtils.dip2px(mContext, 80);
                mCardWidth = mCardGalleryWidth;
                // one page spans ten filter cards
                mOnePageWidth = mCardWidth * 10;
                mRecyclerView.smoothScrollToPosition(mCurrentItemPos);
            }
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }

    private int getDestItemOffset(int destPos) {
        return mOnePageWidth * destPos;
    }

    private void computeCurrentItemPos() {
        if (mOnePageWidth <= 0) return;
        boolean pageChanged = false;
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= 0) {
            pageChanged = true;
        }
        if (pageChanged) {
            // Integer division keeps whole pages only: with a page width of 800, an offset of 1900
            // gives position 2.
            mCurrentItemPos = mCurrentItemOffset / mOnePageWidth;
            if (null == mHandler) {
                // The view's context must be an Activity whose application is a CustomApplication,
                // or this cast throws; the Handler is then cached for later calls.
                CustomApplication App = (CustomApplication)((Activity) mContext).getApplication();
                mHandler = App.getHandler();
            }
            mHandler.obtainMessage(121, mCurrentItemPos).sendToTarget();
        }
    }

    public void setScroolRange(int range){
        mCurrentItemOffset = range;
    }

    public void resetScroolRange(){
        mCurrentItemOffset = 0;
    }
}
