package com.norvinex.android.module.product.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A card pager: the current card flies off to the right (showNext) or to the left (showPre) and
 * the next card takes its place. A swipe far enough to the right counts as a like, to the left as
 * a dislike; both report to the OnCardDismissedListener before the card leaves.
 */
public class JellyViewPager extends ViewPager {

    private static final long DISMISS_DURATION = 300;

    private OnCardDismissedListener mOnCardDismissedListener;
    private float mDownX;
    private boolean mDragging;
    private boolean mAnimating;
    private final int mTouchSlop;

    public JellyViewPager(Context context) {
        this(context, null);
    }

    public JellyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCardDismissedListener(OnCardDismissedListener listener) {
        mOnCardDismissedListener = listener;
    }

    /** Whether a card follows the current one. */
    public boolean hasNext() {
        return getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1;
    }

    /** Dismisses the current card to the right and shows the next one. */
    public void showNext() {
        dismissCard(1);
    }

    /** Dismisses the current card to the left and shows the next one. */
    public void showPre() {
        dismissCard(-1);
    }

    private void dismissCard(final int direction) {
        if (!hasNext() || mAnimating) {
            return;
        }
        mAnimating = true;
        final int next = getCurrentItem() + 1;
        animate().translationX(direction * getWidth()).rotation(direction * 15f).alpha(0f)
                .setDuration(DISMISS_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                setCurrentItem(next, false);
                setTranslationX(0f);
                setRotation(0f);
                setAlpha(1f);
                mAnimating = false;
            }
        });
    }

    /** Cards are changed by dismissing them, so the pager takes the horizontal drags itself. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mAnimating) {
                    float dx = ev.getX() - mDownX;
                    setTranslationX(dx);
                    setRotation(getWidth() == 0 ? 0f : 15f * dx / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mAnimating) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3 && hasNext()) {
                    if (mOnCardDismissedListener != null) {
                        if (dx > 0) {
                            mOnCardDismissedListener.onLike();
                        } else {
                            mOnCardDismissedListener.onDislike();
                        }
                    }
                    dismissCard(dx > 0 ? 1 : -1);
                } else {
                    animate().translationX(0f).rotation(0f).setDuration(DISMISS_DURATION / 2).setListener(null);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Told which way the user swiped a card away. */
    public interface OnCardDismissedListener {
        void onLike();

        void onDislike();
    }
}
