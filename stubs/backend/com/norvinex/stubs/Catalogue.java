/*
 * The stand-in's one catalogue (stubs/backend-data/catalogue.json), which every list, search,
 * detail, cart and order of the stand-in reads: the category tree (numeric ids, each small
 * category under its big one), the brands and the products. A product is kept once, with its
 * price in yuan; each API gets it in the shape and unit its code reads: the newer API in yuan,
 * the older API in fen. The products of one title are one product in several options (their
 * "options" tell them apart), which the older detail offers as its catena.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {
    private static final JsonObject DATA = ShopBackend.data("catalogue.json");
    private static final Map<String, JsonObject> PRODUCTS = new LinkedHashMap<String, JsonObject>();

    static {
        for (JsonElement p : DATA.getAsJsonArray("products")) {
            PRODUCTS.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
        }
    }

    private Catalogue() {
    }

    /** The product of that id, or null. */
    public static JsonObject product(String id) {
        return id == null ? null : PRODUCTS.get(id);
    }

    /** All products, in the catalogue's order. */
    public static List<JsonObject> products() {
        return new ArrayList<JsonObject>(PRODUCTS.values());
    }

    public static BigDecimal price(JsonObject p) {
        return p.get("price").getAsBigDecimal();
    }

    public static String title(JsonObject p) {
        return p.get("title").getAsString();
    }

    public static int stock(JsonObject p) {
        return p.get("stock").getAsInt();
    }

    /** Yuan as whole fen, the older API's unit: 39.00 gives "3900". */
    public static String fen(BigDecimal yuan) {
        return yuan.movePointRight(2).toBigInteger().toString();
    }

    private static String text(JsonObject p, String key, String otherwise) {
        return p.has(key) ? p.get(key).getAsString() : otherwise;
    }

    private static String logo(JsonObject p) {
        return text(p, "logo", "http://img.example/" + p.get("id").getAsString() + ".png");
    }

    /** The big categories with their small ones, in the older shape (queryCategory.jsp). */
    public static JsonArray categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.addProperty("logourl", "");
            category.addProperty("logourl2", "");
            for (JsonElement f : category.getAsJsonArray("flist")) f.getAsJsonObject().addProperty("logourl", "");
            list.add(category);
        }
        return list;
    }

    /** The small category of that id with its big one's id (parentCid), or null. */
    public static JsonObject smallCategory(int funid) {
        for (JsonElement e : DATA.getAsJsonArray("categories")) {
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("flist")) {
                if (f.getAsJsonObject().get("funid").getAsInt() == funid) {
                    JsonObject small = f.getAsJsonObject().deepCopy();
                    small.add("parentCid", e.getAsJsonObject().get("cid"));
                    return small;
                }
            }
        }
        return null;
    }

    /** The brands in the older shape (productBrand.jsp). */
    public static JsonArray brands() {
        JsonArray list = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject().deepCopy();
            brand.add("ename", brand.get("name"));
            brand.addProperty("logourl", "");
            brand.addProperty("isshow", "1");
            list.add(brand);
        }
        return list;
    }

    /** A product as the newer API lists it (home, search, picker): prices in yuan. */
    public static JsonObject newer(JsonObject p) {
        JsonObject item = new JsonObject();
        item.add("itemCode", p.get("id"));
        item.add("itemTitle", p.get("title"));
        item.addProperty("itemLogoUrl", logo(p));
        item.add("country", p.get("origin"));
        item.addProperty("salePrice", price(p));
        item.add("inventory", p.get("stock"));
        item.add("maxBuyCount", p.get("stock"));
        item.addProperty("sales", p.has("sales") ? p.get("sales").getAsInt() : 0);
        item.addProperty("region", text(p, "region", ""));
        item.add("categId", p.get("cid"));
        item.add("secondCategId", p.get("funid"));
        return item;
    }

    /** A product as the older API lists it (category, search, channel, favourite and cart lists): prices in fen. */
    public static JsonObject older(JsonObject p) {
        JsonObject item = new JsonObject();
        item.add("pid", p.get("id"));
        item.add("name", p.get("title"));
        item.add("title_v2", p.get("title"));
        if (subtitle(p) != null) item.addProperty("subtitle_v2", subtitle(p));
        item.addProperty("logourl", logo(p));
        item.addProperty("price", fen(price(p)));
        item.addProperty("referance_price", fen(p.has("was") ? p.get("was").getAsBigDecimal() : price(p)));
        item.addProperty("maxbuy", String.valueOf(stock(p)));
        item.addProperty("status", "1");
        item.add("origin", p.get("origin"));
        item.addProperty("depotName", text(p, "depot", ""));
        item.addProperty("cid", p.get("cid").getAsString());
        item.addProperty("funid", p.get("funid").getAsString());
        item.addProperty("brandid", text(p, "brand", ""));
        return item;
    }

    /** The older detail's productExt: the older list shape with the options, text and pictures. */
    public static JsonObject detail(JsonObject p) {
        JsonObject ext = older(p);
        ext.remove("brandid"); // the detail reads a brand id as a number, and the brands' ids are not
        ext.addProperty("isact", 0);
        ext.addProperty("issingle", 0);
        ext.addProperty("catenaId", catenaId(p));
        ext.addProperty("catenaSkuValueId", skuValueId(p));
        ext.addProperty("descword", text(p, "about", title(p)));
        ext.addProperty("arriveDays", "3");
        JsonArray pics = new JsonArray();
        if (p.has("pics")) pics = p.getAsJsonArray("pics").deepCopy();
        else pics.add(logo(p));
        ext.add("detailpics", pics);
        return ext;
    }

    /** The product's display line, its title with its size or other option values ("Wildflower honey
     *  250 g", "Linen Shirt Red, M"); null (absent) when the title already names them ("Manuka honey 250g"). */
    private static String subtitle(JsonObject p) {
        StringBuilder values = new StringBuilder();
        boolean named = true;
        for (Map.Entry<String, JsonElement> option : p.getAsJsonObject("options").entrySet()) {
            String value = option.getValue().getAsString();
            values.append(values.length() == 0 ? "" : ", ").append(value);
            named &= title(p).replace(" ", "").toLowerCase().contains(value.replace(" ", "").toLowerCase());
        }
        return named ? null : title(p) + " " + values;
    }

    /** The products of that product's title: its options. */
    private static List<JsonObject> family(JsonObject p) {
        List<JsonObject> family = new ArrayList<JsonObject>();
        for (JsonObject other : PRODUCTS.values()) if (title(other).equals(title(p))) family.add(other);
        return family;
    }

    /** The catena's id: the place of its first product in the catalogue, from 1. */
    private static int catenaId(JsonObject p) {
        return new ArrayList<JsonObject>(PRODUCTS.values()).indexOf(family(p).get(0)) + 1;
    }

    /** Each option name with its values, in the order the family's products first show them. */
    private static Map<String, List<String>> optionValues(JsonObject p) {
        Map<String, List<String>> names = new LinkedHashMap<String, List<String>>();
        for (JsonObject member : family(p)) {
            for (Map.Entry<String, JsonElement> option : member.getAsJsonObject("options").entrySet()) {
                List<String> values = names.computeIfAbsent(option.getKey(), k -> new ArrayList<String>());
                if (!values.contains(option.getValue().getAsString())) values.add(option.getValue().getAsString());
            }
        }
        return names;
    }

    /** The ids of the product's option values, joined by "_": the n-th name's m-th value is n*100+m (from 1). */
    private static String skuValueId(JsonObject p) {
        StringBuilder ids = new StringBuilder();
        int n = 1;
        for (Map.Entry<String, List<String>> name : optionValues(p).entrySet()) {
            int m = name.getValue().indexOf(p.getAsJsonObject("options").get(name.getKey()).getAsString()) + 1;
            ids.append(ids.length() == 0 ? "" : "_").append(n * 100 + m);
            n++;
        }
        return ids.toString();
    }

    /** The catena of that id (getProductCatenaById.jsp): its option names and values, and which
     *  product each combination of values is; null if no product has it. */
    public static JsonObject catena(int id) {
        List<JsonObject> all = new ArrayList<JsonObject>(PRODUCTS.values());
        if (id < 1 || id > all.size()) return null;
        JsonObject first = all.get(id - 1);
        if (catenaId(first) != id) return null;
        JsonArray names = new JsonArray();
        int n = 1;
        for (Map.Entry<String, List<String>> name : optionValues(first).entrySet()) {
            JsonArray values = new JsonArray();
            for (int m = 1; m <= name.getValue().size(); m++) {
                JsonObject value = new JsonObject();
                value.addProperty("id", n * 100 + m);
                value.addProperty("skuValue", name.getValue().get(m - 1));
                value.addProperty("skuNameId", n);
                values.add(value);
            }
            JsonObject skuName = new JsonObject();
            skuName.addProperty("id", n);
            skuName.add("categoryId", first.get("cid"));
            skuName.addProperty("skuName", name.getKey());
            skuName.add("skuValueList", values);
            names.add(skuName);
            n++;
        }
        JsonObject catena = new JsonObject();
        catena.addProperty("id", id);
        catena.add("name", first.get("title"));
        catena.add("skuNameList", names);
        JsonObject value = new JsonObject();
        for (JsonObject member : family(first)) value.addProperty(skuValueId(member), member.get("id").getAsString());
        JsonObject obj = new JsonObject();
        obj.add("catena", catena);
        obj.add("value", value);
        return obj;
    }
}
