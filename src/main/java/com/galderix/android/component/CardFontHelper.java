/*
 * Tracks a RecyclerView's horizontal scroll in pixels and turns it into an item index, where one
 * page equals the itemWidth passed to attachToRecyclerView. Each dx is added to
 * mCurrentItemOffset, and computeCurrentItemPos sends message 120 with the new index once the
 * offset moves a full page. When scrolling goes idle at offset 0 or at the last item's offset,
 * mNoNeedToScroll is set on the CardLinearSnapHelper attached to the same view.
 */
package com.galderix.android.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import obtetro.com.promotionlibrary.banner.CardLinearSnapHelper;

public class CardFontHelper {

    private int itemWidth;
    private int mCardWidth;
    private int mCardGalleryWidth;
    private int mOnePageWidth;
    private int mCurrentItemPos;
    private int mCurrentItemOffset;

    private float mScale = 1f;
    private int mPagePadding = 15;
    private int mShowLeftCardWidth = 50;

    private CardLinearSnapHelper mLinearSnapHelper = new CardLinearSnapHelper();
    private RecyclerView mRecyclerView;
    private Handler mHandler;
    private Context mContext;

    /**
     * An adapter must be set before scrolling first goes idle. The context must be an Activity
     * whose application is a CustomApplication, or the cast in computeCurrentItemPos throws.
     */
    public void attachToRecyclerView(final RecyclerView mRecyclerView, int itemWidth) {
        this.mRecyclerView = mRecyclerView;
        mContext = mRecyclerView.getContext();
        this.itemWidth = itemWidth;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with itemWidth 200 and 5 items, the last offset is 4 × 200 = 800, so
                // going idle at 0 or 800 sets mNoNeedToScroll to true; any other state clears it.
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
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    private void initWidth() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCardGalleryWidth = itemWidth;
                mCardWidth = mCardGalleryWidth;
                mOnePageWidth = mCardWidth;
                // Scrolls to whatever setCurrentItemPos stored before this posted runnable runs,
                // which is 0 by default.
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
        // 滑动超过一页说明已翻页
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth) {
            pageChanged = true;
        }
        if (pageChanged) {
            // With itemWidth 200 and position 0, an offset of 150 leaves the index alone. An
            // offset of 210 reaches a full page and gives 210 / 200 = 1. Going back to 190 differs
            // from 200 by only 10, so 1 is kept.
            mCurrentItemPos = mCurrentItemOffset / mOnePageWidth;
            if (null == mHandler) {
                CustomApplication App = (CustomApplication)((Activity) mContext).getApplication();
                mHandler = App.getHandler();
            }
            mHandler.obtainMessage(120, mCurrentItemPos).sendToTarget();
        }
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setPagePadding(int pagePadding) {
        mPagePadding = pagePadding;
    }

    public void setShowLeftCardWidth(int showLeftCardWidth) {
        mShowLeftCardWidth = showLeftCardWidth;
    }

    public void setScroolRange(int range){
        mCurrentItemOffset = range;
    }

    public void resetScroolRange(){
        mCurrentItemOffset = 0;
    }
}
