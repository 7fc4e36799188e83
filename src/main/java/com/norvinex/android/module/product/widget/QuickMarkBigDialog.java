/*
 * A frameless dialog fragment that shows an enlarged share image. In onCreate it reads the share
 * link and product name from its arguments and has QuickMarkUtil build a QR code with a logo, then
 * a share picture with the product name. It keeps that bitmap for onCreateView to put into its
 * ImageView. Tapping the item area dismisses the dialog, and onDismiss tells an optional listener
 * before the fragment's own handling. The class also carries drawing helpers: createCode paints a
 * scaled logo into the centre of a ZXing QR matrix, and createShareImage draws a QR bitmap and
 * wrapped text onto a background picture.
 */
package com.norvinex.android.module.product.widget;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.QuickMarkUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 点击小图弹出dialog展示大图
 */
public class QuickMarkBigDialog extends DialogFragment implements View.OnClickListener {
    private Bitmap mBitmap;
    private String mShareTargetUrl;
    private String mProductName;
    private ImageView quickMarkIV;
    private View mView;
    private RelativeLayout itemRL;
    private OnDissmissLister mOnDissmissLister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
        // getArguments() is null for a fragment created without a Bundle, so callers must set
        // arguments holding "shareTargetUrl" and "productName" before showing the dialog.
        mShareTargetUrl = getArguments().getString("shareTargetUrl");
        mProductName = getArguments().getString("productName");
        QuickMarkUtil quickMarkUtil = new QuickMarkUtil(getActivity());
        // If encoding throws WriterException, the trace is printed and mBitmap stays null, so the
        // image view ends up empty.
        try {
            Bitmap myBitmap = quickMarkUtil.createCode(mShareTargetUrl, BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
            mBitmap = quickMarkUtil.createShareImage(mProductName, myBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.product_share_quickmark_big, null);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        quickMarkIV = (ImageView) view.findViewById(R.id.iv_quickmark);
        itemRL = (RelativeLayout) view.findViewById(R.id.itemRL);
        // mBitmap was built in onCreate, which the fragment lifecycle runs before onCreateView.
        quickMarkIV.setImageBitmap(mBitmap);
        itemRL.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the base class finishes its dismissal handling.
        if (mOnDissmissLister != null) {
            mOnDissmissLister.onDialogDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface OnDissmissLister {
        void onDialogDismiss();
    }

    public void setOnDissmissLister(OnDissmissLister onDissmissLister) {
        mOnDissmissLister = onDissmissLister;
    }

    @Override
    public void onClick(View v) {
        if (itemRL == v) {
            dismiss();
        }
    }


    /**
     * The logo is scaled to a square of 2 × 38 = 76 px, and the QR pixels inside that centre
     * square are replaced by the logo.
     */
    private static final int IMAGE_HALFWIDTH = 38;//宽度值，影响中间图片大小

    //生成二维码
    public Bitmap createCode(String str, Bitmap bitmap, BarcodeFormat format) throws WriterException {
        Matrix m = new Matrix();
        // Width and height are scaled independently, so any logo becomes exactly 76 × 76 px. For
        // example, 152 × 114 gives sx = 0.5 and sy ≈ 0.667.
        float sx = (float) 2 * IMAGE_HALFWIDTH / bitmap.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / bitmap.getHeight();
        m.setScale(sx, sy);//设置缩放信息
        //将logo图片按martix设置的信息缩放
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Asks for a square of 160 dp in pixels, for example 320 px at density 2.0. Level H error
        // correction lets the code still scan with its centre covered by the logo, and the loop
        // below uses the matrix's own size.
        BitMatrix matrix = writer.encode(str, format, (int) (160 * getResources().getDisplayMetrics().density), (int) (160 * getResources().getDisplayMetrics().density), hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict, so with halfW = 160 the logo covers x = 123 to 197. The
                // logo offset x − 160 + 38 then runs from 1 to 75, which stays inside the 76 px
                // logo.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = bitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Light modules are never written and keep the array's default 0, which is
                    // fully transparent in ARGB_8888.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        Bitmap bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bit.setPixels(pixels, 0, width, 0, 0, width, height);
        // Only the scaled logo copy is recycled; the returned QR bitmap no longer needs it.
        bitmap.recycle();
        return bit;
    }

    public Bitmap createShareImage(String productName, Bitmap qrBitmap) {
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.bg_share_product_qrcode);
        // The QR bitmap is placed 77 dp from the left and 74 dp from the top of the background,
        // converted to pixels with the screen density.
        Bitmap resultMap = addMarkToImageMapAndText(productName, bitmap, qrBitmap, 77 * getResources().getDisplayMetrics().density, 74 * getResources().getDisplayMetrics().density);
        return resultMap;
    }

    //生成图片与文字
    private Bitmap addMarkToImageMapAndText(String text, Bitmap map,
                                            Bitmap altas, float left, float top) {
        Paint paint = new Paint();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_h7));    //字体大小
        textPaint.setColor(getResources().getColor(R.color.norvinex_c4));   //文字颜色
        //StaticLayout类将文字按行进行拆分
        StaticLayout layout = new StaticLayout(text, textPaint, map.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        paint.setColor(getResources().getColor(R.color.norvinex_c4));
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        Canvas canvas;
        paint.setTextSize(20);
        Bitmap mapCopy = map;
        // A Canvas needs a mutable bitmap, so an immutable background is copied into a mutable
        // RGB_565 bitmap, which has no alpha. A mutable one is drawn on in place.
        if (!mapCopy.isMutable()) {
            mapCopy = map.copy(Bitmap.Config.RGB_565, true);
        }
        //在map画布上绘制  新的shareMap
        Bitmap shareMap = mapCopy;
        canvas = new Canvas(mapCopy);
        // The QR code is drawn before the translate, so its left and top are background
        // coordinates. The text drawn after the translate starts 25 dp in from each edge.
        canvas.drawBitmap(altas, left, top, paint);
        canvas.translate(25 * getResources().getDisplayMetrics().density, 25 * getResources().getDisplayMetrics().density); //从25dp，25dp开始画
        layout.draw(canvas);                                      //绘制上去字
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return shareMap;
    }

    /**
     * Draws altas onto map at integer pixel position (x, y), using the same rule: copy the
     * background if it is immutable, otherwise draw on it in place. It returns the bitmap that was
     * drawn on.
     */
    private static Bitmap addMarkToImageMap(Bitmap map, Bitmap altas, int x,
                                            int y) {
        Paint paint = new Paint();
        Bitmap mapCopy = map;
        if (!mapCopy.isMutable()) {
            mapCopy = map.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvas = new Canvas(mapCopy);
        canvas.drawBitmap(altas, x, y, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return mapCopy;
    }

}
