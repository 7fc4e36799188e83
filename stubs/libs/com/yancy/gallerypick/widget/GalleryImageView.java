/*
 * Stand-in for GalleryPick (com.yancy.gallerypick), which Maven Central does not serve: the
 * image view of a gallery cell, which hands its drawing and attach events to a listener so an
 * ImageLoader can draw into it.
 */
package com.yancy.gallerypick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalleryImageView extends ImageView {
    private OnImageViewListener onImageViewListener;

    public interface OnImageViewListener {
        void onDraw(Canvas canvas);

        boolean verifyDrawable(Drawable dr);

        void onDetach();

        void onAttach();
    }

    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        this.onImageViewListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onImageViewListener != null) onImageViewListener.onDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return (onImageViewListener != null && onImageViewListener.verifyDrawable(dr)) || super.verifyDrawable(dr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onImageViewListener != null) onImageViewListener.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (onImageViewListener != null) onImageViewListener.onDetach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onImageViewListener != null) onImageViewListener.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (onImageViewListener != null) onImageViewListener.onAttach();
    }
}
