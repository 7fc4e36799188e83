package com.dranerel.commonbusinesslib.widget.photopicker.util;

import android.content.Intent;

import com.dranerel.commonbusinesslib.widget.photopicker.PhotoPickerActivity;

/** Puts the options of PhotoPickerActivity into its intent. */
public class PhotoPickerIntent {

    /** The most photos the user may pick. */
    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** Whether the picker offers taking a new photo. */
    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
