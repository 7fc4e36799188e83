package com.norvinex.android.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the gallery for an activity and hands back a file Uri; on top of
 * the app's CameraUtil (Base64 of files) it reads bitmaps and image sizes.
 */
public class CameraUtil extends com.dranerel.commonbusinesslib.utils.CameraUtil {

    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;

    /** Hears the photo taken or picked, as a file Uri. */
    public interface OnCameraCallback {
        void callback(Uri uri);
    }

    private final Activity mActivity;
    private File mCameraFile;

    public CameraUtil(Activity activity) {
        mActivity = activity;
    }

    /** Opens the camera; the photo is written to a file in the app's cache. */
    public void openCamera() {
        mCameraFile = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir()
                : mActivity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Opens the gallery to pick one image. */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Passes the result of openCamera or openGallery to the callback; other results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnCameraCallback callback) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            callback.callback(Uri.fromFile(mCameraFile));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            String path = getRealPath(mActivity, data.getData());
            callback.callback(Uri.fromFile(new File(path)));
        }
    }

    /** The pixel size of the image file, as "width*height". */
    public String getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "*" + options.outHeight;
    }

    /** The file's bytes in Base64. */
    public static String encodeBase64File(String path) throws IOException {
        return fileToBase64(path);
    }

    /** The bitmap as JPEG, in Base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Saves the bitmap as a JPEG file in the temporary folder; its file Uri, or null on failure. */
    public static Uri saveBitmapFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("img_", ".jpg");
            OutputStream os = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }
}
