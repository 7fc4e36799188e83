/*
 * A RecyclerView that tells an OnMoveListener when a touch looks like a tap rather than a swipe.
 * Each touch-down schedules message 1 for 200 ms later. A move that comes more than 100 ms after
 * the down removes that message and stops the parent from intercepting the rest of the gesture. If
 * no such move comes before the 200 ms pass, the handler calls onMove. The handler runs the
 * callback on the thread that built the view.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranerel.lib.base.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 自定义可获取焦点专用的recycleview
 */

public class CustomFocusRecycleView extends RecyclerView {
    /**
     * Set on each down; it is the start point for the 100 ms move threshold.
     */
    long touchDownTime;
    long lastMoveTime;
    private OnMoveListener onMoveListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * UI thread.
     */
    private Handler touchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.d("focuslist", "点击事件被父窗口处理");
                    if (onMoveListener != null) {
                        onMoveListener.onMove();
                    }
                    break;
            }
        }
    };
    long touchUpTime = 0;
    public boolean isDoubleClick() {
        return false;
    }

    private Context context;
    public CustomFocusRecycleView(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this.context);
    }

    public CustomFocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                Logger.d("focuslist", "点事件");
                // 延时通知，若期间出现滑动则取消
                Message msg = Message.obtain();
                msg.what = 1;
                // The message fires even if the finger lifts earlier; only a late move removes it.
                touchHandler.sendMessageDelayed(msg, 200);
                break;
            case MotionEvent.ACTION_UP:
                touchUpTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveTime = System.currentTimeMillis();
                // For example, with a down at 0 ms, a move at 50 ms keeps the message, but a move
                // at 150 ms removes it before its 200 ms delivery.
                if ((lastMoveTime - touchDownTime) > 100) {
                    Logger.d("focuslist", "滑事件");
                    // From now on the parent cannot take this gesture, so the list keeps the
                    // scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchHandler.removeMessages(1);

                }
        }

        // Every event still goes to the RecyclerView as usual; this class only watches the events.
        return super.dispatchTouchEvent(ev);
    }



    public void setOnMoveListener(OnMoveListener OnMoveListener) {
        this.onMoveListener = OnMoveListener;
    }

    public interface OnMoveListener {
        void onMove();
    }


}
