package com.norvinex.android.scancodebuy.utils.scancode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norvinex.android.template.user.widget.scancode.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the decode loop of a scan screen: asks the camera for one preview frame at a time, reads a
 * barcode from the framing rectangle on a worker thread, and hands a hit to the screen on the main
 * thread. After a hit it waits for restartPreview.
 */
public class ScanCodeBuyActivityHandler extends Handler {

    /** A screen that takes decoded codes. */
    public interface DecodeListener {
        void handleDecode(Result result, Bitmap barcode);
    }

    private static final int MSG_FRAME = 1;
    private static final int MSG_DECODED = 2;
    private static final int MSG_MISSED = 3;

    private final DecodeListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("barcode-decode");
    private final Handler decodeHandler;
    private boolean running = true;

    public ScanCodeBuyActivityHandler(DecodeListener listener, Collection<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.listener = listener;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        restartPreview();
    }

    /** Asks for the next preview frame; frames go to the decode thread. */
    public void restartPreview() {
        if (running && CameraManager.get() != null) {
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    /** Stops the loop and waits for the decode thread to end. */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODED);
        removeMessages(MSG_MISSED);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        if (data != null) {
            Rect rect = new Rect(0, 0, width, height);
            if (CameraManager.get() != null) {
                Rect frame = CameraManager.get().getFramingRect();
                if (frame != null && rect.contains(frame)) {
                    rect = frame;
                }
            }
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                result = null;
            } finally {
                reader.reset();
            }
        }
        obtainMessage(result != null ? MSG_DECODED : MSG_MISSED, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == MSG_DECODED) {
            listener.handleDecode((Result) msg.obj, null);
        } else if (msg.what == MSG_MISSED) {
            restartPreview();
        }
    }
}
