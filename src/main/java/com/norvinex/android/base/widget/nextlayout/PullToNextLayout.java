/*
 * Keeps one child view per adapter page and shows only the current one. The other pages are GONE
 * between moves. A move slides the incoming page in from one screen height away while the outgoing
 * page slides off. The outgoing page is then hidden and its offset reset for reuse. Touch handling
 * takes over a vertical drag only when the current page's scroll view is at the matching end and a
 * neighbouring page exists. The drag is then either completed as a move or snapped back.
 */
package com.norvinex.android.base.widget.nextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.norvinex.android.base.widget.nextlayout.adapter.PullToNextModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its adapter at a time. Pulling up at the bottom of a page (or next()) slides
 * the next page in; pulling down at the top of a page (or previous()) goes back. Pages after the
 * first start below the animation offset (a header the screen slides in over them).
 */
public class PullToNextLayout extends FrameLayout {

    /**
     * Slide length in milliseconds; a snap-back after a short drag takes half of it.
     */
    private static final int DURATION = 300;

    private PullToNextModelAdapter mAdapter;
    /**
     * Indexed by adapter position. A null entry is a page not built yet, and page() fills it in.
     */
    private final List<PullToNextView> mPages = new ArrayList<PullToNextView>();
    private OnItemSelectListener mOnItemSelectListener;
    private int mCurrentPosition;
    private int mAnimationOffset;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PullToNextModelAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mPages.clear();
        mCurrentPosition = 0;
        // Every page is built and bound now, so the screen can fill any page before it is shown.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The slot must exist before page() can set it.
            mPages.add(null);
            PullToNextView page = page(i);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            page.setVisibility(i == 0 ? VISIBLE : GONE);
        }
        if (adapter.getCount() > 0) {
            if (mOnItemSelectListener != null) {
                // Only page 0 is reported here; later pages are reported by moveTo.
                mOnItemSelectListener.onSelectItem(0, mPages.get(0));
            }
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    /** Pages after the first keep this much room at their top. */
    public void setmAnimationOffset(int offset) {
        mAnimationOffset = offset;
        // Index 0 is skipped because only later pages keep the offset. Pages built after this call
        // get it from page().
        for (int i = 1; i < mPages.size(); i++) {
            if (mPages.get(i) != null) mPages.get(i).setPadding(0, offset, 0, 0);
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void next() {
        moveTo(mCurrentPosition + 1);
    }

    public void previous() {
        moveTo(mCurrentPosition - 1);
    }

    /** The page at position, created and bound on first use. */
    private PullToNextView page(int position) {
        PullToNextView page = mPages.get(position);
        if (page == null) {
            page = new PullToNextView(getContext(), mAdapter.getItem(position), position);
            if (position > 0) page.setPadding(0, mAnimationOffset, 0, 0);
            mPages.set(position, page);
        }
        return page;
    }

    private void showPage(int position) {
        PullToNextView page = page(position);
        if (page.getParent() == null) {
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        page.setTranslationY(0);
        page.setVisibility(VISIBLE);
    }

    private void moveTo(final int position) {
        // Out-of-range targets and the current page are ignored, so next() on the last page and
        // previous() on the first do nothing.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount() || position == mCurrentPosition) {
            return;
        }
        final boolean forward = position > mCurrentPosition;
        final PullToNextView from = page(mCurrentPosition);
        PullToNextView to = page(position);
        showPage(position);
        int height = getHeight();
        // Going forward, the new page starts one height below and rises into place while the old
        // one rises off the top. Going back mirrors this.
        to.setTranslationY(forward ? height : -height);
        to.animate().translationY(0).setDuration(DURATION).start();
        from.animate().translationY(forward ? -height : height).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The translation is reset so the page sits in place the next time it is shown.
                from.setVisibility(GONE);
                from.setTranslationY(0);
            }
        }).start();
        // The position changes at once, not when the slide ends. A move started during a slide
        // counts from the new page.
        mCurrentPosition = position;
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectChanged(forward, position);
            mOnItemSelectListener.onSelectItem(position, to);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mPages.isEmpty()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                PullToNextView current = page(mCurrentPosition);
                // A pull up only counts once it passes the touch slop, the page is at its bottom,
                // and a next page exists. For example, with a slop of 8 px, a finger 10 px above
                // its start point gives dy = -10, which starts a drag. Until then, the page's own
                // views get the touches.
                if (dy < -mTouchSlop && mCurrentPosition < mAdapter.getCount() - 1 && current.isAtBottom()) {
                    mDragging = true;
                } else if (dy > mTouchSlop && mCurrentPosition > 0 && current.isAtTop()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        PullToNextView current = page(mCurrentPosition);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The page follows the finger at half the distance.
                current.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A drag must cover an eighth of the height to change page. For example, on an 800
                // px layout the threshold is 100 px, so dy = -150 moves to the next page.
                float threshold = getHeight() / 8f;
                if (dy < -threshold && mCurrentPosition < mAdapter.getCount() - 1) {
                    next();
                } else if (dy > threshold && mCurrentPosition > 0) {
                    previous();
                } else {
                    current.animate().translationY(0).setDuration(DURATION / 2).start();
                }
                return true;
            default:
                return true;
        }
    }
}
