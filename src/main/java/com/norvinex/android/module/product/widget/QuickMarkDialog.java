/*
 * Shows a QR code for a share URL in a frameless dialog fragment, with a logo pasted into the
 * middle of the code. onCreate reads the "shareTargetUrl" argument and builds the code bitmap
 * through createCode before any view exists. onCreateView then inflates the layout and puts that
 * bitmap into the image view. Tapping the item area dismisses the dialog, and a registered
 * OnDissmissLister hears of each dismissal. The remaining methods compose bitmaps on a Canvas: one
 * centres a title and an image on a decoded background, the other places an image at a given
 * point.
 */
package com.norvinex.android.module.product.widget;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QuickMarkDialog extends DialogFragment implements
        android.view.View.OnClickListener {
    private ImageView quickMarkIV;
    private View mView;
    /**
     * The generated QR code; stays null when encoding throws, and the image view is then given
     * null.
     */
    private Bitmap mBitmap;
    private String mShareTargetUrl;
    private RelativeLayout itemRL;

    /**
     * Half the side, in pixels, of the square left for the logo in the code. createCode also
     * scales the logo to twice this, 2 * 38 = 76 px.
     */
    private static final int IMAGE_HALFWIDTH = 38;

    /**
     * Optional; onDismiss checks it for null before calling it.
     */
    private OnDissmissLister mOnDissmissLister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.PostDialog);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle holding the "shareTargetUrl" key.
        mShareTargetUrl = getArguments().getString("shareTargetUrl");
        try {
            // Built here so the code exists once per instance before initView reads mBitmap.
            mBitmap = createCode(mShareTargetUrl, BitmapFactory.decodeResource(
                    getActivity().getResources(),
                    R.mipmap.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = View
                .inflate(getActivity(), R.layout.product_share_quickmark, null);
        initView(mView);
        return mView;
    }

    private void initView(View view) {

        quickMarkIV = (ImageView) view.findViewById(R.id.iv_quickmark);
        itemRL = (RelativeLayout) view.findViewById(R.id.itemRL);
        // Relies on onCreate having run first.
        quickMarkIV.setImageBitmap(mBitmap);

        // 点击事件
        itemRL.setOnClickListener(this);

    }

    /**
     * The listener is told before the base class finishes dismissing.
     */
    public void onDismiss(DialogInterface dialog) {
        if (mOnDissmissLister != null) {
            mOnDissmissLister.onDialogDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface OnDissmissLister {
        public void onDialogDismiss();
    }

    public void setOnDissmissLister(OnDissmissLister onDissmissLister) {
        mOnDissmissLister = onDissmissLister;
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on itemRL, so only that area closes the dialog this
        // way.
        if (v == itemRL) {

            this.dismiss();

        }

    }

    /**
     * Decodes the background and hands it to addMarkToImageMapAndText, which returns it or a
     * mutable copy with the title and image drawn on; that method ignores the 154 and 148
     * arguments.
     */
    public Bitmap createShareImage(String shareGoodTitle, Bitmap shareGoodImg) {

        /*画背景*/
        Bitmap newBitmap = BitmapFactory.decodeResource(getActivity()
                        .getResources(),
                R.mipmap.bg_share_product_qrcode);

        /*画二维码*/
        newBitmap = addMarkToImageMapAndText(shareGoodTitle, newBitmap,
                shareGoodImg, 154, 148);

        return newBitmap;
    }

    /**
     * 在获取的位图上打印文字，并在中间绘制图片
     *
     * @param text     ：打印文字
     * @param imageMap ：已存在的位图
     * @param markImg  ：需要绘制的图片
     * @param x        ：未使用
     * @param y        ：未使用
     */
    private Bitmap addMarkToImageMapAndText(String text, Bitmap imageMap,
                                            Bitmap markImg, int x, int y) {
        Paint paint = new Paint();

        Resources r = getActivity().getResources();
        float px = r.getDisplayMetrics().density;// 当前设备的像素密度
        paint.setColor(getResources().getColor(R.color.norvinex_c4));
        paint.setTextSize(getResources().getDimension(R.dimen.font_h7));
        // With CENTER alignment the x given to drawText is the middle of the text, so drawing at
        // half the bitmap width centres the title.
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);


        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (imageMap.getHeight() - fontMetrics.bottom
                + fontMetrics.top)
                / 2 - fontMetrics.top;


        // This size, 14 dp turned into pixels through the density, is the one drawText uses; at
        // density 3 the text is 42 px.
        paint.setTextSize((int) (14 * px));// 设置字体大小


        Bitmap mNewBitmap = imageMap;
        // A Canvas draws only into a mutable bitmap, and decodeResource returns an immutable one
        // by default, so a mutable RGB_565 copy is made, which drops any alpha.
        if (!mNewBitmap.isMutable()) {
            mNewBitmap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvasText = new Canvas(mNewBitmap);

        // 绘制文字，居中

        canvasText.drawText(text, imageMap.getWidth() / 2,  //横向居中
                100,
                paint);
        // Centres the mark: for a 600 px wide background and a 200 px mark the left edge is 600/2
        // - 200/2 = 200, and the same is done vertically.
        canvasText.drawBitmap(markImg, imageMap.getWidth() / 2
                - markImg.getWidth() / 2, imageMap.getHeight() / 2
                - markImg.getHeight() / 2, paint);


        canvasText.save(Canvas.ALL_SAVE_FLAG);
        canvasText.restore();
        return mNewBitmap;
    }

    /**
     * 在获取的位图上绘制图片
     *
     * @param imageMap ：已存在的位图
     * @param markImg  ：需要绘制的图片
     * @param x        ：绘制位置x
     * @param y        ：绘制位置y
     */
    private static Bitmap addMarkToImageMap(Bitmap imageMap, Bitmap markImg,
                                            int x, int y) {
        Paint paint = new Paint();

        Bitmap mNewBitmap = imageMap;
        if (!mNewBitmap.isMutable()) {
            mNewBitmap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }

        Canvas canvas = new Canvas(mNewBitmap);

        // x and y are the top-left corner of the mark in the background's pixels.
        canvas.drawBitmap(markImg, x, y, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return mNewBitmap;
    }

    /**
     * 二维码参数设置 ，生成有带图标的二维码
     *
     * @throws com.google.zxing.WriterException
     */
    public Bitmap createCode(String content, Bitmap mBitmap, BarcodeFormat type)
            throws WriterException {
        // 将二维码的图标设置大小
        Matrix m = new Matrix();
        // Scales any logo to 2 * IMAGE_HALFWIDTH = 76 px per side; a 152 px logo gets 0.5. Here
        // mBitmap is the logo parameter, which hides the field of the same name.
        float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        // 新建缩放后的图标位图
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), m, false);

        // 将字符串转换为位图的关键，要用到JAR包
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // Highest error-correction level, so the code can still be read with its middle covered by
        // the logo.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Asks for 300 x 300 pixels; the real size is read back from the matrix below.
        BitMatrix matrix = writer.encode(content, type, 300, 300, hst);// 生成二维矩阵,参数顺序分别为编码内容，编码类型，生成图片宽度，生成图片长度，设置
        int width = matrix.getWidth(); // 获取二维码的宽
        int height = matrix.getHeight(); // 获取二维码的高

        // 二维矩阵转位图
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict, so the logo area is 75 x 75: with width 300, halfW is
                // 150, x runs 113 to 187, and logo columns 1 to 75 are read.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {// 该位置用于存放图标
                    pixels[y * width + x] = bitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH
                            + IMAGE_HALFWIDTH);
                } else {
                    // Dark modules become opaque black; every other pixel keeps the array's 0,
                    // which in ARGB_8888 is fully transparent.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }

                }

            }
        }

        Bitmap bitmap2 = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The logo's pixels are already in the array, so the scaled logo can be recycled after
        // this.
        bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
        // 生成二维码位图后，尽早回收缩放后的图标位图
        bitmap.recycle();
        return bitmap2;
    }

}
