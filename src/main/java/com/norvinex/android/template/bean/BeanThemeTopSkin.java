/*
 * Holds a skin's color and background strings, with its icons already decoded as Bitmaps.
 */
package com.norvinex.android.template.bean;

import android.graphics.Bitmap;

import java.util.List;

public class BeanThemeTopSkin {
    public String selectWordColor;
    public String topBackGround;
    public String botBackGround;
    public List<Bitmap> bitmapList;
}
