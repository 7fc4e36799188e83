/*
 * Stand-in for the older (loopj) API's catalogue endpoints that the sort tab, the category and
 * product lists and the older search call, under the older base URL + "api/". Answers have the
 * older shape: errCode (0 = success), errMsg and obj, prices in fen. Everything is worked out from
 * the Catalogue (big categories with their small ones, brands, products); sort-data.json holds
 * the brand page's link and the hot-search words.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class SortRoutes {
    private final JsonObject data = ShopBackend.data("sort-data.json");
    private final JsonArray products = new JsonArray();
    private final ShopBackend backend;

    public SortRoutes(ShopBackend backend) {
        this.backend = backend;
        for (JsonObject p : Catalogue.products()) products.add(Catalogue.older(p));
        backend.route("/api/main/queryCategory.jsp", (form, sid) -> older(Catalogue.categories()));
        backend.route("/api/product/productBrand.jsp", (form, sid) -> brands(form));
        backend.route("/api/product/queryProductList.jsp", (form, sid) -> search(form));
        backend.route("/api/product/queryProductByFuncId.jsp", (form, sid) -> {
            JsonObject obj = new JsonObject();
            obj.add("productList", page(filter(form), form).getAsJsonArray("list"));
            return older(obj);
        });
        backend.route("/api/main/queryChannelHome.jsp", (form, sid) -> channel(form));
        backend.route("/api/main/dutyFreePage.jsp", (form, sid) -> depotPage("Bonded depot", form));
        backend.route("/api/main/overseasPage.jsp", (form, sid) -> depotPage("Overseas depot", form));
        backend.route("/brand.html", (form, sid) -> brandPage(form));
        backend.route("/api/product/getHotSearch.jsp", (form, sid) -> older(data.getAsJsonArray("hotSearch")));
    }

    /** An older API's success answer. */
    public static JsonObject older(JsonElement obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 0);
        answer.addProperty("errMsg", "");
        answer.add("obj", obj);
        return answer;
    }

    /** A page of brands and the link prefix that a brand's id completes to its products page. */
    private JsonObject brands(Map<String, String> form) {
        JsonObject obj = page(Catalogue.brands(), form);
        obj.addProperty("actlink", "http://127.0.0.1:" + backend.port() + "/" + data.get("brandPage").getAsString());
        return older(obj);
    }

    /** A category's channel page: its small categories and a page of its products. */
    private JsonObject channel(Map<String, String> form) {
        JsonArray funcs = new JsonArray();
        for (JsonElement e : Catalogue.categories()) {
            JsonObject category = e.getAsJsonObject();
            if (!category.get("cid").getAsString().equals(value(form, "categoryId"))) continue;
            for (JsonElement f : category.getAsJsonArray("flist")) {
                JsonObject func = f.getAsJsonObject().deepCopy();
                func.add("categoryId", category.get("cid"));
                funcs.add(func);
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("activityList", new JsonArray());
        obj.add("productList", page(filter(form), form).getAsJsonArray("list"));
        obj.add("funcList", funcs);
        return older(obj);
    }

    /**
     * The duty-free or overseas channel's page: on page 1 one product block (mtype 10, its list a
     * JSON text) of the products kept in that depot; later pages are empty.
     */
    private JsonObject depotPage(String depot, Map<String, String> form) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : products) {
            if (depot.equals(e.getAsJsonObject().get("depotName").getAsString())) kept.add(e);
        }
        JsonObject block = new JsonObject();
        block.addProperty("mtype", "10");
        JsonObject productList = new JsonObject();
        productList.add("productList", kept);
        block.addProperty("list", productList.toString());
        JsonArray list = new JsonArray();
        if ("1".equals(form.getOrDefault("pageNo", "1"))) list.add(block);
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNo", Integer.parseInt(form.getOrDefault("pageNo", "1")));
        obj.addProperty("pages", 1);
        obj.addProperty("totalNum", 1);
        obj.add("list", list);
        return older(obj);
    }

    /** The brand's products page (brandPage + brand id): a small HTML list of its products' names. */
    private JsonObject brandPage(Map<String, String> form) {
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (JsonElement e : filter(form)) {
            html.append("<li>").append(e.getAsJsonObject().get("name").getAsString()).append("</li>");
        }
        JsonObject page = new JsonObject();
        page.addProperty(ShopBackend.RAW_BODY, java.util.Base64.getEncoder().encodeToString(
                html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        page.addProperty("contentType", "text/html; charset=utf-8");
        return page;
    }

    private JsonObject search(Map<String, String> form) {
        return older(page(filter(form), form));
    }

    /** The products matching the form's words (qryText), category (categoryId, funcId) and brand. */
    private JsonArray filter(Map<String, String> form) {
        String text = value(form, "qryText").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            boolean words = true;
            for (String word : text.split("\\s+")) {
                words &= p.get("name").getAsString().toLowerCase().contains(word);
            }
            if (words && matches(p, "cid", value(form, "categoryId")) && matches(p, "funid", value(form, "funcId"))
                    && matches(p, "brandid", value(form, "brandId"))) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject product, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals(product.get(field).getAsString());
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    /** Page pageNo (1-based) of pageSize items, with the total count. */
    private static JsonObject page(JsonArray all, Map<String, String> form) {
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        int pageSize = Integer.parseInt(form.getOrDefault("pageSize", "10"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNo", pageNo);
        obj.addProperty("pageSize", pageSize);
        obj.addProperty("totalNum", all.size());
        obj.add("list", list);
        return obj;
    }
}
