package com.norvinex.android.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dranerel.lib.qrcode.QrCodeEncoder;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes (with a logo in the middle), bar codes, and the share card of a product. */
public class QuickMarkUtil {

    private final Activity mActivity;

    public QuickMarkUtil(Activity activity) {
        mActivity = activity;
    }

    private int dp(int dp) {
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        return QrCodeEncoder.toBitmap(matrix);
    }

    /** A code of the content (e.g. QR_CODE) with the logo, when given, drawn in its middle fifth. */
    public Bitmap createCode(String content, Bitmap logo, BarcodeFormat format) throws WriterException {
        int size = dp(200);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap code = toBitmap(new MultiFormatWriter().encode(content, format, size, size, hints));
        if (logo != null) {
            Canvas canvas = new Canvas(code);
            int logoSize = code.getWidth() / 5;
            int left = (code.getWidth() - logoSize) / 2;
            int top = (code.getHeight() - logoSize) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return code;
    }

    /** A bar code of the content at the given size, or null when it can't be encoded. */
    public Bitmap createBarCode(String content, int width, int height, BarcodeFormat format) {
        try {
            return toBitmap(new MultiFormatWriter().encode(content, format, width, height));
        } catch (Exception e) {
            return null;
        }
    }

    /** A white card with the product name above the code, for sharing. */
    public Bitmap createShareImage(String name, Bitmap code) {
        int padding = dp(16);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(14));
        String text = TextUtils.isEmpty(name) ? "" : name;
        int width = code.getWidth() + padding * 2;
        CharSequence line = TextUtils.ellipsize(text, new android.text.TextPaint(paint), code.getWidth(), TextUtils.TruncateAt.END);
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = padding + textHeight + padding + code.getHeight() + padding;
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(line.toString(), padding, padding - paint.ascent(), paint);
        canvas.drawBitmap(code, padding, padding + textHeight + padding, null);
        return card;
    }
}
