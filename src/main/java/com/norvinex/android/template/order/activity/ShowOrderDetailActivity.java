/*
 * Shows a grid of images under a fixed title, with the gallery label hidden. Tapping an image
 * opens PhotoViewActivity with the adapter's whole image list and the tapped position, so the
 * viewer starts on that image. The screen registers through EventBusHelper in onCreate and
 * unregisters in onDestroy.
 */
package com.norvinex.android.template.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.dranerel.lib.base.util.EventBusHelper;
import com.norvinex.android.R;
import com.norvinex.android.template.product.adapter.ImageListAdapter;

public class ShowOrderDetailActivity extends ApActivity{

    private RelativeLayout backBtn;
    private TextView titleTV;
    private TextView galleryTV;
    private GridView imageGrid;
    private ImageListAdapter imageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setContentView(R.layout.activity_show_order_detail);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void initViews(){
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        // Method references route clicks to the package-private handlers below.
        backBtn.setOnClickListener(this::onBackClick);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(R.string.show_order_detail);
        titleTV.setTextColor(getResources().getColor(R.color.base_color_BC3));
        galleryTV = (TextView) findViewById(R.id.galleryTV);
        galleryTV.setVisibility(View.GONE);
        imageGrid = (GridView) findViewById(R.id.gd_image);
        imageGrid.setOnItemClickListener(this::onImageItemClick);
        imageAdapter = new ImageListAdapter(this);
        imageGrid.setAdapter(imageAdapter);
    }

    void onBackClick(View view){
        finish();
    }

    /**
     * position indexes the list returned by getImages, which is passed whole so the viewer can
     * page through every image.
     */
    void onImageItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
        bean.urls = imageAdapter.getImages();
        bean.index = position;
        Intent intent = new Intent(context,PhotoViewActivity.class);
        intent.putExtra("EXTRA_PHOTO",bean);
        // Started through the inherited context rather than this activity.
        context.startActivity(intent);
    }

}
