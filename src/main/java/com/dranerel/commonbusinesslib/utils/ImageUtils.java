/*
 * Loads an image URL into a drawee view by handing both to FrescoImageLoader2.
 */
package com.dranerel.commonbusinesslib.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/** Loads images into drawee views. */
public class ImageUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        FrescoImageLoader2.displayImage(view, url);
    }
}
