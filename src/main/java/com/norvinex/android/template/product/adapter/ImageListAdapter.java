/*
 * Feeds an adapter view with image URLs, one SimpleDraweeView row per URL, with each image loaded
 * through FrescoImageLoader2. The URLs sit in one mutable list. setImages replaces that list,
 * while addImage and clearImages edit it in place. Each of these calls notifyDataSetChanged so the
 * attached view asks getCount and getView again.
 */
package com.norvinex.android.template.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.norvinex.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表Adapter
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> images;

    public ImageListAdapter(Context context) {
        this.context = context;
        images = new ArrayList<>();
    }

    /**
     * The caller's list becomes the adapter's list, after the current last URL is appended to it.
     * Holding [a, b, c] and passing [x, y] leaves the adapter with [x, y, c], and the caller's own
     * list now holds c as well. A null argument changes nothing and sends no notification.
     */
    public void setImages(ArrayList<String> imgList) {
        if (imgList != null) {
            if (images.size() > 0) {
                // 保留当前列表的最后一项
                imgList.add(images.get(images.size() - 1));
            }
            images = imgList;
            notifyDataSetChanged();
        }
    }

    public void addImage(String imgList) {
        images.add(imgList);
        notifyDataSetChanged();
    }

    public void clearImages() {
        images.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made through it reach the adapter without
     * notifyDataSetChanged.
     */
    public List<String> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    public String getImage(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts whenever entries before it are added or
        // removed.
        return position;
    }

    static class ImageViewHolder {
        SimpleDraweeView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        FrescoImageLoader2.displayImage(holder.image, getImage(position));
        return convertView;
    }
}
