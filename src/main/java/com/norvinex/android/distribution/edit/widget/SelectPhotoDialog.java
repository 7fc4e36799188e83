package com.norvinex.android.distribution.edit.widget;

/** The older screens' name for the app's photo-source sheet (take a photo, pick one, cancel). */
public class SelectPhotoDialog extends com.dranerel.commonbusinesslib.widget.dialog.SelectPhotoDialog {
}
