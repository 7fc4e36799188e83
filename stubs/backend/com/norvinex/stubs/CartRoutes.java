/*
 * The cart's endpoints: the cart page grouped by where the goods ship from, the count, quantity
 * changes (0 removes a line), selection and the recommendation list under an empty cart. A guest
 * (no known session) is refused with 1003.
 */
package com.norvinex.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

public class CartRoutes {
    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("cart-data.json");

    public CartRoutes(ShopBackend backend) {
        this.backend = backend;
        reset();
        backend.route("/bd-product/api/cart/showCartPage", (form, sid) -> guest(sid) ? refused() : ShopBackend.ok(cartPage(sid)));
        backend.route("/bd-product/api/cart/selectAction", (form, sid) -> {
            if (guest(sid)) return refused();
            JSONArray lines = JSON.parseArray(form.get("params"));
            for (int i = 0; i < lines.size(); i++) {
                CartStore.Item item = CartStore.get().find(lines.getJSONObject(i).getString("cid"));
                if (item != null) item.selected = "Y".equals(lines.getJSONObject(i).getString("selectFlag"));
            }
            return ShopBackend.ok(cartPage(sid));
        });
        backend.route("/bd-product/api/cart/updateCart", (form, sid) -> {
            if (guest(sid)) return refused();
            CartStore.Item item = CartStore.get().find(form.get("cid"));
            int num = Integer.parseInt(form.get("num"));
            if (item != null && num <= 0) {
                CartStore.get().remove(item.itemCode);
            } else if (item != null) {
                item.count = num;
            }
            return ShopBackend.ok(cartPage(sid));
        });
        backend.route("/bd-product/api/cart/getCartCount", (form, sid) -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", guest(sid) ? 0 : CartStore.get().count());
            return ShopBackend.ok(count);
        });
        backend.route("/bd-marketing/api/activity/getCartData", (form, sid) -> {
            JsonObject list = new JsonObject();
            list.add("list", new JsonArray());
            return ShopBackend.ok(list);
        });
    }

    /** Puts the cart back to the data file's lines. */
    public void reset() {
        CartStore.get().clear();
        for (JsonElement line : data.getAsJsonArray("cart")) {
            JsonObject product = product(line.getAsJsonObject().get("itemCode").getAsString());
            CartStore.get().add(product.get("itemCode").getAsString(), product.get("title").getAsString(),
                    product.get("price").getAsBigDecimal(), line.getAsJsonObject().get("count").getAsInt());
        }
    }

    /** The catalog entry of that item (its group, stock and limit). */
    public JsonObject product(String itemCode) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("itemCode").getAsString().equals(itemCode)) return p.getAsJsonObject();
        }
        return null;
    }

    private boolean guest(String sid) {
        return sid == null || !backend.sessions.contains(sid);
    }

    private static JsonObject refused() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1003);
        answer.addProperty("desc", "not logged in");
        return answer;
    }

    private JsonObject cartPage(String sid) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            JsonArray lines = new JsonArray();
            synchronized (CartStore.get()) {
                for (CartStore.Item item : CartStore.get().items) {
                    JsonObject p = product(item.itemCode);
                    if (!type.equals(p == null ? "mainland" : p.get("type").getAsString())) continue;
                    JsonObject line = new JsonObject();
                    line.addProperty("cid", item.itemCode);
                    line.addProperty("itemCode", item.itemCode);
                    line.addProperty("itemTitle", item.title);
                    line.addProperty("selectFlag", item.selected ? "Y" : "N");
                    line.addProperty("num", item.count);
                    line.addProperty("salePrice", item.price);
                    line.addProperty("addPrice", item.price);
                    line.addProperty("inventory", p == null ? 99 : p.get("inventory").getAsInt());
                    line.addProperty("maxBuy", p == null ? 99 : p.get("maxBuy").getAsInt());
                    line.addProperty("isNewPerson", "N");
                    line.addProperty("isLike", PickRoutes.isCollected(sid, item.itemCode) ? "Y" : "N");
                    line.addProperty("putaway", "UP");
                    line.addProperty("mainIcon", "");
                    lines.add(line);
                }
            }
            JsonObject group = g.getAsJsonObject().deepCopy();
            group.add("list", lines);
            groups.add(group);
        }
        JsonObject page = new JsonObject();
        page.add("list", groups);
        page.addProperty("isDoubleScore", false);
        page.addProperty("isVip", false);
        page.addProperty("isInfoFull", false);
        return page;
    }

    /** Total of the selected lines' price × count. */
    public BigDecimal selectedTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (CartStore.Item item : CartStore.get().items) {
            if (item.selected) total = total.add(item.price.multiply(BigDecimal.valueOf(item.count)));
        }
        return total;
    }
}
