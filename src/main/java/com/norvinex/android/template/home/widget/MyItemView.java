/*
 * Reads an icon and a label from the XML attributes and stacks them as child views in a centred
 * vertical column. Each child is added only when its attribute is set, so an entry can show just
 * an icon, just a label, or nothing.
 */
package com.norvinex.android.template.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the mine menu: an icon over a label, taken from the layout's android:src and
 * android:text, in a clickable column.
 */
public class MyItemView extends LinearLayout {

    /**
     * The indices 0 and 1 used with getDrawable and getText below are the positions in this array.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence label = a.getText(1);
        // The TypedArray is recycled once both values have been read out of it.
        a.recycle();
        // With no android:src set there is no ImageView, and the label then sits alone at the top
        // of the column.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setGravity(Gravity.CENTER);
            addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
