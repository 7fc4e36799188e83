package com.norvinex.android.module.zxing.encoding;

import android.graphics.Bitmap;

import com.dranerel.lib.qrcode.QrCodeEncoder;
import com.google.zxing.WriterException;

/** The older share screens' QR code, drawn by the newer QrCodeEncoder. */
public final class EncodingHandler {

    public static Bitmap createQRCode(String text, int size) throws WriterException {
        return QrCodeEncoder.createQrCode(text, size);
    }
}
