/*
 * Declares a Retrofit service whose single form-encoded POST sends an image, passed as a String
 * field, together with its format to the upload endpoint and yields a BeanImageUpload call.
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanImageUpload;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Manager
public interface DistImageService {

    /**
     * 图片上传接口
     *
     * @param imgFile 图片文件
     * @param imgType 图片格式
     */
    @POST("bd-user/api/imgUpload/upload")
    @FormUrlEncoded
    @Extra
    Call<BeanImageUpload> imageUpload(@Field("imgFile") String imgFile, @Field("imgType") String imgType);
}
