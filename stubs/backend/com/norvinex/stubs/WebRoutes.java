package com.norvinex.stubs;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints of the web pages' JS bridge: the photo upload of a 907 link. */
public class WebRoutes {
    /** Uploaded images (Base64 text) by the URL each was answered with. */
    public final Map<String, String> uploads = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** The routes of the running backend. */
    public static WebRoutes installed;

    /** The URL that the last upload was answered with. */
    public String lastUrl() {
        String last = null;
        for (String url : uploads.keySet()) last = url;
        return last;
    }

    public WebRoutes(ShopBackend backend) {
        installed = this;
        final String host = ShopBackend.data("web-data.json").get("imageHost").getAsString();
        backend.route("/bd-user/api/imgUpload/upload", (form, sid) -> {
            String image = form.get("imgFile");
            if (image == null || image.isEmpty()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1001);
                answer.addProperty("desc", "no image");
                return answer;
            }
            String url = host + (uploads.size() + 1) + ".jpg";
            uploads.put(url, image);
            JsonObject data = new JsonObject();
            data.addProperty("imgUrl", url);
            return ShopBackend.ok(data);
        });
    }
}
