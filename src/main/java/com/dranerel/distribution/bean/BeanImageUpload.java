package com.dranerel.distribution.bean;

/** The answer of DistImageService's image upload: the app's BeanImageUpload (data.imgUrl). */
public class BeanImageUpload extends com.norvinex.android.template.bean.BeanImageUpload {
}
