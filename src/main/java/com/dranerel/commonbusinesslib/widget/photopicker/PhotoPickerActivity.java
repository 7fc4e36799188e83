/*
 * Builds its screen in code: a done bar above a three-column grid. When the camera is shown, the
 * grid's first cell starts the camera and every other cell maps to a photo shifted by one. Tapping
 * a photo adds it to or removes it from selected, capped at maxCount. The done bar returns
 * selected, while a confirmed camera shot returns a list holding only that shot's path. The
 * camera's output uri is saved across recreation so its result can still be read, or its empty
 * entry deleted.
 */
package com.dranerel.commonbusinesslib.widget.photopicker;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.CameraUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to EXTRA_MAX_COUNT photos of the device's gallery (newest first) and, when
 * EXTRA_SHOW_CAMERA is set, take a new one; the result holds their file paths under
 * SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends ApActivity {
    /**
     * Intent extra keys read in onCreate; PhotoPickerIntent writes the first two, and the result
     * intent carries KEY_SELECTED_PHOTOS.
     */
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_CAMERA_URI = "CAMERA_URI";

    private final List<String> photos = new ArrayList<>();
    /**
     * Picked paths in tap order; this same list is handed to the result intent.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    /**
     * Uri of the media entry the camera writes into; it is set before the camera starts and
     * cleared when a shot is cancelled.
     */
    private Uri cameraUri;
    private TextView doneView;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If this activity was recreated while the camera ran, the uri inserted before the
            // camera started comes back here, so onActivityResult can still use it.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
        }
        // With no extras the defaults are up to 9 photos and the camera cell shown.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // 12 dp in pixels: a density of 2.0 gives 24 px of padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        doneView.setPadding(pad, pad, pad, pad);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // A height of 0 with weight 1 lets the grid take all the height left under the done bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Runs after the adapter is set, since loadPhotos notifies it; updateDone needs doneView,
        // which is made above.
        loadPhotos();
        updateDone();
    }

    private void loadPhotos() {
        // Reads only the file path column, with the most recently added images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that no longer exists are skipped, so photos
                // holds only paths of existing files.
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void onCellClick(int position) {
        // An empty media entry is inserted for the camera to write into, and its uri is kept for
        // the result.
        if (showCamera && position == 0) {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
            return;
        }
        // With the camera cell, grid position p shows photos[p - 1], so position 1 is the newest
        // photo.
        String path = photos.get(showCamera ? position - 1 : position);
        // Tapping a picked photo unpicks it; a new photo is added only below the cap, so with
        // maxCount 9 a tenth pick is ignored.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        }
        // Redraws the grid so the dimming of the tapped cell follows selected.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    private void updateDone() {
        // Fills the string's two arguments with the picked count and maxCount.
        doneView.setText(getString(R.string.label_photos_done, selected.size(), maxCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed shot finishes at once with just its own path, so any grid picks are left out
        // of the result.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraUri != null) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(CameraUtil.getRealPath(this, cameraUri));
            finishWith(taken);
        } else if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }

    /**
     * Both the done bar and a confirmed shot end here with RESULT_OK; the list is empty when done
     * is tapped with nothing picked.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell in front for the camera.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell height is a third of the grid's width, so in three columns each cell comes
            // out about square.
            int size = parent.getWidth() / 3;
            if (showCamera && position == 0) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText(R.string.dist_photo_take);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            // A recycled view is reused only if it is an image cell; the camera cell, a TextView,
            // is never reused for a photo.
            SimpleDraweeView image = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                    : new SimpleDraweeView(PhotoPickerActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = photos.get(showCamera ? position - 1 : position);
            image.setImageURI(Uri.fromFile(new File(path)));
            // A picked photo is dimmed.
            image.setAlpha(selected.contains(path) ? 0.5f : 1f);
            return image;
        }
    }
}
