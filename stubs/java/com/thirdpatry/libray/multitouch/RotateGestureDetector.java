package com.thirdpatry.libray.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Replacement for the multitouch library's RotateGestureDetector (not served): while two pointers
 * are down, each move hands the listener the change of the angle of the line between them.
 * TouchTextView only declares a field of this type.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    private final OnRotateGestureListener mListener;
    private float mPrevAngle = Float.NaN;
    private float mDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPrevAngle = Float.NaN;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(mPrevAngle)) {
            mDelta = angle - mPrevAngle;
            mListener.onRotate(this);
        }
        mPrevAngle = angle;
        return true;
    }

    /** Degrees turned since the last move, clockwise on screen. */
    public float getRotationDegreesDelta() {
        return mDelta;
    }
}
