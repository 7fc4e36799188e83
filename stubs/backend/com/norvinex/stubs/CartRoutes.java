/*
 * The cart's endpoints: the cart page grouped by where the goods ship from, the count, quantity
 * changes (0 removes a line), selection and the recommendation blocks under an empty cart
 * (cart-data.json's activities: a banner, then the activity whose products fill the grid). A guest
 * (no known session) is refused with 1003. The older cart (loopj, CartView) reads the same cart in
 * the older shape: cart/showCartPage.jsp lists it by group, prices in fen; cart/set.jsp sets a
 * line's count (0 removes it) and answers the list.
 */
package com.norvinex.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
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
        backend.route("/api/cart/showCartPage.jsp", (form, sid) -> SortRoutes.older(olderCart()));
        backend.route("/api/cart/set.jsp", (form, sid) -> {
            int num = Integer.parseInt(form.get("num"));
            CartStore.Item item = CartStore.get().find(form.get("pid"));
            if (item != null && num <= 0) {
                CartStore.get().remove(item.itemCode);
            } else if (item != null) {
                item.count = num;
            }
            return SortRoutes.older(olderCart());
        });
        // The banner block, then the block whose activity's products (getProductList) fill the grid.
        backend.route("/bd-marketing/api/activity/getCartData", (form, sid) -> {
            JsonObject list = new JsonObject();
            list.add("list", data.getAsJsonArray("activities"));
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
            for (CartStore.Item item : itemsOf(type)) {
                JsonObject p = product(item.itemCode);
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

    /** The cart as the older API gives it: one entry per group with its lines, prices in fen. */
    private JsonArray olderCart() {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            JsonArray lines = new JsonArray();
            for (CartStore.Item item : itemsOf(type)) {
                JsonObject p = product(item.itemCode);
                JsonObject line = new JsonObject();
                line.addProperty("pid", item.itemCode);
                line.addProperty("name", item.title);
                line.addProperty("price", item.price.movePointRight(2).toBigInteger().toString());
                line.addProperty("num", String.valueOf(item.count));
                line.addProperty("maxbuy", String.valueOf(p == null ? 99 : p.get("maxBuy").getAsInt()));
                line.addProperty("depotid", type);
                lines.add(line);
            }
            if (lines.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("depotid", type);
            group.addProperty("depotName", g.getAsJsonObject().get("name").getAsString());
            group.add("cartProducts", lines);
            groups.add(group);
        }
        return groups;
    }

    /** The cart's lines whose product belongs to the group of that type (unknown products: mainland). */
    private List<CartStore.Item> itemsOf(String type) {
        List<CartStore.Item> items = new ArrayList<CartStore.Item>();
        synchronized (CartStore.get()) {
            for (CartStore.Item item : CartStore.get().items) {
                JsonObject p = product(item.itemCode);
                if (type.equals(p == null ? "mainland" : p.get("type").getAsString())) items.add(item);
            }
        }
        return items;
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
