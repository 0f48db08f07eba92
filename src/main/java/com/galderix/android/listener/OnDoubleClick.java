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

        // The tap count persists between calls; after the second tap it resets whether or not the
        // tap was fast enough.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下的时候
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
                    int s = mTouchTextViews.size();
                    Log.e(TAG, "我里边有着么多的数据" + s);
                    // Each remaining view is removed from the layout and moved to the end of the
                    // list, so the list keeps its size and this loop still ends.
                    for (int i = 0; i < mTouchTextViews.size(); i++) {
                        TouchTextView ttv = mTouchTextViews.get(i);
                        if (ttv != null) {
                            ptMainBaseRL.removeView(ttv);
                            mTouchTextViews.remove(ttv);
                            int d = mTouchTextViews.size();
                            Log.e(TAG, "数据改变" + d);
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
