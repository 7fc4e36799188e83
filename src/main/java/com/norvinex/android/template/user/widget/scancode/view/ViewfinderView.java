/*
 * Draws a camera scanning overlay over the framing rectangle that CameraManager reports. It
 * darkens everything outside that rectangle, then either paints a result bitmap inside it or
 * animates corner marks, a moving scan line, a hint text and candidate points. Points arrive
 * through addPossibleResultPoint, are drawn at full size on the next frame, and are kept one more
 * frame at half size. While no result bitmap is set, each draw schedules another redraw of the
 * frame area 10 ms later. setResultBitmap stops that loop, and clearResultBitmap starts it again.
 */
package com.norvinex.android.template.user.widget.scancode.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.norvinex.android.R;
import com.norvinex.android.template.user.widget.scancode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private static final String TAG="log";

    private static final long FRAME_DELAY_MS = 10L;
    private static final int MAX_ALPHA = 255;
    private static final int CORNER_THICKNESS = 10;
    private static final int POINT_RADIUS = 6;

    private static final int SCAN_LINE_STEP = 5;
    private static final int SCAN_LINE_INSET = SCAN_LINE_STEP;
    private static final int TEXT_SIZE_DP = 16;
    private static final int TEXT_OFFSET_DP = 30;
    /**
     * Static, so every constructor overwrites it and all instances use the density of the last one
     * built.
     */
    private static float density;

    private int lastFrameBottom;
    /**
     * Arm length of each corner mark, which is 20 dp in pixels (density 2 gives 40 px), while the
     * arm thickness stays a fixed 10 px.
     */
    private int cornerLength;
    private int scanLineY;

    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    private final int frameColor;

    private boolean showScanText = true;

    private Paint paint;
    private Bitmap resultBitmap;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastResultPoints;

    /**
     * Stays false until the first draw that has a frame, so the scan line can start at the frame's
     * top edge.
     */
    boolean scanInitialized;

    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        paint = new Paint();

        Resources resources = getResources();
        // Each color falls back to an app color resource when the attribute is missing, frameColor
        // falls back to opaque green and the hint text defaults to shown; the TypedArray is
        // recycled once all values are read.
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        maskColor = style.getColor(R.styleable.ViewfinderView_maskColor, resources.getColor(R.color.viewfinder_mask));
        resultColor = style.getColor(R.styleable.ViewfinderView_resultColor,
                resources.getColor(R.color.result_view));
        possibleResultColor = style.getColor(R.styleable.ViewfinderView_possibleResultPoints,
                resources.getColor(R.color.possible_result_points));
        frameColor = style.getColor(R.styleable.ViewfinderView_frameColor, 0xFF00FF00);

        showScanText = style.getBoolean(R.styleable.ViewfinderView_showText, true);
        style.recycle();

        possibleResultPoints = new HashSet<ResultPoint>(5);

    }

    @Override
    public void onDraw(final Canvas canvas) {
        // A failed frame lookup is printed and treated like a missing frame, so that draw paints
        // nothing and schedules no redraw.
        Rect frame = null;
        try {
            frame = CameraManager.get().getFramingRect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (frame == null) {
            return;
        }

        if (!scanInitialized) {
            scanInitialized = true;
            scanLineY = frame.top;
            lastFrameBottom = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // darken everything outside the scan frame
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The mask is four strips, above, left, right and below the frame; the +1 on right and
        // bottom leaves the frame's own edge pixels unmasked, and the mask takes resultColor
        // instead once a result bitmap is set.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // drawBitmap uses the paint's alpha, so resetting it to 255 keeps the bitmap opaque
            // whatever alpha the mask color had.
            paint.setAlpha(MAX_ALPHA);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // corner marks of the scan frame
            paint.setColor(frameColor);
            // Each corner is two rectangles sharing the corner pixel: a horizontal arm
            // cornerLength wide and 10 px tall, and a vertical arm 10 px wide and cornerLength
            // tall.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + CORNER_THICKNESS,
                    paint);
            canvas.drawRect(frame.left, frame.top, frame.left + CORNER_THICKNESS, frame.top + cornerLength,
                    paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + CORNER_THICKNESS,
                    paint);
            canvas.drawRect(frame.right - CORNER_THICKNESS, frame.top, frame.right, frame.top + cornerLength,
                    paint);
            canvas.drawRect(frame.left, frame.bottom - CORNER_THICKNESS, frame.left + cornerLength,
                    frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + CORNER_THICKNESS,
                    frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - CORNER_THICKNESS, frame.right,
                    frame.bottom, paint);
            canvas.drawRect(frame.right - CORNER_THICKNESS, frame.bottom - cornerLength, frame.right,
                    frame.bottom, paint);

            // moving scan line, wraps back to the top
            scanLineY += SCAN_LINE_STEP;
            // Example: with top 100 and bottom 400 the line moves 5 px per frame and is reset to
            // 100 on reaching 400, so it is drawn from 105 to 395 and a pass takes 60 frames.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // The line is 6 px tall, centered on scanLineY and inset 5 px on each side, and it is
            // drawn in frameColor because the paint still holds that color.
            canvas.drawRect(frame.left + SCAN_LINE_INSET, scanLineY - 3, frame.right - SCAN_LINE_INSET,
                    scanLineY + 3, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(TEXT_SIZE_DP * density);
            // The alpha is set after setColor because setColor replaces the alpha too, which
            // leaves the text white at 64/255.
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            if (showScanText) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                // The text is centered on the display width from WindowManager, not on the view's
                // width, and its baseline sits 30 dp below the frame's bottom edge.
                int oW = wm.getDefaultDisplay().getWidth();
                float textWidth = paint.measureText(getResources().getString(R.string.scan_text));
                float x = (oW - textWidth) / 2;
                canvas.drawText(getResources().getString(R.string.scan_text), x, frame.bottom + (float) TEXT_OFFSET_DP * density, paint);
            }

            // Both collections are read before any field changes, so this frame draws the points
            // collected since the last draw and also the set drawn last time.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            if (currentPossible.isEmpty()) {
                // With no new points the old set is dropped, so points fade out one frame after
                // the decoder stops reporting them.
                lastResultPoints = null;
            } else {
                // A fresh set is installed before drawing, so points added from now on go to the
                // next frame, and the set being drawn becomes the faded set for the next frame.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(MAX_ALPHA);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by the frame's top-left corner, so they are
                    // read as relative to the frame.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_RADIUS,
                            paint);
                }
            }
            if (currentLast != null) {
                paint.setColor(possibleResultColor);
                paint.setAlpha(MAX_ALPHA / 2);
                for (ResultPoint point : currentLast) {
                    // The previous frame's points are drawn at radius 3 and alpha 127.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_RADIUS / 2,
                            paint);
                }
            }

            // Only the frame rectangle is redrawn; this line is skipped while a result bitmap is
            // shown, which is what stops the animation.
            postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    public void setResultBitmap(final Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(final ResultPoint point) {
        // No redraw is requested here; the point shows up at the next scheduled draw.
        possibleResultPoints.add(point);
    }

}
