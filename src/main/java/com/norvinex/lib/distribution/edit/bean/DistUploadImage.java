/*
 * Reply bean for an image upload: obj carries the reply's orderNo and imgUrl, and type starts as
 * TYPE_UPLOAD_FORM_SHARE, which DistEdit never changes.
 */
package com.norvinex.lib.distribution.edit.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistUploadImage extends BaseResponse {
    public static final int TYPE_UPLOAD_FORM_SHARE = 0;
    public static final int TYPE_UPLOAD_FORM_DRIFT = 1;

    //上传图片返回bean
    public ImageResponse obj;

    public int type = TYPE_UPLOAD_FORM_SHARE;

    public static class ImageResponse {
        public String orderNo;
        public String imgUrl;
    }
}
