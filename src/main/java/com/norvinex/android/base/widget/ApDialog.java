/*
 * Builds a dialog in code from a Builder's settings: create() turns any resource ids into strings
 * and hands over the Builder, which the dialog keeps and reads again in onCreate to add a title,
 * either a custom layout or a message TextView, and a row of buttons. A button click can dismiss
 * the dialog and then reports to the click listener. The create listener hears onDialogCreate once
 * the content view is set, and onDialogStart on each onStart. Listeners and the extra object are
 * read only when their event fires, so they can be set any time before it.
 */
package com.norvinex.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;

/**
 * The older screens' dialog: a title, a message (the TextView R.id.message) or a custom layout,
 * and up to two buttons. A button click reaches the OnDialogClickListener with
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; OnDialogCreateListener hears the first
 * creation (views can be looked up) and every start.
 */
public class ApDialog extends Dialog {

    public interface OnDialogClickListener {
        void onDialogClick(int tag, int which, Dialog dlg);
    }

    public interface OnDialogCreateListener {
        void onDialogCreate(int tag, Dialog dlg);

        void onDialogStart(int tag, Dialog dlg);
    }

    /**
     * Holds the Builder itself, so onCreate reads its fields at first show; only cancelable is
     * applied in the constructor.
     */
    private final Builder mBuilder;
    /**
     * Fixed at 0, so every listener call receives tag 0.
     */
    private final int mTag = 0;
    private OnDialogClickListener mOnDialogClickListener;
    private OnDialogCreateListener mOnDialogCreateListener;
    private Object mExtra;

    private ApDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        setCancelable(builder.cancelable);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    public void setOnDialogCreateListener(OnDialogCreateListener listener) {
        mOnDialogCreateListener = listener;
    }

    /** Any object the caller wants back in its click handler. */
    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below. The window's own title bar is turned off because
        // the title is drawn as a TextView in the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, truncated by the cast: density 1.5 gives 24 px and 2.0 gives 32 px. It
        // pads all sides of the message and the top and sides of the title.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBuilder.backgroundColor);

        // With a null or empty title no title view is added, so the content starts with the
        // message or the custom layout.
        if (!TextUtils.isEmpty(mBuilder.title)) {
            TextView titleTV = new TextView(context);
            titleTV.setText(mBuilder.title);
            titleTV.setTextSize(17);
            titleTV.setGravity(mBuilder.titleGravity);
            titleTV.setPadding(padding, padding, padding, 0);
            root.addView(titleTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // A custom layout replaces the message. Passing root with attachToRoot false lets the
        // layout's root attributes be read as LinearLayout params before it is added.
        if (mBuilder.viewId != 0) {
            root.addView(LayoutInflater.from(context).inflate(mBuilder.viewId, root, false));
        } else {
            // The message view is added even when the message is empty, and it takes R.id.message
            // so a create listener can find it with findViewById.
            TextView messageTV = new TextView(context);
            messageTV.setId(R.id.message);
            messageTV.setText(mBuilder.message);
            messageTV.setGravity(mBuilder.messageGravity);
            messageTV.setPadding(padding, padding, padding, padding);
            root.addView(messageTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The row exists only when at least one label is non-empty. Because addButton skips an
        // empty label, a single label gives one full-width button.
        if (!TextUtils.isEmpty(mBuilder.positiveText) || !TextUtils.isEmpty(mBuilder.negativeText)) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so it sits to the left of the positive button.
            addButton(buttons, mBuilder.negativeText, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, mBuilder.positiveText, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        // Runs after setContentView, so the listener can already look up views inside the dialog.
        if (mOnDialogCreateListener != null) {
            mOnDialogCreateListener.onDialogCreate(mTag, this);
        }
    }

    /**
     * Each button gets width 0 and weight 1, so two buttons split the row into equal halves.
     */
    private void addButton(LinearLayout buttons, CharSequence text, final int which) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read through the Builder on every click. The dismiss comes before the listener
                // call; with clickDismiss false the dialog stays open until something else closes
                // it.
                if (mBuilder.clickDismiss) {
                    dismiss();
                }
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onDialogClick(mTag, which, ApDialog.this);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, for example every show after a hide, while onDialogCreate runs once.
        if (mOnDialogCreateListener != null) {
            mOnDialogCreateListener.onDialogStart(mTag, this);
        }
    }

    /** Collects the dialog's texts and options; create() builds it. */
    public static class Builder {
        /**
         * Must be set before create(), which resolves resource ids with it and passes it on as the
         * dialog's context.
         */
        private Context context;
        private CharSequence title;
        /**
         * A nonzero id wins: create() overwrites title with its string even if
         * setTitle(CharSequence) was also called. The same holds for message and for both button
         * labels.
         */
        private int titleResId;
        private int titleGravity = Gravity.CENTER;
        private CharSequence message;
        private int messageResId;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private int positiveResId;
        private CharSequence negativeText;
        private int negativeResId;
        private boolean clickDismiss = true;
        /**
         * Applied once in the dialog's constructor, so changing it after create() does not affect
         * that dialog.
         */
        private boolean cancelable = true;
        /**
         * 0 means no custom layout, so the message TextView is shown instead.
         */
        private int viewId;
        private int backgroundColor = Color.WHITE;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.titleResId = resId;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            this.messageResId = resId;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveButton(int resId) {
            this.positiveResId = resId;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeButton(int resId) {
            this.negativeResId = resId;
            return this;
        }

        /** Whether a button click also closes the dialog (default true). */
        public Builder setClickDissmiss(boolean clickDismiss) {
            this.clickDismiss = clickDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A layout shown in place of the message. */
        public Builder setView(int layoutId) {
            this.viewId = layoutId;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public ApDialog create() {
            // Each id is resolved with the Builder's context, and the result overwrites the
            // matching text field. For example, setTitle("A") followed by setTitle(R.string.x)
            // shows the string of x.
            if (titleResId != 0) title = context.getString(titleResId);
            if (messageResId != 0) message = context.getString(messageResId);
            if (positiveResId != 0) positiveText = context.getString(positiveResId);
            if (negativeResId != 0) negativeText = context.getString(negativeResId);
            return new ApDialog(this);
        }
    }
}
