/*
 * Turns text into a QR bitmap: createQrCode checks its input, sets ZXing hints and encodes to a
 * BitMatrix, then toBitmap copies the matrix module by module into ARGB pixels. createQrCodeImage
 * is the same call with its arguments swapped.
 */
package com.dranerel.lib.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws a QR code of a text as a square black-on-white bitmap. */
public class QrCodeEncoder {

    /** A size x size QR code of content; null for no content. */
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        // Bad input returns null before ZXing runs; encoding errors still throw WriterException.
        if (content == null || content.length() == 0 || size <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H recovers the most damage, at the cost of more modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of ZXing's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
    }

    /** The matrix as a bitmap, black on white. */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major: in a 200-wide matrix, x 3 and y 2 land at 2*200+3 = 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width since the array holds rows back to back.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createQrCodeImage(int size, String content) throws WriterException {
        return createQrCode(content, size);
    }
}
