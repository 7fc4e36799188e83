/*
 * Builds a CommonDialog through a narrower builder that forwards each setting to a
 * CommonDialog.Builder. The exception is the cancel text, which it holds until build and passes on
 * only if the cancel button was asked for.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

import android.content.Context;

/** A CommonDialog with a confirm button and, when asked for, a cancel button. */
public class AppDialog extends CommonDialog {

    protected AppDialog(CommonDialog.Builder builder) {
        super(builder);
    }

    /** Collects what the dialog shows; build makes it. */
    public static class Builder {
        private final CommonDialog.Builder builder = new CommonDialog.Builder();
        private boolean showCancel;
        private int negativeRes;

        /**
         * Call this first: the resource-id setters below resolve their text through the context at
         * once.
         */
        public Builder setContext(Context context) {
            builder.setContext(context);
            return this;
        }

        public Builder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            builder.setTitleGravity(gravity);
            return this;
        }

        public Builder setMessage(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            builder.setMessageGravity(gravity);
            return this;
        }

        public Builder setPositiveText(int resId) {
            builder.setPositiveText(resId);
            return this;
        }

        public Builder setNegativeText(int resId) {
            this.negativeRes = resId;
            return this;
        }

        /** Whether the negative (cancel) button shows. */
        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public AppDialog build() {
            // A negative text id of 0 counts as unset, so setShowCancel(true) on its own shows no
            // cancel button.
            if (showCancel && negativeRes != 0) {
                builder.setNegativeText(negativeRes);
            }
            return new AppDialog(builder);
        }
    }
}
