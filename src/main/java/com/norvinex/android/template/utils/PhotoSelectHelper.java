/*
 * Lets an ApActivity get photos from the camera or from a multi-select picker through a two-button
 * dialog. Both paths use startActivityForResult, so the images come back to the activity's
 * onActivityResult under the request code the caller passed in.
 */
package com.norvinex.android.template.utils;

import android.content.Intent;
import android.view.View;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.dialog.SelectPhotoDialog;
import com.dranerel.commonbusinesslib.widget.photopicker.PhotoPickerActivity;
import com.dranerel.commonbusinesslib.widget.photopicker.util.PhotoPickerIntent;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.norvinex.android.R;

public class PhotoSelectHelper {
    public static void showPhotoSourceDialog(final ApActivity context, final int photoNum, final int cameraRequestCode, final int galleryRequestCode) {
        final SelectPhotoDialog selectDialog = new SelectPhotoDialog();
        selectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on any other view only closes the dialog; either button starts its
                // activity first and then closes it.
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        openCamera(context, cameraRequestCode);
                        break;
                    case R.id.btn_pick_photo:
                        openGalleryPicker(context, photoNum, galleryRequestCode);
                        break;
                }
                selectDialog.dismiss();
            }
        });
        selectDialog.show(context.getSupportFragmentManager(), "dialog");
    }

    public static void openCamera(final ApActivity context, final int requestCode) {
        try {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            context.startActivityForResult(getImageByCamera, requestCode);
        } catch (Exception e) {
            ToastHelper.showLongToast(context, context.getString(R.string.run_camera_error));
        }
    }

    public static void openGalleryPicker(final ApActivity context, int photoNum, final int requestCode) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // photoNum caps how many photos can be chosen, and the picker's own camera entry is
        // hidden.
        PhotoPickerIntent.setPhotoCount(intent, photoNum);
        PhotoPickerIntent.setShowCamera(intent, false);
        context.startActivityForResult(intent, requestCode);
    }
}
