package com.norvinex.stubs;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The home page's theme skin and its icons: small PNGs of the colour their URL names. */
public class SkinRoutes {
    /** The skin that getSkin answers; a test may change it. */
    public final JsonObject skin = ShopBackend.data("skin-data.json").getAsJsonObject("skin");

    /** The routes of the running backend. */
    public static SkinRoutes installed;

    public SkinRoutes(ShopBackend backend) {
        installed = this;
        backend.route("/bd-marketing/api/activity/getSkin", (form, sid) -> ShopBackend.ok(skin));
        backend.route("/skin/icon.png", (form, sid) -> {
            JsonObject file = new JsonObject();
            file.addProperty(ShopBackend.RAW_BODY, png(Integer.parseInt(form.get("color"), 16)));
            file.addProperty("contentType", "image/png");
            return file;
        });
    }

    /** A 4 by 4 PNG of one colour, in Base64. */
    private static String png(int rgb) {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
