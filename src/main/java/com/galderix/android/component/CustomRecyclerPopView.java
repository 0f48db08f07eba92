/*
 * RecyclerView whose vertical flings are scaled down before the normal fling handling runs. It
 * also holds an item width, a previous scroll state and a current item index that callers set and
 * read; nothing in this class uses them itself.
 */
package com.galderix.android.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义的recyclerview，降低纵向惯性滑动速度
 */

public class CustomRecyclerPopView extends RecyclerView {
    private int mItemWith;
    private int mPreviousState=0;
    private int mCurrentItemIndex=0;

    public CustomRecyclerPopView(Context context) {
        super(context);
    }

    public CustomRecyclerPopView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public CustomRecyclerPopView(Context contxet,AttributeSet attrs,int defStyle){
        super(contxet,attrs,defStyle);
    }

    public int getItemWith() {
        return mItemWith;
    }

    public void setItemWith(int mItemWith) {
        this.mItemWith = mItemWith;
    }

    public int getPreviousState() {
        return mPreviousState;
    }

    public void setPreviousState(int mPreviousState) {
        this.mPreviousState = mPreviousState;
    }

    public int getCurrentItemIndex() {
        return mCurrentItemIndex;
    }

    public void setCurrentItemIndex(int mCurrentItemIndex) {
        this.mCurrentItemIndex = mCurrentItemIndex;
    }

    @Override
    public boolean fling(int velocityX,int velocityY){
        // Vertical velocity is multiplied by 0.9 and truncated toward zero: 5000 becomes 4500 and
        // -1234 becomes -1110. Horizontal velocity is passed through unchanged.
        return super.fling(velocityX,(int)(velocityY*0.9));
    }
}
