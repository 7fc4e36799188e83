/*
 * Stand-in for the home page's part of the shop backend: the floors of the home page, the product
 * list of an activity (paged by startNum/pageSize; the older API's by pageNo), the hot-search words and the ad slots, from
 * stubs/backend-data/home-data.json, whose activities name their products in the Catalogue. Tests
 * may change the in-memory state (floors, products).
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class HomeRoutes {
    /** The home page's floors, in order. */
    public final JsonArray floors;
    /** Each activity's products (their ids in the Catalogue), by activity id. */
    public final JsonObject activities;
    public final JsonArray hotWords;
    public final JsonArray ads;

    public HomeRoutes(ShopBackend backend) {
        JsonObject data = ShopBackend.data("home-data.json");
        floors = data.getAsJsonArray("floors");
        activities = data.getAsJsonObject("activities");
        hotWords = data.getAsJsonArray("hotWords");
        ads = data.getAsJsonArray("ads");
        backend.route("/bd-marketing/api/channel/getNewHeadPageData", (form, sid) -> {
            JsonObject page = new JsonObject();
            page.add("list", floors);
            return ShopBackend.ok(page);
        });
        backend.route("/bd-marketing/api/activity/getProductList", (form, sid) -> productPage(form));
        backend.route("/api/product/getProductList.jsp", (form, sid) -> olderProductPage(form));
        backend.route("/bd-product/api/item/hotSearch", (form, sid) -> ShopBackend.ok(hotWords));
        backend.route("/bd-content/api/advertlocation/getAdvertLocal", (form, sid) -> {
            for (JsonElement ad : ads) {
                if (String.valueOf(ad.getAsJsonObject().get("showType").getAsInt()).equals(form.get("showType"))) {
                    return ShopBackend.ok(ad);
                }
            }
            return ShopBackend.ok(null);
        });
    }

    /** One page of the activity's products; startNum of the answer is where the next page starts. */
    private JsonObject productPage(Map<String, String> form) {
        JsonArray all = activities.has(form.get("activityId"))
                ? activities.getAsJsonArray(form.get("activityId")) : new JsonArray();
        int start = number(form.get("startNum"), 0);
        int size = number(form.get("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) {
            list.add(Catalogue.newer(Catalogue.product(all.get(i).getAsString())));
        }
        JsonObject page = new JsonObject();
        page.addProperty("startNum", start + list.size());
        page.add("list", list);
        return ShopBackend.ok(page);
    }

    /** The older API's page (pageNo from 1) of the activity's products, in the older product shape (fen). */
    private JsonObject olderProductPage(Map<String, String> form) {
        JsonArray all = activities.has(form.get("actid")) ? activities.getAsJsonArray(form.get("actid")) : new JsonArray();
        int pageNo = number(form.get("pageNo"), 1);
        int size = number(form.get("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) {
            list.add(Catalogue.older(Catalogue.product(all.get(i).getAsString())));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNo", pageNo);
        obj.addProperty("pageSize", size);
        obj.addProperty("totalNum", all.size());
        obj.add("productList", list);
        return SortRoutes.older(obj);
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
