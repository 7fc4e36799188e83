/*
 * Shows the screen after a successful payment: the order number, a tip line, the current time and
 * a QR code that encodes the order number. The order number comes from the launching intent once
 * in onCreate and is shared by the labels, both QR encodings and the detail-screen intent. The
 * activity is registered on EventBus from onCreate to onDestroy. Leaving by the back button or by
 * the show-order button first posts the string "EVENT_PAY_SUC" on the default bus. The save button
 * writes a second QR bitmap to storage and asks the media scanner to index it.
 */
package com.norvinex.android.scancodebuy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.CameraUtil;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.qrcode.QrCodeEncoder;
import com.dranerel.lib.base.util.EventBusHelper;
import com.norvinex.android.R;
import com.google.zxing.WriterException;

import de.greenrobot.event.EventBus;

public class PaySucActivity extends ApActivity implements View.OnClickListener {
    
    /**
     * Stays empty when the intent has no order-number extra, and that empty value is what the
     * labels and QR codes then use.
     */
    private String orderNo = "";
    
    /**
     * Key for the order-number extra; onClick passes the same text as a literal when it starts the
     * detail screen.
     */
    static String ORDER_NO_EXTRA = "extra_orderno";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scancode_paysuc);
        if (getIntent().hasExtra(ORDER_NO_EXTRA)) {
            orderNo = getIntent().getStringExtra(ORDER_NO_EXTRA);
        }
        
        // Registration requires the public onEvent(String) subscriber at the end of the class;
        // onDestroy pairs it with an unregister.
        EventBusHelper.register(this);
        
        setClickListenerById(R.id.backBtn, this);
        setClickListenerById(R.id.btnShowOrder, this);
        setClickListenerById(R.id.btnSavePic, this);
        
        setTextById(R.id.tv_order_code, orderNo);
        setTextById(R.id.tv_order_tips, getString(R.string.barcode_order_tip2));
        // The order time shown is the device clock when this screen is created.
        setTextById(R.id.tv_order_time, TimeFormatter.getInstance().formatTime(System.currentTimeMillis()));
        
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        Bitmap bitmap = null;
        try {
            // If encoding throws, the stack trace is printed, bitmap stays null and the image view
            // keeps its layout content.
            bitmap = QrCodeEncoder.createQrCode(orderNo, 350);
        } catch (WriterException ex) {
            ex.printStackTrace();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Every String subscriber on the default bus gets this event, including this
                // activity's own no-op onEvent, since it is still registered.
                EventBus.getDefault().post("EVENT_PAY_SUC");
                finish();
                break;
            case R.id.btnShowOrder:
                EventBus.getDefault().post("EVENT_PAY_SUC");
                Intent intent = new Intent(context, ScanCodeOrderDetailActivity.class);
                intent.putExtra("extra_orderno", orderNo);
                // CLEAR_TOP removes activities above an existing detail screen in its task, and
                // NEW_TASK lets the start run from the context field.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btnSavePic:
                Bitmap qrBitmap = null;
                try {
                    // The saved image is encoded again through a different encoder method rather
                    // than reusing the displayed bitmap.
                    qrBitmap = QrCodeEncoder.createQrCodeImage(300, orderNo);
                } catch (WriterException ex) {
                    ex.printStackTrace();
                }
                if (qrBitmap != null) {
                    // A null Uri means the save failed. On success the toast appends the file's
                    // real path, and the broadcast asks the media scanner to index the new file.
                    Uri uri = CameraUtil.saveBitmapAs(qrBitmap, orderNo);
                    if (uri != null) {
                        ToastHelper.showWarningToast(context, "保存成功！" + CameraUtil.getRealPath(context, uri));
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } else {
                        ToastHelper.showWarningToast(context, "保存失败！");
                    }
                }
                break;
        }
    }
    
    // Subscriber method needed for EventBus registration; events are ignored
    public void onEvent(String str) {
    }
}
