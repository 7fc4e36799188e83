/*
 * Shows up to four adapter items as stacked child views and turns drags on the top one into
 * swipes. Touch handling moves and tilts the top card, reports its offset through onScroll, and on
 * release either starts flingOut or springBack; a press without a drag goes to the item click
 * listener. When the exit animation ends, onCardExited reports the side, then in loop mode
 * advances topIndex and rebuilds the stack, otherwise calls removeFirstObjectInAdapter. Any change
 * the adapter announces rebuilds the stack through the registered observer, and the flinging flag
 * blocks touches and further flings until an exit animation has finished.
 */
package com.norvinex.android.template.product.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A deck of cards from an adapter, position 0 on top. The top card follows the finger; let go
 * past a quarter of the width it flies out to that side, else it springs back. A card that leaves
 * is removed through FlingListener.removeFirstObjectInAdapter, or, in loop mode, the deck turns
 * to the next item and the adapter keeps its data.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface FlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /** Called after a card left, with the number of items still in the adapter. */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** progress is the top card's offset in half widths, -1..1; scrollXProgress the same unclamped. */
        void onScroll(float progress, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    /**
     * At most this many cards exist as views at once; with 10 items only four are inflated.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * In milliseconds; used for both the exit and the spring-back animation.
     */
    private static final int EXIT_DURATION = 250;

    private Adapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean needLoop;
    /** In loop mode, the adapter position shown on top. */
    private int topIndex;
    private View topCard;
    /**
     * True while an exit animation runs; touches are refused and further flings return early until
     * it ends.
     */
    private boolean flinging;

    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Distance in pixels the finger must move before a press becomes a drag.
     */
    private final int touchSlop;

    /**
     * Every change or invalidation in the adapter drops and re-creates the whole stack.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshCards();
        }

        @Override
        public void onInvalidated() {
            refreshCards();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** In loop mode a card that leaves goes to the bottom of the deck instead of being removed. */
    public void setIsNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    /** True while exactly one card is left. */
    public boolean isLastCard() {
        return adapter != null && adapter.getCount() == 1;
    }

    /** Throws the top card out to the cart side (left). */
    public void flingCardToCart() {
        flingOut(false);
    }

    /** Throws the top card out to the like side (right). */
    public void flingCardToLike() {
        flingOut(true);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A new adapter starts the loop at its first item.
        topIndex = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refreshCards();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    private void refreshCards() {
        // All card views are dropped and re-created from the adapter, so no translation or
        // rotation of the old top card survives a rebuild.
        removeAllViewsInLayout();
        topCard = null;
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            // Keeps topIndex inside the adapter after the deck advanced past the end or the
            // adapter shrank; e.g. topIndex 5 with 4 items puts position 1 on top.
            topIndex = topIndex % count;
            int shown = Math.min(MAX_VISIBLE, count);
            // The bottom card is added first, so the top card is drawn last.
            for (int i = shown - 1; i >= 0; i--) {
                // In loop mode the stack wraps: topIndex 3 with 5 items maps i 0..3 to positions
                // 3, 4, 0, 1. Otherwise the cards are positions 0 to shown-1, with 0 on top.
                int position = needLoop ? (topIndex + i) % count : i;
                // A null convertView is passed every time, so no card view is recycled.
                View card = adapter.getView(position, null, this);
                LayoutParams lp = card.getLayoutParams();
                // A card without layout params is made to fill this view.
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(card, -1, lp, true);
                if (i == 0) {
                    topCard = card;
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view is sized first; each child then gets this view's size less its padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // A fixed width is kept exactly, MATCH_PARENT (-1) gets the padded width exactly, and
            // any other negative value such as WRAP_CONTENT may use up to it; heights follow the
            // same rule.
            int cw = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(w, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int ch = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(h, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The full width is used here, so cards are centred across the view, not only inside its
        // horizontal padding.
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cards are centred horizontally and stacked from the top.
            int l = (width - child.getMeasuredWidth()) / 2;
            int t = getPaddingTop();
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a card is shown and none is flying, every touch is taken from the children, so
        // card contents receive no touches; taps reach callers only through OnItemClickListener.
        return topCard != null && !flinging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || flinging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the offset correct while the card itself moves under
                // the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the slop is passed on either axis the gesture stays a drag until it ends.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    // The tilt grows with the horizontal offset: a drag of the full width gives 15
                    // degrees, half the width 7.5; Math.max avoids dividing by zero before layout.
                    topCard.setRotation(dx / Math.max(1, getWidth()) * 15f);
                    reportScroll(dx);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A press that never became a drag counts as a click on the top card.
                if (!dragging) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(event, topCard, currentItem());
                    }
                } else if (Math.abs(topCard.getTranslationX()) > getWidth() / 4f) {
                    // The card leaves only when dragged past a quarter of the width, e.g. more
                    // than 270 pixels on a 1080-pixel view; the sign of the offset picks the side.
                    flingOut(topCard.getTranslationX() > 0);
                } else {
                    springBack();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never flings; the card returns to the centre.
                springBack();
                dragging = false;
                return true;
        }
        return false;
    }

    private void reportScroll(float dx) {
        if (flingListener != null) {
            // Progress is counted in half widths: on a 1080-pixel view a drag of 270 gives 0.5,
            // and a drag of 800 gives 1 after clamping and about 1.48 raw.
            float half = Math.max(1, getWidth() / 2f);
            float raw = dx / half;
            flingListener.onScroll(Math.max(-1f, Math.min(1f, raw)), raw);
        }
    }

    private Object currentItem() {
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }
        // Without looping the top card is always adapter position 0.
        return adapter.getItem(needLoop ? topIndex % adapter.getCount() : 0);
    }

    private void springBack() {
        if (topCard != null) {
            // Clearing the listener keeps an end listener left on this card from firing after the
            // spring-back.
            topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(EXIT_DURATION).setListener(null).start();
            // Listeners are told the card is back at the centre.
            reportScroll(0);
        }
    }

    private void flingOut(final boolean toRight) {
        if (topCard == null || flinging) {
            return;
        }
        // Set before animating, so a second button press or a new drag cannot start another exit
        // of the same card.
        flinging = true;
        final View card = topCard;
        // The item is looked up now, while this card is still the top one, and handed to the exit
        // callbacks later.
        final Object dataObject = currentItem();
        // Moving by the view width plus the card width puts the card fully off screen, e.g. 1080 +
        // 1000 = 2080 pixels to the right.
        float target = (toRight ? 1 : -1) * (getWidth() + card.getWidth());
        card.animate().translationX(target).rotation(toRight ? 30f : -30f).setDuration(EXIT_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes this listener so later animations on the same card view do not
                        // run this exit again.
                        card.animate().setListener(null);
                        flinging = false;
                        onCardExited(toRight, dataObject);
                    }
                }).start();
    }

    private void onCardExited(boolean toRight, Object dataObject) {
        if (flingListener != null) {
            if (toRight) {
                flingListener.onRightCardExit(dataObject);
            } else {
                flingListener.onLeftCardExit(dataObject);
            }
        }
        // In loop mode the adapter keeps its data and the deck turns; otherwise the stack changes
        // only when the adapter announces a change.
        if (needLoop) {
            topIndex++;
            refreshCards();
        } else if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
        }
        if (flingListener != null && adapter != null) {
            // The count is read after removeFirstObjectInAdapter returns; in loop mode it is the
            // unchanged total.
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }
}
