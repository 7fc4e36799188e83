/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe), which Maven Central does not
 * serve: a row whose top (surface) view slides aside to show the view dragged in from an edge.
 * Only the right edge, as the code uses it, slides; both show modes move the surface.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {Left, Top, Right, Bottom}

    public enum ShowMode {LayDown, PullOut}

    public enum Status {Middle, Open, Close}

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && dragViews.get(DragEdge.Right) != null;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-dragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return dragDistance();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View bottom = dragViews.get(DragEdge.Right);
                if (bottom != null && showMode == ShowMode.PullOut) {
                    bottom.offsetLeftAndRight(getWidth() + left - bottom.getLeft());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward speed opens the row and any rightward speed closes it, unlike the
                // library, which ignores speeds below the drag helper's minimum and, on a slow
                // release, opens past a fraction that depends on whether the row was open or
                // closed.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > dragDistance() / 2);
                dragHelper.settleCapturedViewAt(open ? -dragDistance() : 0, 0);
                invalidate();
            }
        });
    }

    private int dragDistance() {
        View bottom = dragViews.get(DragEdge.Right);
        return bottom == null ? 0 : bottom.getWidth();
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    /** The view shown when the surface is dragged away from edge. */
    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        requestLayout();
    }

    /** The top view, the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null || surface.getLeft() == 0) return Status.Close;
        return -surface.getLeft() >= dragDistance() ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth) {
        moveSurface(-dragDistance(), smooth);
    }

    public void close(boolean smooth) {
        moveSurface(0, smooth);
    }

    private void moveSurface(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            invalidate();
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            View bottom = dragViews.get(DragEdge.Right);
            if (bottom != null && showMode == ShowMode.PullOut) {
                bottom.offsetLeftAndRight(getWidth() + left - bottom.getLeft());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View view = dragViews.get(DragEdge.Right);
        if (view != null) {
            int x = showMode == ShowMode.PullOut ? getWidth() : getWidth() - view.getMeasuredWidth();
            view.layout(x, view.getTop(), x + view.getMeasuredWidth(), view.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
