/*
 * Declares one Retrofit call that posts an image as a string form field, together with a type
 * label, and reads the upload result.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanImageUpload;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @summary  图片上传
*/
@Manager
public interface ImageUploadApi {

    /**
     * Form encoding percent-escapes characters in the image string, such as + and /, before it is
     * sent.
     */
    @FormUrlEncoded
    @Extra
    @POST("bd-user/api/imgUpload/upload")
    public Call<BeanImageUpload> upload(@Field("imgFile") String imageBase64, @Field("imgType") String imgType);


}
