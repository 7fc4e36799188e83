/*
 * A ViewPager for swiping product images that decides, gesture by gesture, whether its parent may
 * take the touch. On down it stops the parent from intercepting and records the touch point. Each
 * move compares the offset from that point: a vertical gesture goes back to the parent, and a
 * horizontal gesture stays here unless it pulls past the first or the last page. Along the way it
 * reports move start and end to an OnMoveListener and scroll start and end to an
 * OnScrollStateListener. Both listeners are optional.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 这里采用横向滑动来切换商品图片 ,这里横向滑动的时候 父控件会截获滑动事件 需要重置

public class HorizontalScrollViewPager extends ViewPager {

    private HorizontalScrollViewPager.OnMoveListener onMoveListener;
    private OnScrollStateListener scrollStateListener;
    /**
     * Only set, to 1, on a move; nothing in this class sets it back to 0.
     */
    public int scrollState = 0;//当前滚动状态（0 静止，1 滚动）
    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only on down, so each move measures its offset from the down point, not from the
     * previous move.
     */
    private float lastX;
    private float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拦截ACTION_DOWN，告诉父View，不要拦截他的事件。
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // onScrollEnd fires on up only after a move has set scrollState to 1, while a
                // cancel calls only onMoveEnd.
                if(scrollState == 1 && scrollStateListener != null){
                    scrollStateListener.onScrollEnd();
                }
                if (onMoveListener != null) {
                    onMoveListener.onMoveEnd();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onMoveListener != null) {
                    onMoveListener.onMoveEnd();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                if(scrollStateListener != null){
                    scrollStateListener.onScrollEnd();
                }
                if (onMoveListener != null) {
                    onMoveListener.onMoveEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = 1;
                // onScrollStart fires on every move event, not just once per gesture.
                if(scrollStateListener != null){
                    scrollStateListener.onScrollStart();
                }
                float X = ev.getX();
                float Y = ev.getY();
                float deltaX = X - lastX;
                float deltaY = Y - lastY;
                // For example, on page 0 a move of 30 px right and 10 px down is horizontal with a
                // positive deltaX, so the parent may take it to handle its own swipe.
                if (Math.abs(deltaX) > Math.abs(deltaY)){
                    //根据滑动方向和当前位置决定是否交给父控件拦截
                    if(deltaX > 0 && getCurrentItem() == 0){//向右滑动,第一张
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else if(deltaX > 0 && getCurrentItem() != 0){//向右滑动,不是第一张
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (onMoveListener != null) {
                            onMoveListener.onMoveStart();
                        }
                    }else if(deltaX < 0 && (getAdapter().getCount()-1 == getCurrentItem())){//向左滑动，最后一张
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else{//向左滑动,不是最后一张
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (onMoveListener != null) {
                            onMoveListener.onMoveStart();
                        }
                    }
                }else{//向上向下滑动，父空间处理
                    // Equal offsets also land here, so a diagonal gesture goes to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

        }

        // Every event still reaches the ViewPager, so its own page swiping works as usual.
        return super.dispatchTouchEvent(ev);
    }


    public void setOnMoveListener(OnMoveListener OnMoveListener) {
        this.onMoveListener = OnMoveListener;
    }

    /**
     * Registers the scroll-state listener; passing null turns those callbacks off.
     */
    public void setScrollState(OnScrollStateListener onScrollStateListener){
        this.scrollStateListener = onScrollStateListener;
    }

    public interface OnMoveListener {
        void onMoveStart();

        void onMoveEnd();
    }
    public interface OnScrollStateListener {
        void onScrollStart();

        void onScrollEnd();
    }
}
