/*
 * Lets the user pick which product images and a QR share card to save to the device gallery, then
 * copies a caption to the clipboard and offers to open WeChat. Image URLs arrive as one
 * comma-separated intent extra and fill a three-column grid whose last cell previews a QR code for
 * the share URL; ticking grid cells edits mSelectList and isQuickMarkSelect. On each resume the
 * activity requests a short link and receives it through EventBus in onEvent, which lets the
 * caption include or drop that link. Pressing next saves the selection on a worker thread,
 * watermarking each downloaded image, then posts to the handler, which does the clipboard and
 * dialog work back on the main thread.
 */
package com.norvinex.android.module.product.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.QuickMarkUtil;
import com.norvinex.android.base.widget.ApToast;
import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.norvinex.android.module.product.widget.MorePicShareDialog;
import com.norvinex.android.module.product.widget.QuickMarkBigDialog;
import com.norvinex.android.module.zxing.encoding.EncodingHandler;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.module.product.bean.ShortUrlBean;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.network.config.Http;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * show() in onResume is paired with dismiss() in onEvent, and show() in onClick with dismiss() in
 * the handler, so both pairs must be kept together when either side changes.
 */
public class ShareMorePicActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys; each is read in onCreate only when present, so a missing key leaves its
     * field null.
     */
    private static final String EXTRA_PRODUCT_COMMISION = "EXTRA_PRODUCT_COMMISION";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    /**
     * Sent to PhotoViewActivity as both the key and the value of an extra when a photo is opened.
     */
    private static final String FROM_SHARE_MORE_PIC = "FROM_SHARE_MORE_PIC";

    /**
     * Key for the comma-separated image URL list from which urls, mList and mSelectList are all
     * built.
     */
    private String EXTRA_URLS = "EXTRA_URLS";
    /**
     * Evaluated once when the class loads; saved images go straight into this folder under the
     * external storage root, with no file extension.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_img/";

    /**
     * Every URL from the intent in its original order; image cells and the photo viewer index into
     * it by adapter position.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * URLs ticked for saving, starting as a copy of mList so every image begins selected; read by
     * the worker thread started in onClick.
     */
    private ArrayList<String> mSelectList = new ArrayList<String>();

    private TextView titleTV;
    private TextView nextBtnTV;
    /**
     * Parsed from the extra; its length decides the grid size and which position is the QR cell.
     */
    private String[] urls;
    private RecyclerView picShowRV;
    private TextView contentTV;
    private String productName;
    private String productCommision;
    private String shareUrl;
    private CheckBox linkCb;
    private String message;
    private IWXAPI api;
    private String mPid;

    private String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Tick state of the QR cell; true by default, so the QR share card is saved unless the user
     * unticks it.
     */
    private boolean isQuickMarkSelect = true;
    /**
     * Preview shown in the QR cell only; the card that actually gets saved is built again by
     * quickMarkUtil with a logo.
     */
    private Bitmap mDefualtQuickMark;
    private QuickMarkUtil quickMarkUtil;


    /**
     * Created on the main thread as an activity field, so handleMessage runs there and may touch
     * views after a worker thread posts what 1.
     */
    Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            dismiss();
            if (msg.what == 1) {
                // The caption is copied before the dialog appears, so the text is already on the
                // clipboard when WeChat opens.
                copyText();
                // The worker can finish after the user has left; showing a dialog on a finishing
                // activity is skipped.
                if(!isFinishing()) {
                    MorePicShareDialog dialog = new MorePicShareDialog();
                    dialog.show(getSupportFragmentManager(), "morePicShareDialog");
                    dialog.setOnShareClickLister(new MorePicShareDialog.ShareWeChat() {
                        @Override
                        public void onClickBtn() {
                            callWechat();
                            // Runs after callWechat whether WeChat was launched or only the
                            // not-installed toast was shown.
                            addShareTime();
                        }
                    });
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_more_pic_activity);

        // Created before any click so callWechat can check whether WeChat is installed.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);

        // Java's split drops trailing empty pieces: "a,b," gives two URLs, while an empty extra
        // gives a single empty URL.
        if(getIntent().hasExtra(EXTRA_URLS)) {
            urls = getIntent().getStringExtra(EXTRA_URLS).split(",");

            // Each URL goes into both lists, so every image starts ticked.
            for(int i=0; i<urls.length; i++) {
                LogUtil.i("url" + i + ":" + urls[i]);
                mList.add(urls[i]);
                mSelectList.add(urls[i]);
            }
        }

        if(getIntent().hasExtra(EXTRA_PRODUCT_NAME)) {
            productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
        }

        if(getIntent().hasExtra(EXTRA_PRODUCT_COMMISION)) {
            productCommision = getIntent().getStringExtra(EXTRA_PRODUCT_COMMISION);
        }

        if(getIntent().hasExtra(EXTRA_SHARE_URL)) {
            shareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);


        }

        if(getIntent().hasExtra(EXTRA_PRODUCT_ID)) {
            mPid = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        }

        // Must follow the extra reads: initView builds the adapter over urls and encodes shareUrl
        // into the preview QR.
        initView();

        // Only the save threads started from onClick use this helper.
        quickMarkUtil = new QuickMarkUtil(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so onEvent only receives replies while the
        // screen is in front.
        EventBus.getDefault().register(this);
        show();
        // Runs on every resume; the reply reaches onEvent, which calls the dismiss() matching the
        // show() above and refreshes the caption.
        Product.getInstance(mContext).getShortUrl(shareUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.str_more_pic));

        picShowRV = (RecyclerView) findViewById(R.id.picShowRV);
        contentTV = (TextView) findViewById(R.id.contentTV);
        linkCb = (CheckBox) findViewById(R.id.linkCB);
        nextBtnTV = (TextView) findViewById(R.id.nextBtnTV);
        nextBtnTV.setOnClickListener(this);

        PicShowAdapter picShowAdapter = new PicShowAdapter();
        // Three columns; GridLayoutManager extends LinearLayoutManager, so the vertical
        // orientation call applies to it.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        picShowRV.setLayoutManager(linearLayoutManager);
        picShowRV.setAdapter(picShowAdapter);


        // With an empty shareUrl or an encoding failure mDefualtQuickMark stays null and the QR
        // cell shows no image.
        try {
            if(!TextUtils.isEmpty(shareUrl)) {
                mDefualtQuickMark = EncodingHandler.createQRCode(shareUrl, 200);
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * EventBus delivers the short-link reply here by this method name. errCode 0 fills the
     * caption, the network-failure code shows a generic toast, and any other code shows the
     * server's message; a null bean only calls dismiss().
     */
    public void onEvent(ShortUrlBean bean) {
        dismiss();
        if (bean != null) {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.network_error));
            } else if (bean.errCode == 0) {
                //初始化
                fillData(bean.obj);

            } else {
                ApToast.showShort(mContext, bean.errMsg);

            }
        }
    }


    /**
     * Sets the caption from the current link tick, then swaps in a listener holding this shortUrl.
     * Example: product "Mug" with the box ticked shows "Mug" and the link on two lines; unticking
     * shows just "Mug". Until this first runs, toggling the box leaves the caption unchanged.
     */
    private void fillData(final String shortUrl) {
        contentTV.setText(linkCb.isChecked() ? productName + "\n" + shortUrl : productName);
        linkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    //获取短链接
                    contentTV.setText(productName + "\n" + shortUrl);
                }else{
                    contentTV.setText(productName);
                }
            }
        });
    }

    /**
     * 记录分享商品
     */
    private void addShareTime() {
        // Records the share for mPid, which is null when the intent carried no product ID extra.
        DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(mPid, "11");
    }

    @Override
    public void onClick(View v) {
        // Three cases: some images ticked saves them plus the QR card if ticked; no images but the
        // QR ticked saves only the card; nothing ticked shows a toast and starts no thread.
        if(v == nextBtnTV) {
            if(mSelectList.size() > 0) {
                show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Downloads run one after another on this thread because getBitmap makes
                        // blocking HttpURLConnection calls.
                        for(int i=0; i<mSelectList.size(); i++) {
                            try {
                                Bitmap bitmap = getBitmap(mSelectList.get(i));

                                saveFile(bitmap, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The first failed download or save stops the loop, so later
                                // images are skipped, but the QR card and the follow-up message
                                // still happen.
                                break;
                            }
                        }

                        // A failure building or saving the card is only logged; the handler
                        // message below is sent either way.
                        if (isQuickMarkSelect) {
                            try {
                                // The saved card is regenerated from shareUrl with a logo and the
                                // product name, unlike the plain preview in the grid.
                                Bitmap bitmap = quickMarkUtil.createCode(shareUrl,
                                        BitmapFactory.decodeResource(getResources(),
                                                R.mipmap.ic_share_qrcode_logo),
                                        BarcodeFormat.QR_CODE);
                                Bitmap shareImage = quickMarkUtil.createShareImage(productName, bitmap);
                                saveFile(shareImage, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Hands control back to the main thread, where the handler calls
                        // dismiss(), copies the caption and opens the share dialog.
                        handler.sendEmptyMessage(1);
                    }
                });

                thread.start();
            }else if(mSelectList.size() == 0 && isQuickMarkSelect) {
                show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (isQuickMarkSelect) {
                            try {
                                Bitmap bitmap = quickMarkUtil.createCode(shareUrl,
                                        BitmapFactory.decodeResource(getResources(),
                                                R.mipmap.ic_share_qrcode_logo),
                                        BarcodeFormat.QR_CODE);
                                Bitmap shareImage = quickMarkUtil.createShareImage(productName, bitmap);
                                saveFile(shareImage, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        handler.sendEmptyMessage(1);
                    }
                });

                thread.start();
            }else{
                ApToast.showShort(mContext, getString(R.string.share_more_pic_no_pic));
            }
        }
    }

    /**
     * Opens WeChat's launcher activity directly by component name in a new task and closes this
     * screen; if WeChat is missing or its API is unsupported, only a toast is shown and the screen
     * stays open.
     */
    private void callWechat() {
        if (!(api.isWXAppInstalled() && api.isWXAppSupportAPI())) {
            ApToast.showShort(mContext, getString(R.string.user_contact_us_wx_no_install));
        } else {
            //可以调用微信客户端
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
            finish();
        }
    }

    /**
     * android.content.ClipboardManager needs API 11, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyText() {
        // Reads the caption as currently shown, so whether the short link is included depends on
        // linkCb at the moment the save finishes.
        String content = contentTV.getText().toString().trim();

        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());



    }

    private Bitmap loadImage(String path) {
        Uri uri = Uri.parse(path);
        final Bitmap[] mBitmap = new Bitmap[]{null};
        final Bitmap[] bitmapResult = new Bitmap[1];

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(mImageRequest, mContext);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                mBitmap[0] = bitmap;

                Bitmap iconBit = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_watermark);

                 bitmapResult[0] = addMarkToImageMap(bitmap, iconBit, 60, 60);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());


        return bitmapResult[0];
    }

    /**
     * Draws markImg at its own size with its top-left corner at (x, y). BitmapFactory output is
     * immutable by default, so a mutable RGB_565 copy is made first, which drops any transparency;
     * a mutable input is drawn on in place and returned. Example: a 400x400 image and a 100x100
     * mark put the mark over pixels 60 to 159 on both axes.
     */
    private static Bitmap addMarkToImageMap(Bitmap imageMap, Bitmap markImg, int x, int y) {
        Paint paint = new Paint();
        Bitmap newBitmap = imageMap;
        if(!newBitmap.isMutable()){
            newBitmap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(markImg, x, y, paint);


        canvas.save(Canvas.ALL_SAVE_FLAG );
        canvas.restore();


        return newBitmap;
    }


    /**
     * Blocks on the network, so it is called only from the worker threads. Only an HTTP 200 reply
     * is decoded and watermarked at (60, 60); any other status returns null instead of throwing.
     */
    public Bitmap getBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Bounds only the connect phase; no read timeout is set, so reading the body can wait
        // indefinitely.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.connect();
        Bitmap bitmap2;
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                conn.disconnect();
            }

            Bitmap iconBit = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_watermark);
            bitmap2 = addMarkToImageMap(bitmap, iconBit, 60, 60);
        } else {
            conn.disconnect();
            bitmap2 = null;
        }
        return bitmap2;
    }

    /**
     * Writes bm as an 80-quality JPEG under ALBUM_PATH, then also inserts it into MediaStore and
     * asks the media scanner to index the file. bm is recycled on every path, so callers must not
     * use it afterwards.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only this one folder; the external storage root above it must already
            // exist.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so onClick's loop stops at the first write failure.
            throw e;
        } finally {
            bm.recycle();
            if (bos != null) {
                bos.close();
            }
        }

        try {
            // A MediaStore failure is only logged and does not stop the scan broadcast below.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }

        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
    }


    /**
     * Grid of the intent's images plus one trailing QR cell; cell content comes from urls, tick
     * state from mSelectList and isQuickMarkSelect.
     */
    class PicShowAdapter extends RecyclerView.Adapter<PicShowAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.share_more_pic_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Positions past the last URL are the QR cell; with three URLs that is position 3.
            if (position > urls.length - 1) {//显示二维码
                holder.itemPicSV.setImageBitmap(mDefualtQuickMark);
                holder.itemPicSV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            QuickMarkBigDialog quickMarkDialog = new QuickMarkBigDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("shareTargetUrl", shareUrl);
                            bundle.putString("productName", productName);
                            quickMarkDialog.setArguments(bundle);
                            quickMarkDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "quickMarkDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Attached before setChecked below, so the tick always writes the shared flag,
                // even on a recycled holder whose old listener belonged to an image cell.
                holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            isQuickMarkSelect = true;
                        } else {
                            isQuickMarkSelect = false;
                        }

                    }
                });
                // Restores the flag's state when the cell is rebound after scrolling.
                holder.selectCB.setChecked(isQuickMarkSelect);
            } else {//显示图片
                LogUtil.i("show pic url:" + urls[position]);
                FrescoUtils.setUri(holder.itemPicSV, urls[position]);
                holder.itemPicSV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo list goes to PhotoViewActivity in its EXTRA_PHOTO extra.
                        PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                        // Passes the full URL list, not only the ticked ones, so position lines up
                        // with the viewer's index.
                        bean.urls = mList;
                        bean.index = position;
                        Intent intent = new Intent(mContext, PhotoViewActivity.class);
                        intent.putExtra(PhotoViewActivity.PHOTO_EXTRA, bean);
                        intent.putExtra(FROM_SHARE_MORE_PIC, FROM_SHARE_MORE_PIC);
                        mContext.startActivity(intent);
                    }
                });

                // Selection is keyed by URL string, so identical URLs share one tick state; the
                // contains checks keep a repeated tick from adding a URL twice.
                holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!mSelectList.contains(mList.get(position))) {
                                mSelectList.add(mList.get(position));
                            }
                        } else {
                            if (mSelectList.contains(mList.get(position))) {
                                mSelectList.remove(mList.get(position));
                            }
                        }
                    }
                });
                // Set after this bind's listener is attached, so a recycled view's old listener
                // does not see it; the tick shows whether this image is selected.
                holder.selectCB.setChecked(mSelectList.contains(mList.get(position)));

            }


        }

        @Override
        public int getItemCount() {
            // One extra cell for the QR code, but with no URLs the grid is empty and the QR cell
            // is not shown either. Example: 3 URLs give 4 cells.
            return urls.length > 0 ? urls.length + 1 : 0;
        }

        /**
         * Caches the image view and tick box of one grid cell so binding does not search the
         * layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView itemPicSV;
            private final CheckBox selectCB;

            public ViewHolder(View itemView) {
                super(itemView);

                itemPicSV = (SimpleDraweeView) itemView.findViewById(R.id.itemPicSV);
                selectCB = (CheckBox) itemView.findViewById(R.id.selectCB);
            }
        }
    }
}
