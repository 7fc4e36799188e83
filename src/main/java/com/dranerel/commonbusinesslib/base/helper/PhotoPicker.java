/*
 * Pick-and-crop flow run on a host activity: showPickerDialog offers camera or gallery, and each
 * choice starts an activity for result whose outcome the host must forward to handleResult. Both
 * camera and gallery images go through the system crop intent, which writes a 1:1 image of
 * outputWidth by outputHeight to a temp file on external storage. The crop result is then decoded
 * and handed to the host through BitmapCallback. The host must implement BitmapCallback because
 * the constructor casts it.
 */
package com.dranerel.commonbusinesslib.base.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.widget.dialog.SelectPhotoDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;

import java.io.File;

public class PhotoPicker {

    public interface BitmapCallback {
        public void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Request codes the host must pass unchanged to handleResult to tell the three steps apart.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * Fixed names in the external storage root, so each pick overwrites the previous temp files.
     */
    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    private static final String TEMP_CROP_NAME = "temp_photo_crop.jpg";

    private SelectPhotoDialog photoDialog;

    private File cameraFile;
    private File cropFile;

    /**
     * Crop output size in pixels, 100 by 100 by default; change it before the crop step starts.
     */
    public int outputWidth = 100;
    public int outputHeight = 100;

    private Bitmap bitmap;

    private Activity activity;
    BitmapCallback callback;

    public PhotoPicker(Activity context) {
        activity = context;
        // Throws ClassCastException when the activity does not implement BitmapCallback.
        callback = (BitmapCallback) activity;
    }

    public void showPickerDialog(FragmentManager fm) {
        photoDialog = new SelectPhotoDialog();
        photoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (AppResources.id.btn_take_photo == id) {
                    captureFromCamera();
                } else if (AppResources.id.btn_pick_photo == id) {
                    pickFromGallery();
                }
                // The dialog is dismissed after any click, whichever button was pressed.
                photoDialog.dismiss();
            }
        });
        photoDialog.show(fm, "dialog");
    }

    private void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            ToastHelper.showLongToast(activity, activity.getString(AppResources.StringRes.run_gallery_error));
        }
    }

    private void captureFromCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without mounted storage no output file is set, and the camera branch of handleResult
            // then shows a toast instead of cropping.
            if (isSdCardMounted()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
            }
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastHelper.showLongToast(activity, activity.getString(AppResources.StringRes.run_camera_error));
        }
    }

    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped without a callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_GALLERY) {
            if (data != null) {
                // cropFile must be assigned before cropImage, which writes its path into the crop
                // intent.
                cropFile = new File(Environment.getExternalStorageDirectory(), TEMP_CROP_NAME);
                Uri uri = data.getData();
                cropImage(uri);
            }

        } else if (requestCode == REQUEST_CAMERA) {
            if (isSdCardMounted()) {
                // The path is rebuilt from TEMP_PHOTO_NAME, matching the file captureFromCamera
                // told the camera to write.
                cameraFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
                cropFile = new File(Environment.getExternalStorageDirectory(), TEMP_CROP_NAME);
                cropImage(Uri.fromFile(cameraFile));
            } else {
                ToastHelper.showToast(activity, activity.getString(AppResources.StringRes.memory_card_unfound));
            }
        } else if (requestCode == REQUEST_CROP) {
            // The image is read from cropFile rather than the returned intent because cropImage
            // sets return-data to false.
            if (data != null) {

                // decodeFile returns null if the file cannot be decoded, and the callback then
                // receives null.
                bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                callback.onBitmapReady(bitmap);
            }
        }
    }

    // Starts the system crop activity, which writes a square image to cropFile
    private void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));

        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 fix a square crop; outputX and outputY scale it to the
        // configured size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        activity.startActivityForResult(intent, REQUEST_CROP);
    }


}
