package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.bean.BeanImageUpload;

import retrofit2.Call;

/** Image upload requests; each answer is posted on the EventBus. */
public final class ImageUploadApi extends BaseApiService<com.norvinex.android.template.api.ImageUploadApi> {
    private static ImageUploadApi instance;

    public static synchronized ImageUploadApi getInstance() {
        if (instance == null) {
            instance = new ImageUploadApi();
        }
        return instance;
    }

    /** Uploads a Base64 image; extra comes back in the BeanImageUpload answer with its URL. */
    public Call<BeanImageUpload> uploadImage(String imageBase64, Object extra) {
        Call<BeanImageUpload> call = getApi().upload(imageBase64, null);
        call.enqueue(new NetworkRequest<BeanImageUpload>(BeanImageUpload.class, false, extra));
        return call;
    }
}
