package com.galderix.android.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the editor's colour rows, declared in the layouts.
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * All three start at 0 and change only through the setters; this view reads none of them
     * itself.
     */
    private int itemWith;
    private int currentItemIndex;
    private int previousState;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout.
     */
    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //width of one colour item, for the snapping maths
    public void setItemWith(int itemWith) {
        this.itemWith = itemWith;
    }

    public int getItemWith() {
        return itemWith;
    }

    //colour index last reported
    public void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    //scroll state seen last
    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    }

    public int getPreviousState() {
        return previousState;
    }
}
