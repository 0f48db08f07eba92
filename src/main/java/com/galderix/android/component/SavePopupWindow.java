package com.galderix.android.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorreto.R;

/**
 * The popup shown after saving: "new one" and the share targets. A tap on any of them is handed
 * to the listener with its view; the popup stays open until the caller dismisses it.
 */
public class SavePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Every id must be in save_popup_window, or findViewById returns null and the constructor
     * throws.
     */
    private static final int[] ITEM_IDS = {R.id.rippleview_new_one, R.id.pt_share_instgram_iv,
            R.id.pt_share_facebook_rl, R.id.pt_share_weixin_rl, R.id.pt_share_more_rv,
            R.id.pt_share_weibo_rl, R.id.pt_share_twitter_rl};
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    public SavePopupWindow(Activity context) {
        // The last true makes the window focusable, so it takes key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.save_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int id : ITEM_IDS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.setOnItemClick(v);
        }
    }
}
