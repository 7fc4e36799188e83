/*
 * Stand-in for dinuscxj's PullZoomView (com.dinuscxj.pullzoom), which Maven Central does not
 * serve: a container whose content, pulled down at its top, enlarges a zoom view and reports the
 * pull.
 */
package com.dinuscxj.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullZoomBaseView<T extends View> extends FrameLayout {
    protected final T mWrapperView;
    private View zoomView;
    private ViewGroup headerContainer;
    private OnPullZoomListener onPullZoomListener;
    private float downY;
    private boolean pulling;

    public interface OnPullZoomListener {
        void onPullZooming(float newScrollValue);

        void onPullStart();

        void onPullZoomEnd(float scrollValue);
    }

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWrapperView = createWrapperView(context, attrs);
        addView(mWrapperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createWrapperView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its very top. */
    protected abstract boolean isReadyZoom();

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.onPullZoomListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyZoom() && ev.getY() - downY > 0) {
                    pulling = true;
                    if (onPullZoomListener != null) onPullZoomListener.onPullStart();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) return super.onTouchEvent(event);
        float distance = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                zoom(Math.max(0, distance) / 2);
                if (onPullZoomListener != null) onPullZoomListener.onPullZooming(-Math.max(0, distance) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                zoom(0);
                if (onPullZoomListener != null) onPullZoomListener.onPullZoomEnd(-Math.max(0, distance) / 2);
                return true;
            default:
                return true;
        }
    }

    private void zoom(float value) {
        if (zoomView == null) return;
        View reference = headerContainer != null ? headerContainer : zoomView;
        float height = Math.max(reference.getHeight(), 1);
        float scale = 1 + value / height;
        zoomView.setPivotY(0);
        zoomView.setScaleX(scale);
        zoomView.setScaleY(scale);
    }
}
