/*
 * Shows a three-column grid of image URLs fetched through DistUser.shareCompany and lets the user
 * tick images, then save them to the device and optionally open WeChat. Each resume sends the
 * request, and the ShareCompanyBean event handled in onEvent refills mList and the adapter's own
 * copy and empties mSelectList. The checkboxes add or remove URLs in mSelectList. Save runs on a
 * worker thread: each ticked URL is downloaded by getBitmap and written by saveFile, then message
 * 1 to handler opens a dialog. isDoubleClick and the clickability of saveToPhoneBtn block a second
 * save until that dialog's button or a key event resets them.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.norvinex.lib.base.utils.CustomDialog;
import com.norvinex.lib.distribution.user.bean.ShareCompanyBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.facebook.drawee.view.SimpleDraweeView;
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
 * 晒公司
 */
public class DistDryingCompanyActivity extends ApActivity implements View.OnClickListener {
    /**
     * The trailing slash lets saveFile append a bare file name to this path.
     */
    private final static String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/download_img/";
    /**
     * Sent to the photo viewer as both the extra's key and its value.
     */
    private static final String FROM_SHARE_MORE_PIC = "FROM_SHARE_MORE_PIC";
    /**
     * Passed unchanged to shareCompany on every request.
     */
    private final static int op = 2;
    private RelativeLayout backBtn;
    private RelativeLayout saveToPhoneBtn;
    private RecyclerView image_list;
    /**
     * The full list from the last successful event; bound positions index into it for the viewer
     * and for selection, so it must stay in step with the adapter's mInfos.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * URLs the user has ticked, kept free of duplicates by the contains checks in the checkbox
     * listener; the save thread reads it.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    private MyAdapter myAdapter;
    private ShareCompanyBean.CompanyInfo mBean;
    /**
     * Made unclickable when a save starts and clickable again once the success dialog appears.
     */
    private RelativeLayout allClick;
    /**
     * Created in onCreate; callWeChat uses it to check that WeChat is installed and supports the
     * API.
     */
    private IWXAPI api;
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * True while the success dialog is open, so a further message 1 opens no second dialog.
     */
    private boolean isDoubleClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_drying_company_fragment);
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
        initView();
        // Matched by the dismiss() at the start of onEvent when the list arrives.
        show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while resumed, as onPause unregisters: the list is requested again on every
        // resume, and onEvent clears the selection each time.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        image_list = (RecyclerView) findViewById(R.id.image_list);
        saveToPhoneBtn = (RelativeLayout) findViewById(R.id.saveToPhoneBtn);
        myAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        image_list.setLayoutManager(mLayoutManager);
        image_list.setAdapter(myAdapter);
        backBtn.setOnClickListener(this);
        saveToPhoneBtn.setOnClickListener(this);
        allClick = (RelativeLayout) findViewById(R.id.allClick);
    }

    public void initData() {
        DistUser distUser = DistUser.getInstance(mContext);
        distUser.shareCompany(op);
    }

    /**
     * EventBus delivers responses here while the activity is registered, between onResume and
     * onPause.
     */
    public void onEvent(ShareCompanyBean bean) {
        dismiss();
        if (bean.errCode == 0 && bean != null
                && bean.obj != null) {
            mBean = bean.obj;
            // Cleared before adding so the new response replaces the old one: 6 URLs before and a
            // 4-URL response leaves 4, not 10.
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(mBean.list);
            // The selection is emptied because the positions it was ticked against may now hold
            // other URLs.
            if (mSelectList != null && mSelectList.size() > 0) {
                mSelectList.clear();
            }
            // The adapter keeps its own copy, built from the same list so its positions match
            // mList.
            myAdapter.addAll(mBean.list);
            myAdapter.notifyDataSetChanged();
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == saveToPhoneBtn) {
            // Each branch below ends in dismiss(): the empty-selection path directly, the save
            // path inside the worker thread.
            show();
            // 开始进行一系列验证,
            if (mSelectList.size() > 0) {
                // Disabled so a second tap cannot start another save thread; it becomes clickable
                // again only through the dialog's button or key listener.
                saveToPhoneBtn.setClickable(false);
                allClick.setClickable(false);
                // 进行一系列保存到本地的操作
                try {
                    // Downloads and file writes run off the main thread.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // One try covers the whole loop, so an exception on one image skips
                            // the rest, but message 1 is still sent afterwards.
                            try {
                                for (int i = 0; i < mSelectList.size(); i++) {
                                    Bitmap bitmap = getBitmap(mSelectList
                                            .get(i));

                                    // Each file is named from the current time in milliseconds,
                                    // with no extension.
                                    saveFile(
                                            bitmap,
                                            "img_"
                                                    + System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismiss();
                            // Hands completion to handler, where the dialog and the view updates
                            // are done.
                            handler.sendEmptyMessage(1);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ApToast.showShort(mContext,
                            getString(R.string.treasure_save_failure));
                    dismiss();
                }
            } else {
                // 提示用户
                ApToast.showShort(mContext,
                        getString(R.string.share_more_pic_no_pic));
                dismiss();
            }
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isDoubleClick) {
                isDoubleClick = true;
                allClick.setClickable(true);
                // 提示保存成功,并提供跳转于微信
                final CustomDialog customDialog = new CustomDialog(mContext, R.style.OrderCancelDialog, R.layout.dist_more_pic_share_dialog);
                customDialog.show();
                // Hides the tipTextRL view of the shared dialog layout.
                customDialog.findViewById(R.id.tipTextRL).setVisibility(View.GONE);
                // Opens WeChat, closes the dialog and resets the flag and button so another save
                // can start.
                customDialog.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callWeChat();
                        customDialog.dismiss();
                        isDoubleClick = false;
                        saveToPhoneBtn.setClickable(true);
                    }
                });
                // Any key event on the dialog resets the flag and the button; returning false
                // leaves the key unconsumed, so Back still closes the dialog.
                customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        isDoubleClick = false;
                        saveToPhoneBtn.setClickable(true);
                        return false;
                    }
                });
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Binds images from its own mInfos copy, while the tap and checkbox handlers index the
     * activity's mList by the same position.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private ArrayList<String> mInfos;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView image;
            private final CheckBox selectCB;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.image);
                selectCB = (CheckBox) itemView.findViewById(R.id.selectCB);
            }
        }

        @Override
        public int getItemCount() {
            // Null or empty contents give zero items.
            int count = 0;
            if (mInfos != null && mInfos.size() > 0) {
                count = mInfos.size();
            }
            return count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.dist_drying_company_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (mInfos != null && mInfos.size() > 0) {
                // A null entry sets no image, so the view keeps whatever it showed before.
                if (mInfos.get(position) != null) {

                    FrescoUtils.setUri(holder.image, (mInfos.get(position)
                            .toString()));
                }
            }
            // A new listener per bind captures this bind's position.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看大图
                    PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                    // The viewer gets the whole list and the tapped index in its EXTRA_PHOTO extra.
                    bean.urls = mList;
                    bean.index = position;
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra(PhotoViewActivity.PHOTO_EXTRA, bean);
                    intent.putExtra(FROM_SHARE_MORE_PIC, FROM_SHARE_MORE_PIC);
                    mContext.startActivity(intent);
                }
            });
            holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 添加
                        if (!mSelectList.contains(mList.get(position))) {
                            mSelectList.add(mList.get(position));
                            holder.selectCB.setChecked(true);
                        }
                    } else {
                        // 移除
                        if (mSelectList.contains(mList.get(position))) {
                            mSelectList.remove(mList.get(position));
                            holder.selectCB.setChecked(false);
                        }
                    }
                }
            });
            // Set after this bind's listener is attached, so a recycled view's old listener does not
            // see it; the tick shows whether this image is selected.
            holder.selectCB.setChecked(mSelectList.contains(mList.get(position)));

        }

        /**
         * Replaces the contents with a fresh copy rather than appending; an empty list empties
         * it. Null input leaves the previous contents.
         */
        public void addAll(ArrayList<String> infos) {
            if (infos != null) {
                mInfos = new ArrayList<>();
                mInfos.addAll(infos);

            }
        }
    }

    // 把网络图片转换成bitmap
    public Bitmap getBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.connect();
        Bitmap bitmap = null;
        // 通过输入流获得图片数据
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                is.close();
            }
        }
        conn.disconnect();
        return bitmap;
    }

    /**
     * 保存bitmap到本地
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {

        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory of the path.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so the save loop stops at the first write failure.
            throw e;
        } finally {
            // Recycled in finally whether or not the write succeeds, so the caller must not use
            // the bitmap after this call.
            bm.recycle();
            if (bos != null) {
                bos.close();
            }
        }
        try {
            // A FileNotFoundException here is only logged, and the scan broadcast is still sent.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mContext.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .fromFile(myCaptureFile)));
    }

    /**
     * Launches WeChat's launcher activity in a new task when it is installed and supports the API;
     * otherwise shows a not-installed toast.
     */
    public void callWeChat() {
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
            dismiss();
        } else {
            ApToast.showShort(mContext, getString(R.string.user_contact_us_wx_no_install));
        }
    }
}
