/*
 * Builds a plain alert dialog in code and routes its button taps to listeners. The constructor
 * reads the builder once and lays out, from top to bottom, an optional title, a body holding
 * either an inflated content layout or the message, and a row of one or two buttons; it then wires
 * dismissal to the content callback. Every button shares one click handler, which reports
 * BUTTON_POSITIVE for the positive view and BUTTON_NEGATIVE for any other, calls both listeners,
 * and dismisses the dialog when told to or when no listener is set. Many of the Builder's setters
 * are aliases for a few fields.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert dialog: an optional title, a message or a custom content layout, and one or two
 * buttons. The negative button reports DialogInterface.BUTTON_NEGATIVE, the positive one
 * BUTTON_POSITIVE; the negative one is on the left, but where a confirm/cancel pair names its
 * confirm button (setConfirmText, setRightButtonText, positiveButton), which reports
 * BUTTON_NEGATIVE as their callers read it, that one is on the right. Built with CommonDialog.Builder.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Values for Builder.setButtonType; 0, the default, lets the texts that were set decide which
     * buttons show.
     */
    public static final int BUTTON_TYPE_POSITIVE = 1;
    public static final int BUTTON_TYPE_TWO = 2;
    public static final int BUTTON_TYPE_NEGATIVE = 3;

    /** Told which button was pressed (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public interface ButtonListener {
        /**
         * The dialog calls onButtonClick, which forwards to onClick, so overriding either one
         * works. A listener that overrides neither still counts as set and stops the dialog from
         * dismissing itself.
         */
        default void onButtonClick(int tag, int which, Dialog dialog) {
            onClick(tag, which, dialog);
        }

        default void onClick(int tag, int which, Dialog dialog) {
        }
    }

    /** Told which button was pressed (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public interface OnDialogClickListener {
        /**
         * Forwards the same way as ButtonListener, and is called after the ButtonListener when
         * both are set.
         */
        default void onDialogClick(int tag, int which, Dialog dialog) {
            onClick(tag, which, dialog);
        }

        default void onClick(int tag, int which, Dialog dialog) {
        }
    }

    /** Fills the custom content layout once the dialog shows, and is told when it goes. */
    public interface ContentCallback {
        /**
         * Called from show, after the window is up, so the content view's children can be looked
         * up here.
         */
        void onBindView(int tag, Dialog dialog);

        default void onDismiss(int tag, Dialog dialog) {
        }
    }

    private final Builder builder;
    /**
     * Passed back unchanged to every callback so one listener can tell dialogs apart; it is 0
     * unless setTag was called.
     */
    private final int tag;
    private ButtonListener buttonListener;
    private OnDialogClickListener dialogClickListener;
    private ContentCallback contentCallback;
    private View contentView;
    private TextView negativeView;
    /**
     * Null when that button is not shown; onClick compares against positiveView, so without a
     * positive button every tap reports BUTTON_NEGATIVE.
     */
    private TextView positiveView;

    protected CommonDialog(Builder builder) {
        // builder.context must be set before build, since the dialog and all its views are made
        // with it.
        super(builder.context);
        this.builder = builder;
        this.tag = builder.tag;
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setContentView(createView(builder.context));
        // Dialog keeps a single dismiss listener, so if a caller sets its own,
        // ContentCallback.onDismiss stops firing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (contentCallback != null) {
                    contentCallback.onDismiss(tag, CommonDialog.this);
                }
            }
        });
    }

    private int dp(Context context, float dp) {
        // Converts dp to pixels for this display and truncates the result: at density 2, 16 dp
        // gives 32 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        root.setBackground(background);
        root.setMinimumWidth(dp(context, 270));
        int pad = dp(context, 16);

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(builder.titleGravity);
            titleView.setPadding(pad, pad, pad, 0);
            // The title is added only when set, with no bottom padding, since the body's top
            // padding separates the two.
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        FrameLayout body = new FrameLayout(context);
        body.setPadding(pad, pad, pad, pad);
        // A content layout wins over a message; with neither, the body stays empty and
        // getContentView returns null.
        if (builder.contentLayout != 0) {
            // Inflating against body without attaching keeps the layout parameters from the
            // layout's own XML.
            contentView = LayoutInflater.from(context).inflate(builder.contentLayout, body, false);
            body.addView(contentView);
        } else if (builder.message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(builder.message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(builder.messageGravity);
            body.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView = messageView;
        }
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // With the default type 0, a button shows only when its text is set. BUTTON_TYPE_TWO shows
        // both, falling back to the platform cancel and OK texts. BUTTON_TYPE_POSITIVE drops the
        // negative button and BUTTON_TYPE_NEGATIVE drops the positive one.
        boolean showNegative = builder.buttonType != BUTTON_TYPE_POSITIVE && (builder.negativeText != null || builder.buttonType == BUTTON_TYPE_TWO);
        boolean showPositive = builder.buttonType != BUTTON_TYPE_NEGATIVE && (builder.positiveText != null || builder.buttonType == BUTTON_TYPE_TWO);
        // No dialog is left without a button: if neither would show, the positive one does, with
        // OK as its text when it has none.
        if (!showNegative && !showPositive) {
            showPositive = true;
        }
        if (showNegative) {
            negativeView = createButton(context, builder.negativeText != null ? builder.negativeText : context.getText(android.R.string.cancel));
            // Each shown button gets width 0 and weight 1, so two buttons split the row evenly.
            buttons.addView(negativeView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        }
        if (showPositive) {
            positiveView = createButton(context, builder.positiveText != null ? builder.positiveText : context.getText(android.R.string.ok));
            // positiveTextColor is a color resource id; 0 keeps the shared button color.
            if (builder.positiveTextColor != 0) {
                positiveView.setTextColor(context.getResources().getColor(builder.positiveTextColor));
            }
            // After setConfirmText, the positive button goes in at index 0, before the negative
            // one. For example, setConfirmText(OK) with setCancelText(Cancel) puts Cancel on the
            // left as the positive view and OK on the right as the negative view, so tapping OK
            // reports BUTTON_NEGATIVE.
            buttons.addView(positiveView, builder.negativeOnRight ? 0 : buttons.getChildCount(), new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView createButton(Context context, CharSequence text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.rgb(0xE6, 0x30, 0x4B));
        // Every button uses this dialog as its listener; onClick tells them apart by comparing the
        // tapped view with positiveView.
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Any view that is not the positive one, including the right-hand confirm button, reports
        // BUTTON_NEGATIVE.
        int which = v == positiveView ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (buttonListener != null) {
            buttonListener.onButtonClick(tag, which, this);
        }
        if (dialogClickListener != null) {
            dialogClickListener.onDialogClick(tag, which, this);
        }
        // With a listener set and autoDismiss off, the listener must dismiss the dialog itself;
        // with no listener, any tap dismisses it. autoDismiss is read from the builder at the time
        // of the tap.
        if (builder.autoDismiss || (buttonListener == null && dialogClickListener == null)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The callback runs once the dialog is showing and again on each later show, so it may
        // fill the content view more than once.
        super.show();
        if (contentCallback != null) {
            contentCallback.onBindView(tag, this);
        }
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setOnButtonClickListener(ButtonListener listener) {
        setButtonListener(listener);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setContentCallback(ContentCallback callback) {
        this.contentCallback = callback;
    }

    /** The custom content layout, or the message view. */
    public View getContentView() {
        return contentView;
    }

    /** Collects what the dialog shows; build (or create) makes the dialog. */
    public static class Builder {
        /**
         * The dialog's constructor reads these fields directly; only autoDismiss is read again
         * later.
         */
        Context context;
        int tag;
        CharSequence title;
        int titleGravity = Gravity.CENTER;
        CharSequence message;
        int messageGravity = Gravity.CENTER;
        int contentLayout;
        CharSequence positiveText;
        CharSequence negativeText;
        int positiveTextColor;
        int buttonType;
        boolean negativeOnRight;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        /**
         * Off by default, so a dialog with a listener stays open after a tap.
         */
        boolean autoDismiss;

        public Builder() {
        }

        /**
         * Resolves ids at once through context, so setContext must come before any setter that
         * takes a resource id, or this throws NullPointerException.
         */
        private CharSequence text(int resId) {
            return context.getText(resId);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder context(Context context) {
            return setContext(context);
        }

        public Builder setActivity(Activity activity) {
            return setContext(activity);
        }

        public Builder setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(text(resId));
        }

        public Builder title(CharSequence title) {
            return setTitle(title);
        }

        public Builder title(int resId) {
            return setTitle(resId);
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        /** Gravity of both the title and the message. */
        public Builder setGravity(int gravity) {
            this.titleGravity = gravity;
            this.messageGravity = gravity;
            return this;
        }

        public Builder gravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(text(resId));
        }

        public Builder message(CharSequence message) {
            return setMessage(message);
        }

        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        public Builder setContent(int resId) {
            return setMessage(resId);
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder messageGravity(int gravity) {
            return setMessageGravity(gravity);
        }

        public Builder setContentGravity(int gravity) {
            return setMessageGravity(gravity);
        }

        /** A layout shown in place of the message, filled by the ContentCallback. */
        public Builder setContentLayout(int layoutId) {
            // A non-zero id also hides any message that was set.
            this.contentLayout = layoutId;
            return this;
        }

        /** The right button, reported as BUTTON_POSITIVE. */
        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveText(int resId) {
            return setPositiveText(text(resId));
        }

        public Builder setPositiveButton(int resId) {
            return setPositiveText(resId);
        }

        public Builder setPositiveButtonText(int resId) {
            return setPositiveText(resId);
        }

        public Builder setPositiveButtonText(CharSequence text) {
            return setPositiveText(text);
        }

        /** The confirm button, on the right, reported as BUTTON_NEGATIVE as its callers read it. */
        public Builder positiveButton(int resId) {
            return setConfirmText(text(resId));
        }

        /** Reported as BUTTON_NEGATIVE: every caller acts on the right (confirm) button's NEGATIVE. */
        public Builder setRightButtonText(int resId) {
            return setConfirmText(text(resId));
        }

        /** The confirm button, on the right, reported as BUTTON_NEGATIVE as its callers read it. */
        public Builder setConfirmText(int resId) {
            return setConfirmText(text(resId));
        }

        public Builder setConfirmText(CharSequence text) {
            // negativeOnRight is never cleared, so it stays set even if setNegativeText later
            // replaces the confirm text.
            this.negativeOnRight = true;
            return setNegativeText(text);
        }

        public Builder setPositiveTextColor(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        /** The only button, reported as BUTTON_POSITIVE. */
        public Builder setSingleButton(int resId) {
            // This type hides the negative button even when negative text is set.
            this.buttonType = BUTTON_TYPE_POSITIVE;
            return setPositiveText(resId);
        }

        public Builder setSingleButtonText(int resId) {
            return setSingleButton(resId);
        }

        /** The left button, reported as BUTTON_NEGATIVE. */
        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeText(int resId) {
            return setNegativeText(text(resId));
        }

        public Builder setNegativeButton(int resId) {
            return setNegativeText(resId);
        }

        public Builder setNegativeButtonText(int resId) {
            return setNegativeText(resId);
        }

        /** The cancel button beside positiveButton's, reported as BUTTON_POSITIVE. */
        public Builder negativeButton(int resId) {
            return setPositiveText(resId);
        }

        /** The cancel button beside setRightButtonText's, reported as BUTTON_POSITIVE. */
        public Builder setLeftButtonText(int resId) {
            return setPositiveText(resId);
        }

        /** The cancel button beside setConfirmText's, reported as BUTTON_POSITIVE as its callers read it. */
        public Builder setCancelText(int resId) {
            return setPositiveText(resId);
        }

        public Builder setCancelText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setCancelButton(int resId) {
            // Sets the negative (left) text, unlike setCancelText, which sets the positive one.
            return setNegativeText(resId);
        }

        /** Which buttons show: BUTTON_TYPE_POSITIVE, BUTTON_TYPE_TWO or BUTTON_TYPE_NEGATIVE. */
        public Builder setButtonType(int buttonType) {
            // Any other value, such as the default 0, leaves the choice to the texts that were
            // set.
            this.buttonType = buttonType;
            return this;
        }

        /** Shows both buttons even when one has no text of its own. */
        public Builder setTwoButtons(boolean twoButtons) {
            // false leaves the current button type as it is.
            if (twoButtons) {
                this.buttonType = BUTTON_TYPE_TWO;
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        /** Dismisses the dialog after any button, besides telling the listener. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public CommonDialog build() {
            // Each call makes a new dialog from this builder, and each such dialog keeps a
            // reference to it.
            return new CommonDialog(this);
        }

        public CommonDialog create() {
            return build();
        }
    }
}
