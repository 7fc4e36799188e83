package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.ImageUploadApi;
import com.norvinex.android.template.bean.BeanImageUpload;

import retrofit2.Call;

/** Image upload requests; each answer is posted on the EventBus. */
public final class ImageUploadService extends BaseApiService<ImageUploadApi> {
    private static ImageUploadService instance;

    public static synchronized ImageUploadService getInstance() {
        if (instance == null) {
            instance = new ImageUploadService();
        }
        return instance;
    }

    /** Uploads a Base64 image; extra comes back in the BeanImageUpload answer with its URL. */
    public Call<BeanImageUpload> upload(String imageBase64, Object extra) {
        Call<BeanImageUpload> call = getApi().upload(imageBase64, null);
        call.enqueue(new NetworkRequest<BeanImageUpload>(BeanImageUpload.class, false, extra));
        return call;
    }
}
