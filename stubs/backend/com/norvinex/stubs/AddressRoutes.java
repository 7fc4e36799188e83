package com.norvinex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each account's delivery addresses (the seeded account's from address-data.json; a session's are
 * its account's, ShopBackend.ownerOf), the store that the address screens and both checkouts read: list, add, update, delete, set the default (one at a time; the first
 * address added, or the first left when the default goes, becomes it) and an address's ID card,
 * which checkout asks for before cross-border goods go to an address without one.
 * The older screens (loopj, api/addr/*.jsp) get the older shape (errCode/errMsg/obj, province and
 * city names, defaultAddress 1 or 0), the newer code (bd-user/api/addr) AddrItem's (names and ids,
 * isdefault Y or N). Regions are named from the backend's own table, by the ids the picker sends.
 */
public class AddressRoutes {
    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("address-data.json");
    /** Each owner's addresses in the newer shape, oldest first. */
    private final Map<String, List<JsonObject>> books = new java.util.HashMap<String, List<JsonObject>>();
    private long nextAid;

    public AddressRoutes(ShopBackend backend) {
        this.backend = backend;
        reset();
        backend.route("/api/addr/getAddrList.jsp", (form, sid) -> older(sid, () -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : all(sid)) list.add(older(a));
            return list;
        }));
        backend.route("/api/addr/addAddr.jsp", (form, sid) -> older(sid, () -> {
            String error = invalid(form);
            if (error != null) return error(error);
            JsonObject a = new JsonObject();
            synchronized (this) {
                a.addProperty("aid", nextAid++);
                a.addProperty("isdefault", defaultAddress(sid) == null ? "Y" : "N");
                fill(a, form);
                book(sid).add(a);
            }
            return new JsonPrimitive(a.get("aid").getAsString());
        }));
        backend.route("/api/addr/updateAddr.jsp", (form, sid) -> older(sid, () -> {
            JsonObject a = find(sid, form.get("aid"));
            String error = a == null ? "no such address" : invalid(form);
            if (error != null) return error(error);
            fill(a, form);
            return a.get("aid");
        }));
        backend.route("/api/addr/removeOneAddr.jsp", (form, sid) -> older(sid, () -> {
            JsonObject a = find(sid, form.get("aid"));
            if (a == null) return error("no such address");
            synchronized (this) {
                List<JsonObject> addresses = book(sid);
                addresses.remove(a);
                if ("Y".equals(a.get("isdefault").getAsString()) && !addresses.isEmpty()) {
                    addresses.get(0).addProperty("isdefault", "Y");
                }
            }
            return a.get("aid");
        }, "Address deleted"));
        backend.route("/api/addr/setDefaultAddr.jsp", (form, sid) -> older(sid, () -> {
            JsonObject result = new JsonObject();
            result.addProperty("result", setDefault(sid, form.get("aid")) ? 1 : 0);
            return result;
        }));
        backend.route("/bd-user/api/addr/getAddrInfo", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonObject a = find(sid, form.get("aid"));
            return a == null ? failed("no such address") : ShopBackend.ok(newer(a));
        });
        backend.route("/bd-user/api/addr/updateAddrIdCard", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonObject a = find(sid, form.get("aid"));
            String idcard = form.get("receiverIdcard");
            if (a == null || idcard == null || !idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
                return failed(a == null ? "no such address" : "not an ID card number");
            }
            a.addProperty("receiverIdcard", idcard);
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return ShopBackend.ok(result);
        });
    }

    /** Back to the addresses of address-data.json, and none for the other accounts (for tests that change them). */
    public synchronized void reset() {
        books.clear();
        nextAid = 1;
        for (JsonElement e : data.getAsJsonArray("addresses")) nextAid = Math.max(nextAid, e.getAsJsonObject().get("aid").getAsLong() + 1);
    }

    /** The addresses of that session's owner (or of that owner), kept; the seeded account's start as the data file's. */
    private synchronized List<JsonObject> book(String sid) {
        return books.computeIfAbsent(backend.ownerOf(sid), owner -> {
            List<JsonObject> book = new ArrayList<JsonObject>();
            if (owner.equals(ShopBackend.SEEDED)) for (JsonElement e : data.getAsJsonArray("addresses")) book.add(e.getAsJsonObject().deepCopy());
            return book;
        });
    }

    /** The session's account's addresses in the newer shape, oldest first. */
    public synchronized List<JsonObject> all(String sid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : book(sid)) list.add(newer(a));
        return list;
    }

    /** The default address in the newer shape (AddrItem), or null when the account has none. */
    public synchronized JsonObject defaultAddress(String sid) {
        for (JsonObject a : book(sid)) {
            if ("Y".equals(a.get("isdefault").getAsString())) return newer(a);
        }
        return null;
    }

    /** The address of that id in the newer shape, or null. */
    public synchronized JsonObject address(String sid, String aid) {
        JsonObject a = find(sid, aid);
        return a == null ? null : newer(a);
    }

    /** Whether an order of these goods (itemCode, as checkout sends them) to that address needs the
     *  receiver's ID card number first: cross-border goods (from a depot address-data.json names) to
     *  an address without one. */
    public synchronized boolean needsIdCard(String sid, String aid, com.alibaba.fastjson.JSONArray goods) {
        JsonObject a = find(sid, aid);
        if (a == null || !empty(a.get("receiverIdcard").getAsString()) || goods == null) return false;
        for (int i = 0; i < goods.size(); i++) {
            JsonObject product = Catalogue.product(goods.getJSONObject(i).getString("itemCode"));
            if (product != null && product.has("depot") && data.getAsJsonArray("idCardDepots").contains(product.get("depot"))) return true;
        }
        return false;
    }

    /** An address of the newer shape in the older one (AddrList.AddrInfo, AddrDefaultAddr), or JSON null. */
    public static JsonElement older(JsonObject a) {
        if (a == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("aid", a.get("aid").getAsString());
        for (String name : new String[]{"receiver", "receiverPhone", "receiverAddress", "receiverZip", "receiverIdcard", "regionpath"}) {
            o.add(name, a.get(name));
        }
        o.add("province", a.get("receiverProvince"));
        o.add("city", a.get("receiverCity"));
        o.add("district", a.get("receiverDistrict"));
        o.addProperty("defaultAddress", "Y".equals(a.get("isdefault").getAsString()) ? 1 : 0);
        return o;
    }

    private synchronized boolean setDefault(String sid, String aid) {
        JsonObject chosen = find(sid, aid);
        if (chosen == null) return false;
        for (JsonObject a : book(sid)) a.addProperty("isdefault", a == chosen ? "Y" : "N");
        return true;
    }

    private synchronized JsonObject find(String sid, String aid) {
        for (JsonObject a : book(sid)) {
            if (a.get("aid").getAsString().equals(aid)) return a;
        }
        return null;
    }

    /** What the backend refuses in an address form, or null: the checks the add screens make. */
    private String invalid(Map<String, String> form) {
        if (empty(form.get("receiver"))) return "no receiver";
        if (form.get("receiverPhone") == null || !form.get("receiverPhone").matches("1[3-9]\\d{9}")) return "not a mobile number";
        if (region(form.get("provinceId")) == null) return "no such province";
        if (!empty(form.get("cityId")) && region(form.get("cityId")) == null) return "no such city";
        if (!empty(form.get("districtId")) && region(form.get("districtId")) == null) return "no such district";
        if (empty(form.get("receiverAddress"))) return "no street address";
        return null;
    }

    private void fill(JsonObject a, Map<String, String> form) {
        for (String name : new String[]{"receiver", "receiverPhone", "receiverAddress", "receiverZip"}) {
            a.addProperty(name, form.get(name));
        }
        a.addProperty("receiverIdcard", form.get("receiverIdcard") == null ? "" : form.get("receiverIdcard"));
        a.addProperty("provinceId", Long.parseLong(form.get("provinceId")));
        a.addProperty("cityId", empty(form.get("cityId")) ? 0 : Long.parseLong(form.get("cityId")));
        a.addProperty("districtId", empty(form.get("districtId")) ? 0 : Long.parseLong(form.get("districtId")));
    }

    /** The address with its region names and path ("1,province,city[,district]", as the edit screen reads it). */
    private JsonObject newer(JsonObject stored) {
        JsonObject a = stored.deepCopy();
        StringBuilder path = new StringBuilder("1");
        String[][] parts = {{"provinceId", "receiverProvince"}, {"cityId", "receiverCity"}, {"districtId", "receiverDistrict"}};
        for (String[] part : parts) {
            String id = a.get(part[0]).getAsString();
            String name = region(id);
            a.addProperty(part[1], name == null ? "" : name);
            if (name != null) path.append(',').append(id);
        }
        a.addProperty("regionpath", path.toString());
        return a;
    }

    private String region(String id) {
        JsonElement name = id == null ? null : data.getAsJsonObject("regions").get(id);
        return name == null ? null : name.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An older answer of the logged-in user's request; a guest is refused. */
    private JsonObject older(String sid, java.util.function.Supplier<Object> work) {
        return older(sid, work, "");
    }

    private JsonObject older(String sid, java.util.function.Supplier<Object> work, String message) {
        if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "not logged in");
        Object obj = work.get();
        if (obj instanceof Refusal) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, ((Refusal) obj).message);
        JsonObject answer = SortRoutes.older((JsonElement) obj);
        answer.addProperty("errMsg", message);
        return answer;
    }

    private static final class Refusal {
        final String message;

        Refusal(String message) {
            this.message = message;
        }
    }

    private static Refusal error(String message) {
        return new Refusal(message);
    }

    private static JsonObject failed(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 2001);
        answer.addProperty("desc", desc);
        return answer;
    }
}
