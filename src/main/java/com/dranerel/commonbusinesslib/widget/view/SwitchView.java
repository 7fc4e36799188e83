/*
 * Draws itself as a rounded track with a round thumb, both set by the opened flag. setOpened and
 * setSwitchOn only change that flag and redraw, while a tap goes through onClick, flips the flag,
 * then calls the listener for the new state. The view registers itself as its own click listener,
 * so a later setOnClickListener on it replaces the tap handling.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch; a tap flips it and tells the listener, setOpened sets it silently. */
public class SwitchView extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    /** Told when a tap opened or closed the switch. */
    public interface OnStateChangedListener {
        void onOpened(SwitchView view);

        void onClosed(SwitchView view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Same as setOpened; it also does not call the listener.
     */
    public void setSwitchOn(boolean on) {
        setOpened(on);
    }

    public boolean isSwitchOn() {
        return opened;
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the listener runs, so isOpened() inside onOpened returns true.
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.onOpened(this);
            } else {
                listener.onClosed(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 52 by 32 dp; resolveSize keeps it within AT_MOST limits and gives way
        // to EXACTLY sizes.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // r is half the height, so the track ends are semicircles and the thumb is centered at (r,
        // r) when closed or (w - r, r) when open. Its radius r - h/16 leaves a rim: h = 64 gives r
        // = 32 and a thumb radius of 28.
        float r = h / 2;
        paint.setColor(opened ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xE5, 0xE5, 0xE5));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = opened ? w - r : r;
        canvas.drawCircle(cx, r, r - h / 16, paint);
    }
}
