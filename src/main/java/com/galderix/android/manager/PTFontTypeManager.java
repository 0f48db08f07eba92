/*
 * Runs the font-color strip much like the emoji one. It fits eleven items per screen width, starts
 * near position N*1000, where N counts plain colors plus shaders, and keeps a signed pixel offset
 * from which the current cycle index is derived. That index is posted to a Handler as what=104
 * whenever it changes. Tapping an item also moves the strip and derives the offset from the tapped
 * adapter position. callbackCurrentSelectFontType separately posts font category and type choices
 * as what=103. The recycler view must be set, and dealWithFontTypeStuff must run, before any
 * scroll, tap or reset.
 */
package com.galderix.android.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import co.obtetro.gpcommonlibrary.StickerItem;

import com.galderix.android.adapter.PTColorAdaptor;
import com.galderix.android.api.ISelectedFontType;
import com.galderix.android.component.CustomRecyclerView;
import com.galderix.android.component.OnRecyclerViewItemClickListener;
import com.galderix.android.utils.PTResLoadUtils;

import java.util.List;

public class PTFontTypeManager {
    /**
     * Items per screen width. This sets the item width (screen width divided by it) and the
     * leftover gap.
     */
    private static final int COUT_EACHITEM_FONTCOLOR = 11;
    private boolean isEditMode;
    private int mFontScrollRange; //font scroll range
    private List<String> mFontColorList; //font stickerItem colors
    private CustomRecyclerView mFontColorRecyclerView;
    private PTColorAdaptor mFontColorAdapter;
    private ISelectedFontType mSelectedFontType;
    private CustomLayoutManager mFontColorLayoutManager;
    /**
     * Pixel width of one item, assigned in dealWithFontTypeStuff and zero until then.
     */
    private int mColorItemWidth;
    private int mFontColorScrollRange; //font stickerItem colors scroll range
    private float mScale = 1;
    private int position;
    /**
     * Adapter position of the previous tap, starting at N*1000; the next tap compares against it
     * to pick a direction.
     */
    private int myPosition;

    public void dealWithFontTypeStuff(final Context context, final Handler mHandler) {
        //get screen device information
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        //init the color infinite list
        mFontColorLayoutManager = new CustomLayoutManager(context);
        mFontColorLayoutManager.setOrientation(CustomLayoutManager.HORIZONTAL);
        mFontColorRecyclerView.setLayoutManager(mFontColorLayoutManager);

        //init the color scroll init position which support infinite circle slide list
        mColorItemWidth = dm.widthPixels / COUT_EACHITEM_FONTCOLOR;
        // Leftover pixels after eleven equal items, halved and subtracted on every snap. Example:
        // a 1080 px screen gives width 98 and gap 2.
        final int gap = (dm.widthPixels % COUT_EACHITEM_FONTCOLOR);

        // Only a null list is replaced by the default colors; a list from setFontColorList is
        // kept.
        if (mFontColorList == null) {
            mFontColorList = PTResLoadUtils.getColorList();
        }

        // A large multiple of N minus 5. Adding 5 back in the idle handler leaves a non-negative
        // dividend whose remainder is m mod N. Example: N=20, m=-3 gives 17.
        final int mFontColorInitialPos = (((Integer.MAX_VALUE / 2) / (mFontColorList.size() + PTResLoadUtils
                .getShader().size())) * (mFontColorList.size() + PTResLoadUtils
                .getShader().size())) - 5;
        mFontColorAdapter = new PTColorAdaptor(context, mFontColorList, mColorItemWidth, false);
        mFontColorRecyclerView.setAdapter(mFontColorAdapter);
        // The scroll listener reads this width through getItemWith, so it is set before the
        // listeners.
        mFontColorRecyclerView.setItemWith(mColorItemWidth);
        myPosition = (mFontColorList.size() + PTResLoadUtils.getShader().size()) * 1000;
        mFontColorRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(
                mFontColorRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The direction is judged against the previous tap, not the visible range. An
                // equal position takes the else branch.
                if (myPosition > vh.getAdapterPosition()) {

                    // The offset becomes the absolute position times the width, not a distance
                    // from the start. getCurrentPos rounds it back to that position, so the
                    // reported index is the tapped position mod N. Example: N=20, tap 20003 gives
                    // 3.
                    mFontColorScrollRange = vh.getAdapterPosition() * mColorItemWidth;
                    // Moving toward lower positions targets five items before the tap and higher
                    // ones five after, so the list travels past the tapped item by five slots'
                    // worth.
                    mFontColorRecyclerView.scrollToPosition(vh.getAdapterPosition() - 5);
                    myPosition = vh.getAdapterPosition();
                } else {

                    mFontColorScrollRange = vh.getAdapterPosition() * mColorItemWidth;
                    mFontColorRecyclerView.scrollToPosition(vh.getAdapterPosition() + 5);
                    myPosition = vh.getAdapterPosition();
                }

                // Reports the tapped index immediately instead of waiting for scroll callbacks.
                updateColorWithScrolling(mHandler, mFontColorScrollRange / mColorItemWidth);
            }
        });

        mFontColorRecyclerView
                .setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, so snapping only starts after the
                        // strip stops.
                        if (newState == 0) {

                            // A negative offset gives a negative remainder, which always takes the
                            // else branch and scrolls forward |d|.
                            int d = mFontColorScrollRange
                                    % mFontColorRecyclerView
                                    .getItemWith();
                            int delta;
                            // Beyond half an item, complete to the next boundary; otherwise fall
                            // back. Example: w=98, offset 250 gives d=54, delta 44 and a 43 px
                            // scroll with gap 2.
                            if (d > mFontColorRecyclerView
                                    .getItemWith() / 2) {
                                delta = mFontColorRecyclerView
                                        .getItemWith() - d;
                            } else {
                                delta = -d;
                            }
                            mFontColorRecyclerView.smoothScrollBy(delta - gap / 2, 0);

                            // True only when |delta| is half the gap, i.e. the strip is already
                            // aligned. Otherwise the smooth scroll's later idle callback repeats
                            // this check.
                            if (Math.abs(delta) - gap / 2 == 0) {

                                // Half the gap is added so an offset sitting gap/2 short of a
                                // boundary counts as reaching it. Example: w=98, gap 2, offset 97
                                // gives m=1.
                                int m = (mFontColorScrollRange + gap / 2)
                                        / mFontColorRecyclerView.getItemWith();
                                int position = ((mFontColorInitialPos + 5) + m)
                                        % (mFontColorList.size() + PTResLoadUtils
                                        .getShader().size());

                                mFontColorRecyclerView
                                        .setCurrentItemIndex(position);
                                callbackCurrentSelectColor(mHandler, position);
                            }
                        }
                        if (mFontColorRecyclerView.getPreviousState() != newState) {
                            mFontColorRecyclerView.setPreviousState(newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        // Must run before getCurrentPos, which reads the field.
                        mFontColorScrollRange = mFontColorScrollRange + dx;
                        super.onScrolled(recyclerView, dx, dy);
                        updateColorWithScrolling(mHandler, mFontColorScrollRange / mColorItemWidth);

                    }

                });

        //scroll to targeted position
        mFontColorRecyclerView.scrollToPosition((mFontColorList.size() + PTResLoadUtils.getShader().size()) * 1000 - 5);
    }


    /**
     * Posts only when the rounded index differs from the view's stored one, so steady scrolling
     * sends one message per change.
     */
    private void updateColorWithScrolling(Handler mHandler,
                                          int scrolledItems) {
        int currentPos = getCurrentPos(scrolledItems);

        if (mFontColorRecyclerView.getCurrentItemIndex() != currentPos) {
            mFontColorRecyclerView.setCurrentItemIndex(currentPos);
            callbackCurrentSelectColor(mHandler, currentPos);
        }
    }

    /**
     * One ISelectedFontType is created lazily and reused. Every message carries that same object,
     * with its fields holding the latest call's values.
     */
    public void callbackCurrentSelectFontType(Handler mHandler,
                                              int categoryIndex, int fontTypeIndex) {
        if (mSelectedFontType == null) {
            mSelectedFontType = new ISelectedFontType();
        }
        mSelectedFontType.setSelectedFontCategoryIndex(categoryIndex);
        mSelectedFontType.setSelectedFontTypeIndex(fontTypeIndex);

        Message msg = new Message();
        // 103 marks a font-type choice, while callbackCurrentSelectColor uses 104 for a color
        // index.
        msg.what = 103;
        msg.obj = mSelectedFontType;

        mHandler.sendMessage(msg);
    }

    /**
     * Posts the cycle index boxed as an Integer; mHandler must not be null.
     */
    private void callbackCurrentSelectColor(Handler mHandler, int colorIndex) {
        Message msg = new Message();
        msg.what = 104;
        msg.obj = colorIndex;

        mHandler.sendMessage(msg);
    }

    public void resetFontColorSelectorState(StickerItem mTouchTextView) {
    }

    public List<String> getFontColorList() {
        return mFontColorList;
    }

    public void setFontColorList(List<String> mFontColorList) {
        this.mFontColorList = mFontColorList;
    }

    public CustomRecyclerView getFontColorRecyclerView() {
        return mFontColorRecyclerView;
    }

    public void setFontColorRecyclerView(
            CustomRecyclerView mFontColorRecyclerView) {
        this.mFontColorRecyclerView = mFontColorRecyclerView;
    }


    /**
     * Resets the offset to 0. From a negative offset it targets ten items past the start position.
     * Otherwise it targets the start item and pins it at offset 0 through the layout manager.
     */
    public void setRange(int index) {
        if (mFontColorScrollRange < 0) {
            mFontColorScrollRange = 0;
            mFontColorRecyclerView.scrollToPosition(getInitColorPosition() + 10);
        } else {
            mFontColorScrollRange = 0;
            mFontColorRecyclerView.scrollToPosition(getInitColorPosition());
            mFontColorLayoutManager.scrollToPositionWithOffset(
                    getInitColorPosition(), 0);
        }
    }

    /**
     * The offset becomes -(S*width), where S is the shader count, so getCurrentPos yields
     * (N*1000-S) mod N, the color list size. Example: 18 colors and 2 shaders give 18.
     */
    public void setGradientRange() {
        if (mFontColorScrollRange < 0) {

            mFontColorScrollRange = -(PTResLoadUtils.getShader().size() * mColorItemWidth);
            mFontColorRecyclerView.scrollToPosition(getInitColorPosition()
                    + 10 - PTResLoadUtils.getShader().size());
        } else {
            mFontColorScrollRange = -(PTResLoadUtils.getShader().size() * mColorItemWidth);
            mFontColorRecyclerView.scrollToPosition(getInitColorPosition()
                    - PTResLoadUtils.getShader().size());
        }
    }

    /**
     * Clears the offset without moving the list, so later indices are measured from the current
     * spot.
     */
    public void setScrollRange() {
        mFontColorScrollRange = 0;
    }

    public void setEditModel(boolean b) {
        isEditMode = b;
    }

    /**
     * Rounds the offset to the nearest whole item, with halves away from zero, then reduces it
     * modulo N. Only the field is read.
     */
    public int getCurrentPos(int scrolledItems) {
        int m;

        // Int division truncates toward zero, so negative offsets subtract half an item. Example:
        // w=98, 150 gives 2 and -150 gives -2.
        if (mFontColorScrollRange > 0) {
            m = (mFontColorScrollRange + mFontColorRecyclerView.getItemWith() / 2)
                    / mFontColorRecyclerView.getItemWith();
        } else {
            m = (mFontColorScrollRange - mFontColorRecyclerView.getItemWith() / 2)
                    / mFontColorRecyclerView.getItemWith();
        }
        // N*1000 keeps the dividend positive while |m| < N*1000. Example: N=20, m=-2 gives 18.
        int position = ((mFontColorList.size() + PTResLoadUtils.getShader()
                .size()) * 1000 + m)
                % (mFontColorList.size() + PTResLoadUtils.getShader().size());
        return position;
    }

    /**
     * The same position the strip is scrolled to at the end of dealWithFontTypeStuff.
     */
    public int getInitColorPosition() {
        return (mFontColorList.size() + PTResLoadUtils.getShader().size()) * 1000 - 5;
    }

    /**
     * Requires dealWithFontTypeStuff first. Sets the offset for the given index and places item
     * start+index flush at the leading edge. Example: index 3, width 98 gives offset 294.
     */
    public void setCorrectColorPosition(int tvColorIndex) {
        mFontColorScrollRange = mColorItemWidth * tvColorIndex;
        mFontColorLayoutManager.scrollToPositionWithOffset(getInitColorPosition() + tvColorIndex, 0);
    }
}
