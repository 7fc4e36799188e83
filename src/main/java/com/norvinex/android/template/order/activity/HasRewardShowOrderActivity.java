package com.norvinex.android.template.order.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.CameraUtil;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ImageUploadApi;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanImageUpload;
import com.norvinex.android.template.order.dialog.RewardRuleDialog;
import com.norvinex.android.template.product.adapter.ImageListAdapter;
import com.norvinex.android.template.utils.GalleryHelper;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HasRewardShowOrderActivity extends ApActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView galleryText;
    private EditText messageEdit;
    private GridView imageGrid;
    private TextView commitText;
    private ImageListAdapter productAdapter;
    private GalleryConfig galleryConfig;

    /**
     * localImagePaths holds file URIs of the compressed copies of the latest selection.
     * uploadedUrls collects the image URLs the server returns for them.
     */
    private List<String> localImagePaths, uploadedUrls;
    private ImageView titleImage;
    private TagFlowLayout tagLayout;
    TagAdapter tagAdapter;

    /**
     * Successful uploads received for the current selection; compared with localImagePaths.size()
     * to know when every picture has come back.
     */
    int imageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusHelper.register(this);

        setContentView(R.layout.activity_has_reward_show_order);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void initData() {
        localImagePaths = new ArrayList<String>();
        uploadedUrls = new ArrayList<String>();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(this::onBackClick);

        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(R.string.i_will_show_order);
        titleText.setTextColor(getResources().getColor(R.color.base_color_BC3));

        galleryText = (TextView) findViewById(R.id.galleryTV);
        galleryText.setVisibility(View.VISIBLE);
        galleryText.setText(R.string.has_reward_show_order);
        galleryText.setTextColor(getResources().getColor(R.color.base_color_BC3));
        galleryText.setOnClickListener(this::onRewardClick);

        findViewById(R.id.titleRL).setBackgroundColor(getResources().getColor(R.color.white));

        messageEdit = (EditText) findViewById(R.id.et_message);

        imageGrid = (GridView) findViewById(R.id.grid);
        imageGrid.setOnItemClickListener(this);
        // The adapter starts with one fixed resource image in the grid before any photo has been
        // picked.
        productAdapter = new ImageListAdapter(this);
        productAdapter.addImage("res://com.supershopping.android/2130903511");
        imageGrid.setAdapter(productAdapter);

        commitText = (TextView) findViewById(R.id.tv_commit_product);
        commitText.setOnClickListener(this::onCommitClick);

        // The callback's onSuccess drives the whole compress-and-upload sequence; its other hooks
        // do nothing.
        galleryConfig = GalleryHelper.createGalleryConfig(this, 6, new ArrayList(), new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // A null or empty selection is ignored, leaving the previous pictures and counters
                // untouched.
                if (photoList != null && photoList.size() > 0) {
                    List<String> tempList = new ArrayList<>();

                    // Cleared before the new batch, so URLs and the success count belong only to
                    // the photos picked now.
                    uploadedUrls.clear();
                    imageCount = 0;

                    try {
                        showLoading();
                        // 压缩所有图片
                        for (String path : photoList) {
                            // Each compressed copy is named after the current time in milliseconds
                            // plus its index in the batch and ".jpg".
                            tempList.add(CameraUtil.compressToCache(context, path, new Date().getTime() + "_" + tempList.size() + ".jpg").getAbsolutePath());
                        }

                        // Replaced only after every compression succeeded; if one throws, the
                        // previous list stays.
                        localImagePaths = GalleryHelper.toFileUriList(tempList);

                        // 上传所有图片
                        for (String path : tempList) {
                            String base64 = null;
                            // A failed conversion is logged and rethrown, so the outer catch stops
                            // the loop and reports the upload as failed.
                            try {
                                base64 = CameraUtil.fileToBase64(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }

                            // Only starts the request; the result is handled in
                            // onEvent(BeanImageUpload).
                            ImageUploadApi.getInstance().uploadImage(base64, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any compression or conversion error closes the loading indicator and
                        // shows a warning; uploads already sent still deliver their events.
                        hideLoading();
                        ToastHelper.showWarningToast(HasRewardShowOrderActivity.this, "图片上传失败");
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
            public void onError() {

            }
        });

        //标签
        tagLayout = (TagFlowLayout) findViewById(R.id.tf_view);
        String[] vals = {"质量好", "质量不好", "一般一般", "质量好", "质量不好", "一般一般", "质量好", "质量不好", "一般一般"};
        tagLayout.setAdapter(new TagAdapter<String>(vals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tf = (TextView) View.inflate(HasRewardShowOrderActivity.this, R.layout.dist_order_tag_tv, null);
                // The tag string is also stored as the view's tag.
                tf.setTag(s);
                tf.setText(s);
                return tf;
            }
        });
        tagLayout.setOnTagClickListener(this::onTagClick);
    }

    void onBackClick(View view) {
        finish();
    }

    void onRewardClick(View v) {
        showRewardRule();
    }

    void onCommitClick(View view) {
        onCommitProduct();
    }

    /**
     * Shows the tapped tag's text in a short toast and returns false.
     */
    boolean onTagClick(View view, int position, FlowLayout parent) {
        Toast.makeText(context, "" + tagLayout.getAdapter().getItem(position), Toast.LENGTH_SHORT).show();
        return false;
    }

    private void showRewardRule() {
        RewardRuleDialog dlg = RewardRuleDialog.newInstance();
        dlg.show(getSupportFragmentManager(), "dialog");
    }

    private void onCommitProduct() {

    }

    /**
     * Each success adds its URL and counts one. For example, with three photos picked, the third
     * success makes imageCount equal 3, which closes the loading indicator and puts the local
     * images into the grid. A failure closes the indicator, shows the server's description and
     * does not advance the count.
     */
    public void onEvent(BeanImageUpload bean) {
        if (bean.isSuccessCode()) {


            imageCount++;

            // 成功
            uploadedUrls.add(bean.data.imgUrl);
            Logger.debug("mess", "localImglist:" + localImagePaths.size() + ",count:" + imageCount);
            if (imageCount == localImagePaths.size()) {
                // 如果本地数据和网络获取返回的数量相等,才可以解除
                hideLoading();

                // 替换
                productAdapter.setImages((ArrayList<String>) localImagePaths);
            }
        } else {
            // 错误处理
            hideLoading();
            ToastHelper.showWarningToast(this, bean.desc);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to GalleryHelper together with galleryConfig.
        GalleryHelper.handlePermissionResult(requestCode, permissions, grantResults, galleryConfig, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only a tap on the last cell of the grid opens the gallery; other cells do nothing.
        if (i == productAdapter.getCount() - 1) {
            GalleryHelper.openGallery(this, galleryConfig);
        }
    }
}
