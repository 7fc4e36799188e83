/*
 * Stand-in for the shop's product search endpoints (bd-product) and the feedback on a product the
 * search didn't find: the searches filter, sort and page the Catalogue's products (in the newer
 * shape, prices in yuan); search-data.json names the small categories recommended under "no
 * result"; submitted feedback is kept in memory (the images come through WebRoutes' upload).
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class SearchRoutes {
    private final List<JsonObject> products = new ArrayList<JsonObject>();
    private final JsonObject data = ShopBackend.data("search-data.json");
    /** Submitted feedback on products the search didn't find: {content, picList}. */
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** The routes of the backend started last, for the tests to look into its store. */
    public static volatile SearchRoutes installed;

    public SearchRoutes(ShopBackend backend) {
        installed = this;
        for (JsonObject p : Catalogue.products()) {
            JsonObject item = Catalogue.newer(p);
            if (p.has("coupons")) item.add("coupons", p.get("coupons"));
            products.add(item);
        }
        backend.route("/bd-product/api/item/searchItemList", (form, sid) -> {
            String text = form.get("qryText");
            String coupon = form.get("couponCode");
            String activity = form.get("activityId");
            return page(form, p -> (empty(text) || p.get("itemTitle").getAsString().toLowerCase().contains(text.toLowerCase()))
                    && (empty(coupon) || has(p, "coupons", coupon))
                    && (empty(activity) || has(p, "activities", activity)));
        });
        backend.route("/bd-product/api/item/itemList", (form, sid) -> {
            String categ = form.get("categId");
            String second = form.get("secondCategId");
            return page(form, p -> (empty(categ) || categ.equals(p.get("categId").getAsString()))
                    && (empty(second) || second.equals(p.get("secondCategId").getAsString())));
        });
        backend.route("/bd-product/api/item/linkWord", (form, sid) -> {
            String word = form.get("linkWord") == null ? "" : form.get("linkWord").toLowerCase();
            Set<String> words = new LinkedHashSet<String>();
            for (JsonObject p : products) {
                String title = p.get("itemTitle").getAsString();
                int at = title.indexOf(" No.");
                String stem = at > 0 ? title.substring(0, at) : title;
                if (!word.isEmpty() && stem.toLowerCase().contains(word)) words.add(stem);
            }
            JsonArray list = new JsonArray();
            for (String w : words) list.add(w);
            return ShopBackend.ok(list);
        });
        backend.route("/bd-user/api/recommend/productRecommend", (form, sid) -> {
            JsonObject answer = page(form, p -> p.get("inventory").getAsInt() > 0);
            answer.getAsJsonObject("data").add("itemSecondCategList", recommendCategories());
            return answer;
        });
        backend.route("/bd-product/api/recommend/productFeedBack", (form, sid) -> {
            JsonObject params = empty(form.get("params")) ? new JsonObject()
                    : new JsonParser().parse(form.get("params")).getAsJsonObject();
            if (!params.has("content") || params.get("content").getAsString().trim().isEmpty()) {
                return fail("Please describe the product");
            }
            feedback.add(params);
            JsonObject answer = ShopBackend.ok(null);
            answer.addProperty("desc", "Thank you for your feedback");
            return answer;
        });
    }

    /** The small categories recommended under "no result", in the shape of the newer search. */
    private JsonArray recommendCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommendCategories")) {
            JsonObject small = Catalogue.smallCategory(id.getAsInt());
            JsonObject category = new JsonObject();
            category.add("categName", small.get("funname"));
            category.add("parentCategId", small.get("parentCid"));
            category.add("scid", small.get("funid"));
            category.addProperty("logourl", "");
            category.addProperty("sequence", String.valueOf(list.size() + 1));
            list.add(category);
        }
        return list;
    }

    /** The products that pass the filter and the scope, sorted as asked, from startNum on. */
    private JsonObject page(Map<String, String> form, Predicate<JsonObject> filter) {
        String scope = form.get("scope");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : products) {
            if (filter.test(p) && (empty(scope) || "ALL".equals(scope) || scope.equals(p.get("region").getAsString()))) {
                found.add(p);
            }
        }
        String sort = form.get("sortType");
        Comparator<JsonObject> order = null;
        if ("PRICEUP".equals(sort)) order = Comparator.comparingDouble(p -> p.get("salePrice").getAsDouble());
        else if ("PRICEDOWN".equals(sort)) order = Comparator.comparingDouble(p -> -p.get("salePrice").getAsDouble());
        else if ("SALESVOLUME".equals(sort)) order = Comparator.comparingInt(p -> -p.get("sales").getAsInt());
        if (order != null) found.sort(order);
        int start = number(form.get("startNum"), 0);
        // The app's search calls name the page size "pageSzie".
        int size = number(form.containsKey("pageSzie") ? form.get("pageSzie") : form.get("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) list.add(found.get(i));
        JsonObject page = new JsonObject();
        // The offset of the next page.
        page.addProperty("startNum", start + list.size());
        page.add("list", list);
        return ShopBackend.ok(page);
    }

    private static boolean has(JsonObject p, String field, String value) {
        if (!p.has(field)) return false;
        for (JsonElement e : p.getAsJsonArray(field)) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonObject fail(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 2001);
        answer.addProperty("desc", desc);
        return answer;
    }
}
