/*
 * Drives an endlessly cycling horizontal strip of emoji colors. It fits eleven items across the
 * screen, starts the list near position N*1000, where N counts plain colors plus shaders, and
 * tracks a signed pixel offset from that start. Scroll callbacks add each dx to the offset, round
 * it to the nearest item and reduce it modulo N. The resulting index is posted to the caller's
 * Handler when it changes, and on idle the strip is snapped to an item boundary. The recycler
 * view, and optionally the color list, must be set before dealWithEmojiTypeStuff, and the reset
 * methods depend on the width and layout manager it creates.
 */
package com.galderix.android.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.galderix.android.adapter.PTColorAdaptor;
import com.galderix.android.component.CustomRecyclerView;
import com.galderix.android.utils.PTResLoadUtils;

import java.util.List;

public class PTEmojiTypeManager {
	private static final String TAG = PTEmojiTypeManager.class.getSimpleName();
	private static final int COUT_EACHITEM_EMOJICOLOR = 11;
	private List<String> mEmojiColorList; // Emoji stickerItem colors
	private CustomRecyclerView mEmojiColorRecyclerView,
			mEmojiCategoryRecyclerView;

	private int mEmojiScrollRange; // Emoji font scroll range

	private PTColorAdaptor mEmojiColorAdapter;

	private CustomLayoutManager mEmojiColorLayoutManager;

	/**
	 * Pixel width of one color item, set in dealWithEmojiTypeStuff and zero before it.
	 */
	private int mColorItemWidth;
	private int mEmojiColorScrollRange; // Emoji stickerItem colors scroll
										// range

	public void dealWithEmojiTypeStuff(final Context context,
			final Handler mHandler) {
		// get screen device information
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// init the color infinite list
		mEmojiColorLayoutManager = new CustomLayoutManager(context);
		mEmojiColorLayoutManager
				.setOrientation(CustomLayoutManager.HORIZONTAL);
		mEmojiColorRecyclerView.setLayoutManager(mEmojiColorLayoutManager);

		// init the color scroll init position which support infinite circle
		// slide list
		mColorItemWidth = dm.widthPixels / COUT_EACHITEM_EMOJICOLOR;
		// Pixels left over after eleven equal items; half of this is taken off every snap.
		// Example: a 1080 px screen gives width 98 and gap 2.
		final int gap = (dm.widthPixels % COUT_EACHITEM_EMOJICOLOR);

		// A list supplied through setEmojiColorList is kept; only a null list is replaced by the
		// default colors.
		if (mEmojiColorList == null) {
			mEmojiColorList = PTResLoadUtils.getColorList();
		}

		// (Integer.MAX_VALUE/2)/N*N is a large multiple of N, so the idle handler's (this + 5 + m)
		// % N stays non-negative and equals m modulo N. Example: N=20, m=-3 gives 17.
		final int mEmojiColorInitialPos = (((Integer.MAX_VALUE / 2) / (mEmojiColorList
				.size() + PTResLoadUtils.getShader().size())) * (mEmojiColorList
				.size() + PTResLoadUtils.getShader().size())) - 5;
		mEmojiColorAdapter = new PTColorAdaptor(context, mEmojiColorList,
				mColorItemWidth, false);
		mEmojiColorRecyclerView.setAdapter(mEmojiColorAdapter);
		// The scroll listener reads this width back through getItemWith, so it has to be set
		// before any scroll.
		mEmojiColorRecyclerView.setItemWith(mColorItemWidth);

		mEmojiColorRecyclerView
				.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// 0 is RecyclerView.SCROLL_STATE_IDLE, so snapping happens only once
						// motion stops.
						if (newState == 0) {

							// For a negative offset Java's % gives a negative d, which always
							// lands in the else branch and scrolls forward by |d|.
							int d = mEmojiColorScrollRange
									% mEmojiColorRecyclerView.getItemWith();
							int delta;

							// Past half an item, finish to the next boundary; otherwise go back to
							// the previous one. Example: w=98, offset 250 gives d=54, delta 44
							// and, with gap 2, a 43 px smooth scroll.
							if (d > mEmojiColorRecyclerView.getItemWith() / 2) {
								delta = mEmojiColorRecyclerView.getItemWith()
										- d;
							} else {
								delta = -d;
							}

							mEmojiColorRecyclerView.smoothScrollBy(delta - gap
									/ 2, 0);

							// Reports only when |delta| equals half the gap, i.e. the strip
							// already sits on a boundary. Larger corrections are left to the
							// smooth scroll and the idle callback after it.
							if (Math.abs(delta) - gap / 2 == 0) {
								// Adding half the gap lifts an offset that is gap/2 short of a
								// boundary onto it before dividing. Example: w=98, gap 2, offset
								// 97 gives m=1.
								int m = (mEmojiColorScrollRange + gap / 2)
										/ mEmojiColorRecyclerView.getItemWith();
								int position = ((mEmojiColorInitialPos + 5) + m)
										% (mEmojiColorList.size() + PTResLoadUtils
												.getShader().size());
								mEmojiColorRecyclerView
										.setCurrentItemIndex(position);
								callbackCurrentSelectColor(mHandler, position);
							}
						}
						if (mEmojiColorRecyclerView.getPreviousState() != newState) {
							mEmojiColorRecyclerView.setPreviousState(newState);
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						// The offset has to be updated first, because updateColorWithScrolling
						// reads the field rather than its argument.
						mEmojiColorScrollRange = mEmojiColorScrollRange + dx;

						super.onScrolled(recyclerView, dx, dy);
						int mCurrentEmojiColorPos = mEmojiColorScrollRange
								/ mColorItemWidth;
						updateColorWithScrolling(mHandler,
								mCurrentEmojiColorPos);
					}

				});

		// scroll to targeted position
		mEmojiColorRecyclerView
				.scrollToPosition((mEmojiColorList.size() + PTResLoadUtils
						.getShader().size()) * 1000 - 5);
	}

	/**
	 * Rounds the offset to the nearest item, with halves going away from zero. The index is posted
	 * only when it differs from the view's current one.
	 */
	private void updateColorWithScrolling(Handler mHandler,
			int scrolledItems) {
		int m;

		// Subtracting half an item for negative offsets mirrors the positive case, because int
		// division truncates toward zero. Example: w=98, 150 gives 2 and -150 gives -2.
		if (mEmojiColorScrollRange > 0) {
			m = (mEmojiColorScrollRange + mEmojiColorRecyclerView.getItemWith() / 2)
					/ mEmojiColorRecyclerView.getItemWith();
		} else {
			m = (mEmojiColorScrollRange - mEmojiColorRecyclerView.getItemWith() / 2)
					/ mEmojiColorRecyclerView.getItemWith();
		}
		// Adding N*1000 keeps the dividend positive while |m| < N*1000. Example: N=20, m=-2 gives
		// 18.
		int position = ((mEmojiColorList.size() + PTResLoadUtils.getShader()
				.size()) * 1000 + m)
				% (mEmojiColorList.size() + PTResLoadUtils.getShader().size());
		if (mEmojiColorRecyclerView.getCurrentItemIndex() != position) {
			mEmojiColorRecyclerView.setCurrentItemIndex(position);
			callbackCurrentSelectColor(mHandler, position);
		}
	}

	/**
	 * Posts what=106 with the cycle index boxed as an Integer; mHandler must not be null.
	 */
	private void callbackCurrentSelectColor(Handler mHandler, int colorIndex) {
		Message msg = new Message();
		msg.what = 106;
		msg.obj = colorIndex;
		mHandler.sendMessage(msg);
	}

	public List<String> getEmojiColorList() {
		return mEmojiColorList;
	}

	public void setEmojiColorList(List<String> mEmojiColorList) {
		this.mEmojiColorList = mEmojiColorList;
	}

	public CustomRecyclerView getEmojiColorRecyclerView() {
		return mEmojiColorRecyclerView;
	}

	public void setEmojiColorRecyclerView(
			CustomRecyclerView mEmojiColorRecyclerView) {
		this.mEmojiColorRecyclerView = mEmojiColorRecyclerView;
	}

	/**
	 * get the scroll range of font of stickerItem
	 */
	public int getScroolRange() {
		return mEmojiScrollRange;
	}

	/**
	 * Needs dealWithEmojiTypeStuff to have run. Sets the offset to match the index and puts item
	 * start+index flush at the leading edge. Example: index 3, width 98 gives offset 294.
	 */
	public void setCorrectColorPosition(int emojiColorIndex) {
		mEmojiColorScrollRange = mColorItemWidth * emojiColorIndex;
		mEmojiColorLayoutManager.scrollToPositionWithOffset(
				getInitColorPosition() + emojiColorIndex, 0);
	}

	public int getInitColorPosition() {
		return (mEmojiColorList.size() + PTResLoadUtils.getShader().size()) * 1000 - 5;
	}

	/**
	 * Resets the offset to 0. A negative offset targets ten items past the start position;
	 * otherwise the start item is targeted and then pinned at offset 0 by the layout manager.
	 */
	public void setRange() {
		if (mEmojiColorScrollRange < 0) {
			mEmojiColorScrollRange = 0;
			mEmojiColorRecyclerView.scrollToPosition(getInitColorPosition()
					+ 10);
		} else {
			mEmojiColorScrollRange = 0;
			mEmojiColorRecyclerView.scrollToPosition(getInitColorPosition());
			mEmojiColorLayoutManager.scrollToPositionWithOffset(
					getInitColorPosition(), 0);
		}
	}

	/**
	 * The offset becomes -(S*width), where S is the shader count, so rounding gives m=-S. The
	 * reported index is then (N*1000-S) mod N, which equals the color list size. Example: 18
	 * colors and 2 shaders give 18.
	 */
	public void setGradientRange() {
		if (mEmojiColorScrollRange < 0) {
			mEmojiColorScrollRange = -(PTResLoadUtils.getShader().size() * mColorItemWidth);
			mEmojiColorRecyclerView.scrollToPosition(getInitColorPosition()
					+ 10
					- PTResLoadUtils.getShader().size());
		} else {
			mEmojiColorScrollRange = -(PTResLoadUtils.getShader().size() * mColorItemWidth);
			mEmojiColorRecyclerView.scrollToPosition(getInitColorPosition()
					- PTResLoadUtils.getShader().size());
		}
	}

	/**
	 * Zeroes the tracked offset without moving the list, so later indices count from wherever it
	 * now sits.
	 */
	public void setScrollRange() {
		mEmojiColorScrollRange = 0;
	}
}
