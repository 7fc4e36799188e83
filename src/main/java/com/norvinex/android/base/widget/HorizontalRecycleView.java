/*
 * Tells a tap from a drag on a RecyclerView. dispatchTouchEvent records the DOWN point and marks
 * the gesture as moved once either axis passes the touch slop; on UP it calls onClick only for an
 * unmoved gesture. Every event still goes on to normal RecyclerView handling.
 */
package com.norvinex.android.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A horizontal strip (e.g. the product images of an order row) that scrolls sideways; a tap on it,
 * not a drag, reaches OnMoveListener.onClick so the row can open.
 */
public class HorizontalRecycleView extends RecyclerView {

    public interface OnMoveListener {
        void onClick();
    }

    private OnMoveListener mOnMoveListener;
    /**
     * The system touch slop in pixels, the distance a finger may wander and still count as a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    public HorizontalRecycleView(Context context) {
        this(context, null);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mOnMoveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset on each DOWN so that one drag does not block later taps.
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a slop of 16, a finger that moved 10 px in x and 5 px in y
                // still counts as a tap.
                if (!mMoved && mOnMoveListener != null) {
                    mOnMoveListener.onClick();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
