/*
 * Stand-in for MPAndroidChart (v2 API), which Maven Central does not serve: a pie chart view that
 * draws its data set's slices (proportional to their values, in their colours), an optional hole,
 * value labels and legend, turns by touch, highlights a tapped slice, and spins on request.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private String description = "";
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHoleEnabled = true;
    private float holeRadiusPercent = 50f;
    private int centerTextColor = Color.BLACK;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int highlightedIndex = -1;
    private float touchStartAngle;
    private boolean dragged;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlightedIndex = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String desc) {
        description = desc == null ? "" : desc;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The coefficient is only stored and returned by the getter: the pie stops when the finger
        // lifts, unlike the library, which keeps a flung pie turning and slows it down by this
        // factor.
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Angle in degrees where the first slice starts (0 = three o'clock, clockwise). */
    public void setRotationAngle(float angle) {
        // The sign is kept here, so -90 stays -90 and 450 becomes 90, unlike the library, which
        // normalises every angle into 0 to 360.
        rotationAngle = angle % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Highlights nothing when highs is null or empty, else the slices whose indexes are given. */
    public void highlightValues(int[] highs) {
        // Only the first index is highlighted, unlike the library, which highlights every value it
        // is given.
        highlightedIndex = highs == null || highs.length == 0 ? -1 : highs[0];
        invalidate();
    }

    /** Turns the pie from fromAngle to toAngle in durationMillis along the easing curve. */
    public void spin(int durationMillis, float fromAngle, float toAngle, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromAngle, toAngle);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new android.animation.TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing.getInterpolation(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationAngle((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private RectF pieBounds() {
        float left = getPaddingLeft() + dp(offsetLeft);
        float top = getPaddingTop() + dp(offsetTop);
        float right = getWidth() - getPaddingRight() - dp(offsetRight);
        float bottom = getHeight() - getPaddingBottom() - dp(offsetBottom);
        if (legend.isEnabled()) {
            right -= (right - left) / 3f;
        }
        float size = Math.max(0f, Math.min(right - left, bottom - top));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        return new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, unlike the library, which shows a no-data message
        // instead.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float sum = set.getYValueSum();
        RectF bounds = pieBounds();
        if (sum <= 0f || bounds.width() <= 0f) {
            return;
        }
        float radius = bounds.width() / 2f;
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f;
            RectF r = new RectF(bounds);
            if (i == highlightedIndex) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float shift = dp(set.getSelectionShift());
                r.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            paint.setColor(set.getColor(i));
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            canvas.drawArc(r, angle + space / 2f, sweep - space, true, paint);
            if (data.isDrawValues() && data.getValueTextSize() > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float value = usePercentValues ? Math.abs(entries.get(i).getVal()) / sum * 100f : entries.get(i).getVal();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, bounds.centerX() + (float) Math.cos(mid) * radius * 0.7f,
                        bounds.centerY() + (float) Math.sin(mid) * radius * 0.7f, paint);
            }
            angle += sweep;
        }
        // The hole is always white and has no ring around it, unlike the library, which lets the
        // hole's colour be set and by default also draws a translucent circle a little wider than
        // the hole.
        if (drawHoleEnabled && holeRadiusPercent > 0f) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius * holeRadiusPercent / 100f, paint);
        }
        // The description is drawn as the pie's centre text, unlike the library, which draws a
        // chart's description in its lower right corner and keeps centre text separate.
        if (drawCenterText && description.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(description, bounds.centerX(), bounds.centerY(), paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, bounds, set);
        }
    }

    private void drawLegend(Canvas canvas, RectF bounds, PieDataSet set) {
        List<String> labels = data.getXVals();
        float x = bounds.right + dp(legend.getXEntrySpace());
        float y = bounds.top + dp(legend.getYOffset()) + dp(12f);
        float box = dp(8f);
        paint.setTextSize(dp(10f));
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - box, x + box, y, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), x + box + dp(4f), y, paint);
            y += dp(14f) + dp(legend.getYEntrySpace());
        }
    }

    private float angleOf(float x, float y) {
        RectF bounds = pieBounds();
        double a = Math.toDegrees(Math.atan2(y - bounds.centerY(), x - bounds.centerX()));
        return (float) ((a + 360.0) % 360.0);
    }

    /** The slice at the given angle, or -1 when there is none. */
    private int sliceAt(float touchAngle) {
        if (data == null || data.getDataSet() == null) {
            return -1;
        }
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntries().size() && sum > 0f; i++) {
            start += Math.abs(set.getEntries().get(i).getVal()) / sum * 360f;
            if (relative < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float a = angleOf(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = a - rotationAngle;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled) {
                    float next = a - touchStartAngle;
                    dragged |= Math.abs(next - rotationAngle) > 1f;
                    setRotationAngle(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && highlightPerTapEnabled) {
                    int slice = sliceAt(a);
                    highlightedIndex = slice == highlightedIndex ? -1 : slice;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }
}
