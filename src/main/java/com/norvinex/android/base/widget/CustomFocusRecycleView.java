/*
 * A RecyclerView that uses timing to tell a press from a drag. ACTION_DOWN posts message 1 with a
 * 200 ms delay, and when it fires, OnMoveListener.onDeal is called. An ACTION_MOVE more than 100
 * ms after the down cancels that message and stops the parent from intercepting, so a drag does
 * not trigger onDeal. Every event still goes on to RecyclerView's own handling.
 */
package com.norvinex.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvinex.lib.base.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class CustomFocusRecycleView extends RecyclerView {

    private Context mContext;

    public CustomFocusRecycleView(Context context) {
        super(context);
        mContext = context;
        // Only this constructor registers the context with EventBus.
        EventBus.getDefault().register(mContext);
    }

    public CustomFocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Message what=1 is the delayed press signal posted from dispatchTouchEvent.
     */
    private Handler mhandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.e("dade", "点击事件被父窗口处理");
                    if (mOnMoveListener != null) {
                        mOnMoveListener.onDeal();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                LogUtil.e("dade", "点事件");
                Message msg = Message.obtain();
                msg.what = 1;
                // onDeal fires 200 ms after the down unless a qualifying move removes the message
                // first.
                mhandle.sendMessageDelayed(msg, 200);

                break;
            case MotionEvent.ACTION_UP:
                tempTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                endTime = System.currentTimeMillis();
                // A move at 150 ms counts as a drag and cancels the press. A move at 80 ms does
                // nothing, so the press message can still fire at 200 ms.
                if (endTime - startTime > 100) {
                    LogUtil.e("dade", "滑事件");
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mhandle.removeMessages(1);
                }

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    long tempTime = 0;

    long startTime;

    long endTime;

    public boolean isDoubleClick() {
        return false;
    }

    public interface OnMoveListener {
        void onDeal();
    }

    private OnMoveListener mOnMoveListener;

    public void setOnMoveListener(OnMoveListener listener) {
        this.mOnMoveListener = listener;
    }
}
