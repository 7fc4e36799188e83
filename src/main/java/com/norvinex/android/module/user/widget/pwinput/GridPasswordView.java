/*
 * Extends EditText so the platform handles keyboard and input while onDraw paints only the grid
 * and dots; super.onDraw is never called, so the digits themselves are never drawn. A length
 * filter caps input at six digits, and a text watcher reports every change to the listener and, at
 * six characters, the finished password.
 */
package com.norvinex.android.module.user.widget.pwinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit password field drawn as a row of cells, one dot per entered digit.
 */
public class GridPasswordView extends EditText {

    /**
     * Drives the length filter, the number of cells and the finish check together.
     */
    private static final int LENGTH = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Hidden because no text or caret position is drawn.
        setCursorVisible(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are not reported at all.
                if (listener == null) {
                    return;
                }
                String psw = s.toString();
                listener.onTextChanged(psw);
                // Fires each time the length reaches six, so deleting one digit and typing it
                // again reports the password a second time.
                if (psw.length() == LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 600 gives cells of 100, and dot i sits at 100 * i + 50 with radius
        // min(100, height) / 8.
        float cell = getWidth() / (float) LENGTH;
        int height = getHeight();
        // Inset by one pixel on each side so the 2-pixel stroke stays inside the view.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, linePaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, linePaint);
        }
        int count = getText().length();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2f, Math.min(cell, height) / 8, dotPaint);
        }
    }

    public void clearPassword() {
        // The watcher still runs, so the listener receives onTextChanged with an empty string.
        setText("");
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Told of every change of the entered password, and when all six digits are in.
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
