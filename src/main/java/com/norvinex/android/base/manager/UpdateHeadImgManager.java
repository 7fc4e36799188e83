/*
 * Changes the user's avatar: a dialog offers camera or gallery, the chosen image is cropped to a
 * square, and the cropped bitmap is given to the host activity. The host activity must implement
 * UploadHeadImgCallback and must forward its onActivityResult calls here, because every step
 * starts with startActivityForResult on that activity. The request codes tell apart the camera,
 * gallery and crop returns. The crop writes to a fixed file in external storage, and that file is
 * decoded when the crop returns.
 */
package com.norvinex.android.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.distribution.edit.widget.SelectPhotoDialog;

import java.io.File;

/**
 * 修改头像
 */
public class UpdateHeadImgManager {
    private Activity mContext;

    public UpdateHeadImgManager(Activity context) {
        mContext = context;
        // Throws ClassCastException right away if the activity does not implement
        // UploadHeadImgCallback.
        mUploadHeadImgCallback = (UploadHeadImgCallback) mContext;
    }

    /**
     * Size in pixels of the cropped image; with the 1:1 aspect set in crop, the default gives a
     * 100 by 100 avatar.
     */
    public int outputX = 100;
    public int outputY = 100;

    private SelectPhotoDialog dialog;
    private File tempFile;
    /**
     * Where the crop writes its output; it is set when the camera or gallery result arrives and
     * read when the crop returns.
     */
    private File tempFileCrop;
    private Bitmap bitmap;


    // 拍照 相册 剪裁
    public static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * The host must pass these request codes through unchanged, since onActivityResult below
     * chooses its branch by them.
     */
    public static final int PHOTO_REQUEST_GALLERY = 2;
    public static final int PHOTO_REQUEST_CUT = 3;
    // 头像名称
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final String PHOTO_FILE_NAME_CROP = "temp_photo_crop.jpg";


    public void showSelectPhotoDialog(FragmentManager fm) {
        dialog = new SelectPhotoDialog();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_take_photo: // 相机
                        camera();
                        break;
                    case R.id.btn_pick_photo: // 相册
                        gallery();
                        break;
                    default:
                        break;
                }
                // The dialog closes after any click, including clicks on other buttons.
                dialog.dismiss();
            }
        });
        dialog.show(fm, "dialog");
    }

    /**
     * 从相册选择图片
     */
    private void gallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } catch (Exception e) {
            // Any failure to start the picker, such as no app handling the pick intent, is shown
            // as a toast instead of crashing.
            ApToast.showLong(mContext, mContext.getString(R.string.run_gallery_error));
        }
    }

    /**
     * 拍照
     */
    private void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // When external storage is not mounted, no output file is given, and the camera
                // branch of onActivityResult checks storage again and shows a toast.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
            }
            mContext.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } catch (Exception e) {
            ApToast.showLong(mContext, mContext.getString(R.string.run_camera_error));
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return true: 有sd卡, false:没有sd卡
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure at any step ends the whole flow without a message.
        if (resultCode != mContext.RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 安卓从相册剪切返回时，在 Intent data中没有文件路径，只有一个uri
                // 这里先把裁剪后图片的路径创建好
                tempFileCrop = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME_CROP);
                // The picked image's URI goes straight to the crop step; the gallery path never
                // copies it to tempFile.
                Uri uri = data.getData();
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (hasSdcard()) {
                // The photo is read back from the same fixed file that camera() asked the camera
                // app to write.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                tempFileCrop = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME_CROP);
                crop(Uri.fromFile(tempFile));
            } else {
                ApToast.showShort(mContext, mContext.getString(R.string.user_info_no_sdcard));
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null && tempFileCrop != null) {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that
                // null is passed on to the callback.
                bitmap = BitmapFactory.decodeFile(tempFileCrop.getAbsolutePath());
                //回调
                mUploadHeadImgCallback.uploadHeadImg(bitmap);
            }
        }
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Needs tempFileCrop to be set already; both callers set it before calling crop.
        intent.putExtra("output", Uri.fromFile(tempFileCrop));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 宽高WH的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX); // 输出的宽高
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the result comes back through the output file, not as a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);// 设置为true时在 onActivityResult 的 intent 的返回数据 直接获得bitmap
        mContext.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 回调 上传头像
     */
    UploadHeadImgCallback mUploadHeadImgCallback;

    /**
     * Implemented by the host activity; it receives the decoded crop once the crop step returns.
     */
    public interface UploadHeadImgCallback {
        public void uploadHeadImg(Bitmap bitmap);
    }


}
