/*
 * Stand-in for GalleryPick (com.yancy.gallerypick), which Maven Central does not serve: the
 * gallery screen. It lists the device's photos (newest first), lets the user pick up to the
 * configured number, and reports them to the configuration's IHandlerCallBack.
 */
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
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

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.widget.GalleryImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPickActivity extends Activity {
    private final List<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private GalleryConfig config;
    private TextView doneView;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of the configuration, this screen uses only the image loader, the callback, the already
        // picked paths and the maximum count. GalleryPick's camera cell, its direct camera start
        // and its cropping, switched on through isShowCamera, isOpenCamera and crop, are not built
        // into this stub, so those flags change nothing.
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            finish();
            return;
        }
        selected.addAll(config.getPathList());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        doneView.setPadding(pad, pad, pad, pad);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IHandlerCallBack callBack = config.getIHandlerCallBack();
                if (callBack != null) {
                    callBack.onSuccess(new ArrayList<>(selected));
                    callBack.onFinish();
                }
                reported = true;
                finish();
            }
        });
        root.addView(doneView);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int size = Math.max(parent.getWidth() / 3, 1);
                GalleryImageView image = convertView instanceof GalleryImageView ? (GalleryImageView) convertView
                        : new GalleryImageView(GalleryPickActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                String path = photos.get(position);
                config.getImageLoader().displayImage(GalleryPickActivity.this, GalleryPickActivity.this, path, image, size, size);
                image.setBackgroundColor(selected.contains(path) ? Color.rgb(0xE6, 0x30, 0x4B) : Color.TRANSPARENT);
                image.setPadding(4, 4, 4, 4);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < config.getMaxSize()) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) photos.add(path);
                }
            } finally {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("Done (" + selected.size() + "/" + config.getMaxSize() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!reported && config != null && config.getIHandlerCallBack() != null) {
            config.getIHandlerCallBack().onCancel();
            config.getIHandlerCallBack().onFinish();
        }
    }
}
