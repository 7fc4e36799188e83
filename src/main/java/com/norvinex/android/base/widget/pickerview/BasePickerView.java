/*
 * Builds a dialog anchored to the bottom of the screen. Its content is a vertical column: a bar
 * with cancel, a stretching title and confirm, then a horizontal row that subclasses fill with
 * wheels through addWheel. Confirm calls the subclass's onConfirm before dismissing, so the
 * selection is read while the wheels still hold it; cancel only dismisses. The window is set to
 * full width and content height at the bottom.
 */
package com.norvinex.android.base.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A picker sheet at the bottom of the screen: cancel, title and confirm above the wheels. */
public abstract class BasePickerView extends Dialog {

    protected final LinearLayout wheels;
    private final TextView titleTV;

    public BasePickerView(Context context) {
        super(context);
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTV = new TextView(context);
        titleTV.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });
        bar.addView(cancel);
        // Width 0 with weight 1 gives the title all the room the two buttons leave, which keeps
        // the buttons at the two edges.
        bar.addView(titleTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        setContentView(root);

        Window window = getWindow();
        // The bottom placement and full-width layout are applied only when the dialog has a
        // window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /** The confirm button was pressed: report the selection. */
    protected abstract void onConfirm();

    /**
     * Each wheel gets width 0 and weight 1, so with three wheels each takes a third of the row.
     */
    protected void addWheel(View wheel) {
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
