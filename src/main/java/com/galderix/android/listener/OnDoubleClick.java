package com.galderix.android.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galderix.android.activity.EditActivity;
import com.galderix.android.component.TouchTextView;

import java.util.List;

/**
 * Treats two ACTION_DOWN events on the view within 1000 ms as a double tap and deletes newView.
 */
public class OnDoubleClick implements View.OnTouchListener {
    int count = 0;
    int firClick = 0;
    int secClick = 0;
    private FrameLayout ptMainFont;
    private List<TouchTextView> mTouchTextViews;
    private TouchTextView newView;
    private RelativeLayout ptMainBaseRL;
    private Handler mHandler;
    private static String TAG = EditActivity.class.getSimpleName();

    /**
     * The list is the caller's own, not a copy, so removals here change the caller's list
     * directly.
     */
    public OnDoubleClick(FrameLayout ptMainFont, List<TouchTextView> mTouchViewList, TouchTextView newView, RelativeLayout ptMainBaseRL, Handler mHandler) {
        this.ptMainFont = ptMainFont;
        this.mTouchTextViews = mTouchViewList;
        this.newView = newView;
        this.ptMainBaseRL = ptMainBaseRL;
        this.mHandler = mHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The tap count persists between calls; a tap 1000 ms or more after the first one starts
        // a new pair, and after the second tap the count resets.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下的时候
            if (count == 1 && (int) System.currentTimeMillis() - firClick >= 1000) {
                count = 0;
            }
            count++;
            if (count == 1) {
                //获取第一次点击时间
                firClick = (int) System.currentTimeMillis();
            } else if (count == 2) {
                //获取第二次点击时间
                secClick = (int) System.currentTimeMillis();
                //两次点击时间间隔
                if (secClick - firClick < 1000) {
                    //当前选择的那个字体图层 进行删除
                    ptMainBaseRL.removeView(newView);
                    mTouchTextViews.remove(newView);
                    Log.e(TAG, "我里边有着么多的数据" + mTouchTextViews.size());
                    // Each remaining view is taken from the head of the list, removed from the
                    // layout and added back on top, and moved to the end of the list. The list
                    // keeps its size, so the loop visits each view once and ends with the list in
                    // its order and the layout stacked in that order.
                    for (int i = 0; i < mTouchTextViews.size(); i++) {
                        TouchTextView ttv = mTouchTextViews.get(0);
                        if (ttv != null) {
                            ptMainBaseRL.removeView(ttv);
                            ptMainBaseRL.addView(ttv);
                            mTouchTextViews.remove(ttv);
                            Log.e(TAG, "数据改变" + mTouchTextViews.size());
                            mTouchTextViews.add(ttv);
                        }
                    }
                    // Shows the font panel again after the deletion.
                    ptMainFont.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    // Handled by the owner of mHandler; this listener only sends the message.
                    message.what = 114;
                    mHandler.sendMessage(message);
                }
                //重置
                count = 0;
                firClick = 0;
                secClick = 0;
            }
        }
        // Always consumes the event, so the view gets no further touch handling.
        return true;
    }
}
