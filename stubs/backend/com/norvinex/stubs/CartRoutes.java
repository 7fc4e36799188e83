/*
 * The cart's endpoints, each on the session's cart (the logged-in user's, or a guest session's
 * own): the cart page grouped by where the goods ship from (cart-data.json's groups, by the
 * products' region), the count, quantity changes (0 removes a line), selection and the
 * recommendation blocks under an empty cart (cart-data.json's activities: a banner, then the
 * activity whose products fill the grid). The older cart (loopj, CartView) reads the same cart in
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
        backend.route("/bd-product/api/cart/showCartPage", (form, sid) -> ShopBackend.ok(cartPage(sid)));
        backend.route("/bd-product/api/cart/selectAction", (form, sid) -> {
            JSONArray lines = JSON.parseArray(form.get("params"));
            for (int i = 0; i < lines.size(); i++) {
                CartStore.Item item = backend.cartOf(sid).find(lines.getJSONObject(i).getString("cid"));
                if (item != null) item.selected = "Y".equals(lines.getJSONObject(i).getString("selectFlag"));
            }
            return ShopBackend.ok(cartPage(sid));
        });
        backend.route("/bd-product/api/cart/updateCart", (form, sid) -> {
            CartStore.Item item = backend.cartOf(sid).find(form.get("cid"));
            int num = Integer.parseInt(form.get("num"));
            if (item != null && num <= 0) {
                backend.cartOf(sid).remove(item.itemCode);
            } else if (item != null) {
                item.count = num;
            }
            return ShopBackend.ok(cartPage(sid));
        });
        backend.route("/bd-product/api/cart/getCartCount", (form, sid) -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", backend.cartOf(sid).count());
            return ShopBackend.ok(count);
        });
        backend.route("/api/cart/showCartPage.jsp", (form, sid) -> SortRoutes.older(olderCart(sid)));
        backend.route("/api/cart/set.jsp", (form, sid) -> {
            int num = Integer.parseInt(form.get("num"));
            CartStore.Item item = backend.cartOf(sid).find(form.get("pid"));
            if (item != null && num <= 0) {
                backend.cartOf(sid).remove(item.itemCode);
            } else if (item != null) {
                item.count = num;
            }
            return SortRoutes.older(olderCart(sid));
        });
        // The banner block, then the block whose activity's products (getProductList) fill the grid.
        backend.route("/bd-marketing/api/activity/getCartData", (form, sid) -> {
            JsonObject list = new JsonObject();
            list.add("list", data.getAsJsonArray("activities"));
            return ShopBackend.ok(list);
        });
    }

    /** Puts the seeded account's cart back to the data file's lines. */
    public void reset() {
        CartStore.get().clear();
        for (JsonElement line : data.getAsJsonArray("cart")) {
            JsonObject product = product(line.getAsJsonObject().get("itemCode").getAsString());
            CartStore.get().add(product.get("id").getAsString(), Catalogue.title(product),
                    Catalogue.price(product), line.getAsJsonObject().get("count").getAsInt());
        }
    }

    /** The catalogue's entry of that item (its title, price and stock), or null. */
    public JsonObject product(String itemCode) {
        return Catalogue.product(itemCode);
    }

    private JsonObject cartPage(String sid) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            JsonArray lines = new JsonArray();
            for (CartStore.Item item : itemsOf(sid, g.getAsJsonObject())) {
                JsonObject p = product(item.itemCode);
                JsonObject line = new JsonObject();
                line.addProperty("cid", item.itemCode);
                line.addProperty("itemCode", item.itemCode);
                line.addProperty("itemTitle", item.title);
                line.addProperty("selectFlag", item.selected ? "Y" : "N");
                line.addProperty("num", item.count);
                line.addProperty("salePrice", item.price);
                line.addProperty("addPrice", item.price);
                line.addProperty("inventory", p == null ? 99 : Catalogue.stock(p));
                line.addProperty("maxBuy", p == null ? 99 : Catalogue.stock(p));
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
    private JsonArray olderCart(String sid) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            JsonArray lines = new JsonArray();
            for (CartStore.Item item : itemsOf(sid, g.getAsJsonObject())) {
                JsonObject p = product(item.itemCode);
                JsonObject line = new JsonObject();
                line.addProperty("pid", item.itemCode);
                line.addProperty("name", item.title);
                line.addProperty("price", Catalogue.fen(item.price));
                line.addProperty("num", String.valueOf(item.count));
                line.addProperty("maxbuy", String.valueOf(p == null ? 99 : Catalogue.stock(p)));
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

    /** The session's cart lines that belong to the group: those of products from the group's region;
     *  a group without a region takes the rest. */
    private List<CartStore.Item> itemsOf(String sid, JsonObject group) {
        String region = group.has("region") ? group.get("region").getAsString() : null;
        List<CartStore.Item> items = new ArrayList<CartStore.Item>();
        CartStore cart = backend.cartOf(sid);
        synchronized (cart) {
            for (CartStore.Item item : cart.items) {
                JsonObject p = product(item.itemCode);
                String from = p == null || !p.has("region") ? null : p.get("region").getAsString();
                if (region == null ? !regions().contains(from) : region.equals(from)) items.add(item);
            }
        }
        return items;
    }

    /** The regions that have a group of their own. */
    private List<String> regions() {
        List<String> regions = new ArrayList<String>();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().has("region")) regions.add(g.getAsJsonObject().get("region").getAsString());
        }
        return regions;
    }

    /** Total of the seeded account's selected lines' price × count. */
    public BigDecimal selectedTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (CartStore.Item item : CartStore.get().items) {
            if (item.selected) total = total.add(item.price.multiply(BigDecimal.valueOf(item.count)));
        }
        return total;
    }
}
