package com.norvinex.stubs;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own endpoints: the update check (the latest published version, its package URL and
 * forced flag), the package file, the system version, the hot-fix patch call (no patch is
 * published), the popup ad of a location and the push token (alias) each session saves, through
 * the newer API or the older one (user/saveAppToken.jsp, the alias in its A-TOKEN header).
 */
public class AppRoutes {
    private static final JsonObject DATA = ShopBackend.data("app-data.json");

    /** The latest published version that the update check answers; a test may publish another. */
    public final JsonObject latestVersion = DATA.getAsJsonObject("latestVersion").deepCopy();
    /** The push alias each session saved. */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    /** The routes of the running backend. */
    public static AppRoutes installed;

    public AppRoutes(ShopBackend backend) {
        installed = this;
        backend.route("/bd-content/api/version/update", (form, sid) -> ShopBackend.ok(latestVersion));
        backend.route(".apk", (form, sid) -> {
            JsonObject file = new JsonObject();
            file.addProperty(ShopBackend.RAW_BODY, Base64.getEncoder().encodeToString(packageBytes()));
            file.addProperty("contentType", "application/vnd.android.package-archive");
            return file;
        });
        backend.route("/bd-content/api/version/change", (form, sid) -> {
            JsonObject data = new JsonObject();
            data.addProperty("changeSystem", DATA.get("changeSystem").getAsString());
            return ShopBackend.ok(data);
        });
        backend.route("/bd-content/api/version/fix", (form, sid) -> ShopBackend.ok(null));
        backend.route("/bd-content/api/popup/showPopupAd", (form, sid) -> {
            String location = form.get("location");
            JsonObject ads = DATA.getAsJsonObject("popupAds");
            return ShopBackend.ok(location != null && ads.has(location) ? ads.get(location) : null);
        });
        backend.route("/bd-content/api/userDevice/saveToken", (form, sid) -> {
            String alias = form.get("alias");
            if (alias == null || alias.isEmpty()) {
                JsonObject refused = new JsonObject();
                refused.addProperty("code", 1001);
                refused.addProperty("desc", "no alias");
                return refused;
            }
            tokens.put(sid, alias);
            JsonObject answer = ShopBackend.ok(null);
            answer.addProperty("data", alias);
            return answer;
        });
        backend.route("/user/saveAppToken.jsp", (form, sid) -> {
            String header = form.getOrDefault(ShopBackend.A_TOKEN, "");
            if (!header.startsWith("a/") || header.length() == 2) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no alias");
            tokens.put(sid, header.substring(2));
            return ProductRoutes.old(new JsonObject());
        });
    }

    /** The bytes of the package file that the update's URL names. */
    public static byte[] packageBytes() {
        return DATA.get("packageText").getAsString().getBytes(StandardCharsets.UTF_8);
    }
}
