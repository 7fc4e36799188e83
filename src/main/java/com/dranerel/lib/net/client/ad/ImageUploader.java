package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.ImageUploadApi;
import com.norvinex.android.template.bean.BeanImageUpload;

import retrofit2.Call;

/** Image upload requests of the web page bridge; each answer is posted on the EventBus. */
public final class ImageUploader extends BaseApiService<ImageUploadApi> {
    private static ImageUploader instance;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /** Uploads a Base64 image of imgType; extra comes back in the BeanImageUpload answer. */
    public Call<BeanImageUpload> upload(String imageBase64, String imgType, Object extra) {
        Call<BeanImageUpload> call = getApi().upload(imageBase64, imgType);
        call.enqueue(new NetworkRequest<BeanImageUpload>(BeanImageUpload.class, false, extra));
        return call;
    }
}
