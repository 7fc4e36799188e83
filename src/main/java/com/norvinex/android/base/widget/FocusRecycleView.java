/*
 * Keeps a sideways-dragged RecyclerView from losing its touch stream to a vertically scrolling
 * parent. Each event is inspected in dispatchTouchEvent before normal handling, and the parent is
 * told not to intercept while the drag runs more sideways than up or down. OnMoveListener gets one
 * start/end pair per sideways gesture.
 */
package com.norvinex.android.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal RecyclerView inside a vertically scrolling (pull-to-refresh) parent: a sideways drag
 * keeps the touch from the parent, and OnMoveListener hears when such a drag starts and ends.
 */
public class FocusRecycleView extends RecyclerView {

    public interface OnMoveListener {
        void onStart();

        void onEnd();
    }

    private OnMoveListener mOnMoveListener;
    private float mLastX;
    private float mLastY;
    /**
     * True from the first sideways move until UP or CANCEL, so onStart fires once per gesture and
     * onEnd fires only after an onStart.
     */
    private boolean mMoving;

    public FocusRecycleView(Context context) {
        super(context);
    }

    public FocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mOnMoveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Claims the gesture from its start; the first MOVE may give it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN point, since mLastX and mLastY are set only on DOWN. For
                // example, dx 30 and dy 10 keeps the touch, while dx equal to dy hands
                // interception back to the parent.
                float dx = Math.abs(ev.getX() - mLastX);
                float dy = Math.abs(ev.getY() - mLastY);
                if (dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!mMoving) {
                        mMoving = true;
                        if (mOnMoveListener != null) mOnMoveListener.onStart();
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoving) {
                    mMoving = false;
                    if (mOnMoveListener != null) mOnMoveListener.onEnd();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
