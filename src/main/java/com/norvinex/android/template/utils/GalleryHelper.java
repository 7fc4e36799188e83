package com.norvinex.android.template.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class GalleryHelper {

    /**
     * The same code is sent with the permission request and checked in handlePermissionResult, so
     * results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_STORAGE = 0x08;
    private static final String TAG = GalleryHelper.class.getSimpleName();

    /**
     * selectedCount caps multi-selection. Camera and cropping are off.
     */
    public static GalleryConfig createGalleryConfig(Context context, int selectedCount, List<String> selectedList, IHandlerCallBack iHandlerCallBack) {
        // pathList preselects the given paths, and the 1:1, 500x500 crop values have no effect
        // because cropping is passed as false.
        final GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new FrescoImageLoader(context)) // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack) // 监听接口
                .provider("com.norvinex.android.template.utils.fileprovider") // provider
                .pathList(selectedList) // 设置默认选择的图片(集合)
                .multiSelect(true, selectedCount) // 是否多选，最大选择数量
                .isShowCamera(false) // 是否显示相机
                .crop(false, 1, 1, 500, 500) // 裁剪功能
                .isOpenCamera(false) // 是否直接开启相机
                .filePath("/Gallery/Pictures") // 裁剪缓存地址
                .build(); // 构建配置
        return galleryConfig;
    }

    public static void openGallery(final Context mActivity, final GalleryConfig galleryConfig) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "需要授权 ");
            // A true rationale means the user denied the permission before, so only a toast
            // pointing to the system settings is shown and no request is made; on first use, or
            // after "don't ask again", a request is sent instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i(TAG, "拒绝过了");
                Toast.makeText(mActivity, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "进行授权");
                ActivityCompat.requestPermissions((Activity) mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
            }
        } else {
            Log.i(TAG, "不需要授权 ");
            // 打开相册
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open((Activity) mActivity);
        }
    }

    public static void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, GalleryConfig galleryConfig,
                                              Context context) {
        if (requestCode == GalleryHelper.REQUEST_CODE_STORAGE) {
            // An empty grantResults means the request was interrupted, and it is treated like a
            // denial, so nothing opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "同意授权");
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open((Activity) context);
            } else {
                Log.i(TAG, "拒绝授权");
            }
        }
    }

    public static IHandlerCallBack createLoggingCallback(List<String> selectedList) {
        // Every callback method only writes a log line; onSuccess does not keep photoList.
        IHandlerCallBack iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i(GalleryHelper.TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i(GalleryHelper.TAG, "onSuccess: 返回数据");
            }

            @Override
            public void onCancel() {
                Log.i(GalleryHelper.TAG, "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i(GalleryHelper.TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i(GalleryHelper.TAG, "onError: 出错");
            }
        };
        return iHandlerCallBack;
    }

    public static List<String> toFileUriList(List<String> imageList) {
        List<String> list = new ArrayList<>();
        for (String imagePath : imageList) {
            list.add("file://" + imagePath);
        }
        return list;
    }
}
