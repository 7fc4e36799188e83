/*
 * The swipe-through product picker's endpoints (ProductSelectActivityNew, newer API, code 1000 is
 * success): a channel's products (pick-data.json names them in the Catalogue; up to pageSize),
 * adding an item to the session's cart (the one the cart tab lists) with its stock check, and
 * collecting an item into the session's favourites, which a guest (no known session) is refused
 * with 1003.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PickRoutes {
    public static final int NOT_LOGGED_IN = 1003;
    public static final int BAD_PARAMS = 1001;
    public static final int OUT_OF_STOCK = 2005;

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("pick-data.json");
    /** Collected item codes by session id (one set for the process, as CartStore keeps the carts). */
    private static final Map<String, Set<String>> collected = new HashMap<String, Set<String>>();

    public PickRoutes(ShopBackend backend) {
        this.backend = backend;
        backend.route("/bd-marketing/api/activity/queryChannelProductList", (form, sid) -> channel(form));
        backend.route("/bd-product/api/cart/addCart", (form, sid) -> addCart(form, sid));
        backend.route("/bd-user/api/userCollection/collectProduct", (form, sid) -> collect(form.get("itemCode"), sid));
    }

    private static JsonObject error(int code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("desc", desc);
        return answer;
    }

    private JsonObject channel(Map<String, String> form) {
        JsonArray codes = data.getAsJsonObject("channels").getAsJsonArray(String.valueOf(form.get("channelCode")));
        int pageSize;
        try {
            pageSize = Integer.parseInt(form.get("pageSize"));
        } catch (RuntimeException e) {
            pageSize = 20;
        }
        JsonArray list = new JsonArray();
        if (codes != null) {
            for (int i = 0; i < codes.size() && list.size() < pageSize; i++) {
                list.add(Catalogue.newer(Catalogue.product(codes.get(i).getAsString())));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("startNum", 0);
        page.add("list", list);
        return ShopBackend.ok(page);
    }

    private synchronized JsonObject addCart(Map<String, String> form, String sid) {
        JsonObject product = Catalogue.product(form.get("itemCode"));
        int num;
        try {
            num = Integer.parseInt(form.get("num"));
        } catch (RuntimeException e) {
            num = 0;
        }
        if (product == null || num <= 0) return error(BAD_PARAMS, "bad item or count");
        String itemCode = product.get("id").getAsString();
        CartStore cart = backend.cartOf(sid);
        if (cart.count(itemCode) + num > Catalogue.stock(product)) {
            return error(OUT_OF_STOCK, "Not enough stock");
        }
        cart.add(itemCode, Catalogue.title(product), Catalogue.price(product), num);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return ShopBackend.ok(result);
    }

    private JsonObject collect(String itemCode, String sid) {
        if (backend.guest(sid)) return error(NOT_LOGGED_IN, "not logged in");
        if (Catalogue.product(itemCode) == null) return error(BAD_PARAMS, "no such item: " + itemCode);
        JsonObject result = new JsonObject();
        synchronized (PickRoutes.class) {
            result.addProperty("result", collectedBy(sid).add(itemCode));
        }
        return ShopBackend.ok(result);
    }

    private static synchronized Set<String> collectedBy(String sid) {
        Set<String> set = collected.get(sid);
        if (set == null) {
            set = new HashSet<String>();
            collected.put(sid, set);
        }
        return set;
    }

    /** Whether that session has collected that item. */
    public static synchronized boolean isCollected(String sid, String itemCode) {
        return collectedBy(sid).contains(itemCode);
    }
}
