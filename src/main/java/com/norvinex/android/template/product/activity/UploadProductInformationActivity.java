/*
 * Collects a text message and photos and submits them as feedback. Photos picked in the gallery
 * are compressed, base64-encoded and uploaded one at a time through ImageUploadService. Each
 * upload result arrives on the event bus in onEvent(BeanImageUpload), which collects the returned
 * URLs and, once every photo in the batch has succeeded, swaps the grid to the local previews. The
 * commit button serializes the message and the collected URLs with Gson and sends them through
 * ProductService, whose reply comes back as a BaseResponse event. The event bus registration made
 * in onCreate is undone in onDestroy.
 */
package com.norvinex.android.template.product.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.CameraUtil;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.net.client.ad.ImageUploadService;
import com.dranerel.lib.net.client.ad.ProductService;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanImageUpload;
import com.norvinex.android.template.bean.ProductFeedBackRequest;
import com.norvinex.android.template.bean.UploadEventBean;
import com.norvinex.android.template.product.adapter.ImageListAdapter;
import com.norvinex.android.template.utils.GalleryHelper;
import com.google.gson.Gson;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadProductInformationActivity extends ApActivity implements AdapterView.OnItemClickListener {
    private EditText messageEdit;
    private ImageListAdapter imageAdapter;
    private ImageView backIcon;
    private TextView galleryText;
    private GridView imageGrid;
    private TextView titleText;
    private TextView commitText;
    private RelativeLayout backLayout;
    private GalleryConfig galleryConfig;
    /**
     * File URIs of the compressed photos in the current batch; its size is the number of
     * successful upload results needed before the grid is refreshed.
     */
    private List<String> localImagePaths;
    /**
     * Successful uploads in the current batch; reset to 0 when a new batch starts.
     */
    int uploadedCount;
    /**
     * Server URLs of successful uploads in arrival order, sent as picList on commit.
     */
    private List<String> uploadedImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any upload starts, so the onEvent methods below receive upload and
        // submit results.
        EventBusHelper.register(this);
        setContentView(R.layout.activity_upload_product_information);

        initLists();
        initViews();
    }

    private void initLists() {
        localImagePaths = new ArrayList<String>();
        uploadedImageUrls = new ArrayList<>();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(BackClickListener.create(this));
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(R.string.commit_product_infomation_title);
        titleText.setTextColor(getResources().getColor(R.color.base_color_BC3));
        findViewById(R.id.titleRL).setBackgroundColor(getResources().getColor(R.color.white));
        backIcon = (ImageView) findViewById(R.id.backIV);
        galleryText = (TextView) findViewById(R.id.galleryTV);
        galleryText.setVisibility(View.INVISIBLE);
        messageEdit = (EditText) findViewById(R.id.et_message);

        imageGrid = (GridView) findViewById(R.id.grid);
        imageGrid.setOnItemClickListener(this);
        imageAdapter = new ImageListAdapter(this);
        // The grid starts with this single plus icon, so it is both item 0 and the last item,
        // which onItemClick treats as the gallery opener.
        imageAdapter.addImage("res://shop.example/" + R.mipmap.icon_plus);
        imageGrid.setAdapter(imageAdapter);

        commitText = (TextView) findViewById(R.id.tv_commit_product);
        commitText.setOnClickListener(CommitClickListener.create(this));

        galleryConfig = GalleryHelper.createGalleryConfig(this, 2, new ArrayList<String>(), new IHandlerCallBack() {
            @Override
            public void onSuccess(List<String> photoList) {
                if (photoList != null && photoList.size() > 0) {
                    //压缩图片后逐张上传，全部上传完毕后再显示
                    List<String> compressPaths = new ArrayList<String>();
                    // Both are reset so the count compared in onEvent(BeanImageUpload) covers only
                    // this batch and URLs from an earlier pick are not submitted again.
                    uploadedImageUrls.clear();
                    uploadedCount = 0;
                    try {
                        showLoading();
                        for (String path : photoList) {
                            // Each compressed copy gets a cache file name built from the current
                            // millis, an underscore and its index, e.g. <millis>_0.jpg then
                            // <millis>_1.jpg for two photos, so names in one batch stay distinct
                            // even within the same millisecond.
                            compressPaths.add(CameraUtil.compressToCache(context, path, new Date().getTime() + "_" + compressPaths.size() + ".jpg")
                                    .getAbsolutePath());
                        }
                        //上传完毕后要显示的本地图片
                        localImagePaths = GalleryHelper.toFileUriList(compressPaths);

                        for (String path : compressPaths) {
                            // If reading the file fails, the batch stops here and the catch below
                            // hides the loading.
                            String base64 = null;
                            try {
                                base64 = CameraUtil.fileToBase64(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }
                            // Starts the upload with no callback; its success or failure comes
                            // back later as a BeanImageUpload event. Files encoded before a
                            // failure have already been sent.
                            ImageUploadService.getInstance().upload(base64, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }
        });
    }

    void onBackClick(View view) {
        finish();
    }

    void onCommitClick(View v) {
        submitFeedback();
    }

    /**
     * Uploads the base64 string carried by an UploadEventBean event; its result also arrives in
     * onEvent(BeanImageUpload).
     */
    public void onEvent(UploadEventBean bean) {
        ImageUploadService.getInstance().upload(bean.getBase64Str(), null);
    }

    /**
     * 提交用户的反馈
     */
    private void submitFeedback() {
        String content = messageEdit.getText().toString();
        ProductFeedBackRequest request = new ProductFeedBackRequest();
        request.content = content;
        // Only URLs from successful uploads are in this list; an empty list is sent if no photo
        // was uploaded.
        request.picList = uploadedImageUrls;
        // This activity is passed along with the JSON, and onEvent(BaseResponse) acts only on
        // responses whose extra equals this activity.
        ProductService.getInstance().submitParams(new Gson().toJson(request), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last grid cell opens the gallery; taps on any other cell do nothing.
        if (position == imageAdapter.getCount() - 1) {
            GalleryHelper.openGallery(this, galleryConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to GalleryHelper with the same galleryConfig after the framework's own
        // handling.
        GalleryHelper.handlePermissionResult(requestCode, permissions, grantResults, galleryConfig, this);
    }

    public void onEvent(BeanImageUpload res) {
        if (res.isSuccessCode()) {
            //上传成功
            uploadedCount++;
            uploadedImageUrls.add(res.data.imgUrl);
            Logger.debug("mess", "localImglist:" + localImagePaths.size() + ",count:" + uploadedCount);

            // The grid switches to the previews only when successes reach the batch size; e.g. 2
            // photos need 2 successful events. After any failure the count stays short, so the
            // grid keeps its old images.
            if (uploadedCount == localImagePaths.size()) {
                hideLoading();
                imageAdapter.setImages((ArrayList) localImagePaths);
            }
        } else {
            //上传失败
            hideLoading();
            ToastHelper.showWarningToast(UploadProductInformationActivity.this, res.desc);
        }

    }

    /**
     * 购物反馈提交完毕后
     */
    public void onEvent(BaseResponse response) {
        // Responses meant for other receivers are ignored; on success the activity finishes and
        // then shows the server's message as a toast.
        if (UploadProductInformationActivity.this.equals(response.extra)) {
            if (response.isSuccessCode()) {
                finish();
                ToastHelper.showSuccessToast(this,response.desc);
            }else {

                ToastHelper.showWarningToast(this,response.desc);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
