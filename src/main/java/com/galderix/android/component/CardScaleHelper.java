/*
 * Maps a RecyclerView's horizontal scroll to an item index, with one page equal to the itemWidth
 * given to attachToRecyclerView. The scroll listener sums dx into mCurrentItemOffset, and
 * computeCurrentItemPos recomputes the index after a full page of movement and sends message 119
 * carrying it. The CardLinearSnapHelper attached to the same view gets mNoNeedToScroll set when
 * scrolling rests at offset 0 or at the last item's offset.
 */
package com.galderix.android.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import obtetro.com.promotionlibrary.banner.CardLinearSnapHelper;

public class CardScaleHelper {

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
     * Requires an adapter before the first idle state, and a context that is an Activity backed by
     * CustomApplication, because computeCurrentItemPos casts both.
     */
    public void attachToRecyclerView(final RecyclerView mRecyclerView, int itemWidth) {
        this.mRecyclerView = mRecyclerView;
        mContext = mRecyclerView.getContext();
        this.itemWidth = itemWidth;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last item's offset is (count - 1) × page width. For 3 items of width 300,
                // resting at 0 or 600 marks that no snap scroll is needed; resting anywhere else,
                // or any non-idle state, clears the mark.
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
                // Runs after layout because it is posted; before that the page width is 0 and
                // computeCurrentItemPos exits early, while offsets keep accumulating.
                mCardGalleryWidth = itemWidth;
                mCardWidth = mCardGalleryWidth;
                mOnePageWidth = mCardWidth;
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
            // With width 300 and index 1, an offset of 550 is only 250 from 300, so nothing
            // changes. An offset of 620 is 320 away, which gives 620 / 300 = 2 and sends a
            // message.
            mCurrentItemPos = mCurrentItemOffset / mOnePageWidth;
            if (null == mHandler) {
                CustomApplication App = (CustomApplication)((Activity) mContext).getApplication();
                mHandler = App.getHandler();
            }
            mHandler.obtainMessage(119, mCurrentItemPos).sendToTarget() ;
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

    /**
     * Overwrites the running offset without touching the index, so the next scroll compares the
     * new offset against the old index.
     */
    public void setScroolRange(int range){
        mCurrentItemOffset = range;
    }

    public void resetScroolRange(){
        mCurrentItemOffset = 0;
    }

}
