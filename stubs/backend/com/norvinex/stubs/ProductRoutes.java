/*
 * The product detail's endpoints on the older API (answers {errCode, errMsg, obj}; errCode 0 is
 * success), from the Catalogue, prices in fen: a product's detail, its catena's options and which
 * product each combination is, related products (the others of its category), favourites (add,
 * remove, the account's list), adding to the session's cart with the stock check, the cart's
 * count, the products the older cart recommends (the catalogue, paged) and short share links.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductRoutes {
    /** Errors of the older API (Http.ERROR_CODE_101: more than may be bought). */
    public static final int TOO_MANY = 101;
    public static final int BAD_PARAMS = 600;
    public static final int NOT_LOGGED_IN = 100;

    private final ShopBackend backend;
    /** Favourite product ids by owner (a session's are its account's: ShopBackend.ownerOf). */
    private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
    private final List<String> shortUrls = Collections.synchronizedList(new ArrayList<String>());

    public ProductRoutes(ShopBackend backend) {
        this.backend = backend;
        backend.route("/api/product/queryProductById.jsp", (form, sid) -> detail(form.get("pid"), sid));
        backend.route("/api/product/getProductCatenaById.jsp", (form, sid) -> catena(form.get("catenaid")));
        backend.route("/api/product/queryRelevanceProduct.jsp", (form, sid) -> related(form.get("pid")));
        backend.route("/api/user/favorite.jsp", (form, sid) -> favorite(form, sid));
        backend.route("/api/cart/add.jsp", (form, sid) -> addToCart(form.get("pid"), form.get("num"), sid));
        backend.route("/api/cart/getTotalCount.jsp", (form, sid) -> old(new JsonPrimitive(String.valueOf(backend.cartOf(sid).count()))));
        backend.route("/api/cart/cartrecommend.jsp", (form, sid) -> recommended(form));
        backend.route("/api/mappingrelation/getShortUrl.jsp", (form, sid) -> shortUrl(form.get("longurl")));
    }

    /** An older-API answer: errCode 0 with obj. */
    public static JsonObject old(JsonElement obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 0);
        answer.addProperty("errMsg", "");
        answer.add("obj", obj);
        return answer;
    }

    public static JsonObject oldError(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", code);
        answer.addProperty("errMsg", msg);
        return answer;
    }

    /** The long link that a short link made here stands for, or null. */
    public String longUrl(String shortUrl) {
        int slash = shortUrl.lastIndexOf('/');
        try {
            return shortUrls.get(Integer.parseInt(shortUrl.substring(slash + 1)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized JsonObject detail(String pid, String sid) {
        JsonObject product = Catalogue.product(pid);
        if (product == null) return oldError(BAD_PARAMS, "no such product: " + pid);
        JsonObject obj = new JsonObject();
        obj.add("productExt", Catalogue.detail(product));
        obj.addProperty("favorited", String.valueOf(favouritesOf(sid).contains(pid)));
        obj.addProperty("newProperty", 0);
        obj.addProperty("sales_rate", "0");
        return old(obj);
    }

    private JsonObject catena(String id) {
        JsonObject catena;
        try {
            catena = Catalogue.catena(Integer.parseInt(id));
        } catch (RuntimeException e) {
            catena = null;
        }
        return catena == null ? oldError(BAD_PARAMS, "no such catena: " + id) : old(catena);
    }

    /** The other products of the product's category. */
    private JsonObject related(String pid) {
        JsonObject product = Catalogue.product(pid);
        if (product == null) return oldError(BAD_PARAMS, "no such product: " + pid);
        JsonArray list = new JsonArray();
        for (JsonObject other : Catalogue.products()) {
            if (other == product || !other.get("cid").equals(product.get("cid"))) continue;
            JsonObject p = Catalogue.older(other);
            JsonObject item = new JsonObject();
            for (String key : new String[] {"pid", "name", "logourl", "maxbuy", "depotName", "title_v2", "subtitle_v2", "origin"}) {
                item.add(key, p.get(key));
            }
            item.addProperty("price", Float.parseFloat(p.get("price").getAsString()));
            item.addProperty("status", Integer.parseInt(p.get("status").getAsString()));
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", 1);
        page.addProperty("pageSize", 10);
        page.addProperty("totalNum", list.size());
        page.addProperty("pages", 1);
        page.add("list", list);
        return old(page);
    }

    /** Page pageNo (1-based) of pageSize catalogue products, as the older cart's hot products. */
    private JsonObject recommended(Map<String, String> form) {
        int pageNo = Integer.parseInt(form.get("pageNo"));
        int pageSize = Integer.parseInt(form.get("pageSize"));
        JsonArray all = new JsonArray();
        for (JsonObject product : Catalogue.products()) all.add(Catalogue.older(product));
        JsonObject hot = ShopBackend.page(all, pageNo, pageSize);
        JsonObject obj = new JsonObject();
        obj.add("hotproduct", hot);
        return old(obj);
    }

    private synchronized Set<String> favouritesOf(String sid) {
        return favourites.computeIfAbsent(backend.ownerOf(sid), owner -> new java.util.LinkedHashSet<String>());
    }

    private synchronized JsonObject favorite(Map<String, String> form, String sid) {
        if (sid == null || !backend.sessions.contains(sid)) return oldError(NOT_LOGGED_IN, "please log in");
        String pid = form.get("pid");
        String op = form.get("op");
        JsonObject obj = new JsonObject();
        if ("1".equals(op) || "2".equals(op)) {
            if (Catalogue.product(pid) == null) return oldError(BAD_PARAMS, "no such product: " + pid);
            boolean add = "1".equals(op);
            boolean changed = add ? favouritesOf(sid).add(pid) : favouritesOf(sid).remove(pid);
            obj.addProperty(add ? "favorite" : "delFavorite", changed);
            return old(obj);
        }
        if ("3".equals(op)) { // the account's favourites, paged by pageNo (from 1) and pageSize
            int size = Integer.parseInt(form.get("pageSize"));
            List<String> pids = new ArrayList<String>(favouritesOf(sid));
            JsonArray list = new JsonArray();
            int from = (Integer.parseInt(form.get("pageNo")) - 1) * size;
            for (int i = from; i >= 0 && i < pids.size() && i < from + size; i++) {
                JsonObject p = Catalogue.older(Catalogue.product(pids.get(i))), item = new JsonObject();
                for (String key : new String[] {"pid", "name", "logourl", "price", "depotName", "origin"}) item.add(key, p.get(key));
                list.add(item);
            }
            obj.addProperty("pageNo", form.get("pageNo"));
            obj.addProperty("pageSize", form.get("pageSize"));
            obj.addProperty("totalNum", String.valueOf(pids.size()));
            obj.add("productList", list);
            return old(obj);
        }
        return oldError(BAD_PARAMS, "unknown op: " + op);
    }

    /** Whether that session's account has that product among its favourites. */
    public synchronized boolean isFavourite(String sid, String pid) {
        return favouritesOf(sid).contains(pid);
    }

    private synchronized JsonObject addToCart(String pid, String num, String sid) {
        JsonObject product = Catalogue.product(pid);
        int count;
        try {
            count = Integer.parseInt(num);
        } catch (RuntimeException e) {
            count = 0;
        }
        if (product == null || count <= 0) return oldError(BAD_PARAMS, "bad product or count");
        CartStore cart = backend.cartOf(sid);
        int stock = Catalogue.stock(product);
        if (cart.count(pid) + count > stock) return oldError(TOO_MANY, "only " + stock + " left");
        cart.add(pid, Catalogue.title(product), Catalogue.price(product), count);
        return old(new JsonPrimitive(String.valueOf(cart.count())));
    }

    private JsonObject shortUrl(String longUrl) {
        if (longUrl == null || longUrl.isEmpty()) return oldError(BAD_PARAMS, "no url");
        int index;
        synchronized (shortUrls) {
            index = shortUrls.indexOf(longUrl);
            if (index < 0) {
                shortUrls.add(longUrl);
                index = shortUrls.size() - 1;
            }
        }
        return old(new JsonPrimitive("http://127.0.0.1:" + backend.port() + "/s/" + index));
    }
}
