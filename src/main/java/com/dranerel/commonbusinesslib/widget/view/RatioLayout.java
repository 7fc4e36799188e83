/*
 * Sizes itself from one exact dimension and a width-to-height ratio, then measures its children to
 * that size. ratio and relative come from XML attributes or the setters. With a ratio of 0, or
 * when the base dimension is not EXACTLY, measuring falls back to FrameLayout.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.commonbusinesslib.AppResources;

public class RatioLayout extends FrameLayout {
    /**
     * RELATIVE_WIDTH derives the height from an exact width; RELATIVE_HEIGHT derives the width
     * from an exact height.
     */
    public static final int RELATIVE_WIDTH = 0;

    public static final int RELATIVE_HEIGHT = 1;

    /**
     * Width divided by height of the content area inside padding; 0 turns ratio sizing off.
     */
    private float ratio;

    private int relative = RELATIVE_WIDTH;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.RatioLayout);

        ratio = ta.getFloat(AppResources.StyleableRes.RatioLayout_ratio, 0);
        relative = ta.getInt(AppResources.StyleableRes.RatioLayout_relative, RELATIVE_WIDTH);

        ta.recycle();
    }

    /**
     * Takes effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRelative(int relative) {
        // Values other than 0 or 1 are ignored and the previous setting is kept.
        if (relative > RELATIVE_HEIGHT || relative < RELATIVE_WIDTH) {
            return;
        }
        this.relative = relative;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int childWidthMeasureSpec;
        int childHeightMeasureSpec;
        int measuredWidth;
        int measuredHeight;

        if (widthMode == View.MeasureSpec.EXACTLY && ratio != 0f && relative == RELATIVE_WIDTH) {
            // 以宽为基准计算出高
            int width = widthSize - getPaddingLeft() - getPaddingRight();
            // Rounded to the nearest pixel: width 1000 with ratio 1.5 gives 666.67 + 0.5, stored
            // as 667. Padding is added back around it below.
            int height = (int) (width / ratio + 0.5f);

            childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    getPaddingTop() + height + getPaddingBottom(), View.MeasureSpec.EXACTLY);
            // measureChildren subtracts this layout's padding again for each child, so children
            // fit the content area.
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

            measuredWidth = widthSize;
            measuredHeight = getPaddingTop() + height + getPaddingBottom();

            setMeasuredDimension(measuredWidth, measuredHeight);
        } else if (heightMode == View.MeasureSpec.EXACTLY && ratio != 0f && relative == RELATIVE_HEIGHT) {
            // 以高为基准计算出宽
            int height = heightSize - getPaddingTop() - getPaddingBottom();
            // Example: height 400 and ratio 1.5 give width 600, before padding is added.
            int width = (int) (height * ratio + 0.5f);

            childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    getPaddingLeft() + width + getPaddingRight(), View.MeasureSpec.EXACTLY);
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

            measuredWidth = getPaddingLeft() + width + getPaddingRight();
            measuredHeight = heightSize;

            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
