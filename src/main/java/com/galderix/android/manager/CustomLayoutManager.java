/*
 * Horizontal LinearLayoutManager subclass that multiplies each horizontal scroll delta by a ratio
 * and forces at least one pixel of movement before the base class applies it. Both color strips in
 * this package use it.
 */
package com.galderix.android.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
	private Context mContext;
	private static final float MILLISECONDS_PER_INCH = 5f;
	private static final float MANUAL_SCROLL_SLOW_RATIO = 1;

	public CustomLayoutManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * A dx of 0 takes the second branch and becomes -1.
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// always scroll at least one pixel in the direction of the gesture
		return super.scrollHorizontallyBy((int) (dx > 0 ? Math.max(dx
				* MANUAL_SCROLL_SLOW_RATIO, 1) : Math.min(dx
				* MANUAL_SCROLL_SLOW_RATIO, -1)), recycler, state);
	}
}
