/*
 * Passes the touch events of a RecyclerView to a gesture detector. On a single tap, it finds the
 * child view under the tap point and hands that child's ViewHolder to the abstract onItemClick.
 * The listener only watches touches and never claims them, so scrolling and the items' own
 * handling go on as usual.
 */
package com.galderix.android.component;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on an item of a RecyclerView with the item's ViewHolder.
 */
public abstract class OnRecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerViewItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The RecyclerView given here must be the one this listener is added to, because taps are
        // resolved against this field and not against the rv argument.
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the event to the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Event coordinates are relative to the RecyclerView, as findChildViewUnder expects; a
            // tap on empty space or padding finds no child and reports nothing.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(recyclerView.getChildViewHolder(child));
            }
            // Returning true only tells the detector the tap was handled; it does not change how
            // the touch is dispatched.
            return true;
        }
    }
}
