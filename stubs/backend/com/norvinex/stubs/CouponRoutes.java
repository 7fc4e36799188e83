/*
 * Each account's coupons (the seeded account's from coupon-data.json; a session's are its
 * account's, ShopBackend.ownerOf), the store that the coupon screens list, the
 * checkouts quote and use (OrderRoutes) and the sign-in's points buy into (MineRoutes): each
 * coupon's status (1 unused, 2 used, 3 expired), the lists of a status in the newer shape
 * (yuan, paged by startNum) and the older one (fen, dates in milliseconds, paged by pageNo),
 * exchanging a code for its coupon (once; an empty or unknown code is refused), sharing a coupon
 * that may be shared and whether an in-store coupon's bar code has been used. A guest's session
 * is refused.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CouponRoutes {
    /** The answer to a code that is empty, unknown or exchanged already. */
    public static final int REFUSED = 2001;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Where a shared coupon's page would be; no such host is reachable here. */
    private static final String SHARE_PAGE = "http://share.shop.invalid/";

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("coupon-data.json");
    /** Each owner's coupons, oldest first; a used one carries "used": true. */
    private final Map<String, List<JsonObject>> wallets = new java.util.HashMap<>();
    /** The exchange codes already given for their coupon. */
    private final Set<String> exchanged = new HashSet<>();
    private int granted;

    public CouponRoutes(ShopBackend backend) {
        this.backend = backend;
        backend.route("/bd-marketing/api/b2c/coupon/qryCoupons", (form, sid) -> backend.guest(sid) ? ShopBackend.refused()
                : page(list(sid, Integer.parseInt(form.get("status")), form.get("offline")), form));
        backend.route("/bd-marketing/api/b2c/coupon/exchangeCoupon", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            Object result = exchange(sid, form.get("code"));
            if (result instanceof String) return failed((String) result);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", true);
            answer.addProperty("text", "You got the coupon \"" + ((JsonObject) result).get("title").getAsString() + "\"");
            return ShopBackend.ok(answer);
        });
        backend.route("/api/coupon/queryCoupons.jsp", (form, sid) -> backend.guest(sid) ? olderRefused()
                : olderPage(list(sid, Integer.parseInt(form.get("scope")), null), null, form));
        backend.route("/api/coupon/exchangeCoupon.jsp", (form, sid) -> {
            if (backend.guest(sid)) return olderRefused();
            Object result = exchange(sid, form.get("code"));
            if (result instanceof String) return ProductRoutes.oldError(REFUSED, (String) result);
            JsonObject obj = new JsonObject();
            obj.add("title", ((JsonObject) result).get("title"));
            obj.addProperty("couponType", "1");
            obj.add("couponName", ((JsonObject) result).get("title"));
            return ProductRoutes.old(obj);
        });
        // Sharing an unused coupon whose isShare is "Y": what the share sheet offers.
        backend.route("/bd-marketing/api/b2c/coupon/shareCoupon", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            Object result = share(sid, form.get("couponCode"));
            if (result instanceof String) return failed((String) result);
            ((JsonObject) result).addProperty("result", true);
            ((JsonObject) result).add("shareUrl", ((JsonObject) result).remove("url"));
            return ShopBackend.ok((JsonObject) result);
        });
        backend.route("/api/coupon/shareCoupon.jsp", (form, sid) -> {
            if (backend.guest(sid)) return olderRefused();
            Object result = share(sid, form.get("code"));
            return result instanceof String ? ProductRoutes.oldError(REFUSED, (String) result) : ProductRoutes.old((JsonObject) result);
        });
        // Polled while an in-store coupon's bar code is shown: whether a store has taken it.
        backend.route("/api/coupon/couponOffline.jsp", (form, sid) -> {
            JsonObject coupon = find(sid, form.get("couponCode"));
            if (backend.guest(sid) || coupon == null) return backend.guest(sid) ? olderRefused() : ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such coupon");
            JsonObject obj = new JsonObject();
            obj.addProperty("result", coupon.has("used"));
            return ProductRoutes.old(obj);
        });
    }

    /** The coupons of that session's owner (or of that owner), kept; the seeded account's start as the data file's. */
    private synchronized List<JsonObject> wallet(String sid) {
        return wallets.computeIfAbsent(backend.ownerOf(sid), owner -> {
            List<JsonObject> wallet = new ArrayList<>();
            if (owner.equals(ShopBackend.SEEDED)) for (JsonElement c : data.getAsJsonArray("coupons")) wallet.add(c.getAsJsonObject().deepCopy());
            return wallet;
        });
    }

    /** Copies of the session's account's coupons of a status (1 unused, 2 used, 3 expired), only
     *  those usable in stores if offline is "Y". */
    public synchronized List<JsonObject> list(String sid, int status, String offline) {
        String now = new SimpleDateFormat(TIME).format(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : wallet(sid)) {
            int s = c.has("used") ? 2 : c.get("endTime").getAsString().compareTo(now) < 0 ? 3 : 1;
            if (s == status && (!"Y".equals(offline) || "Y".equals(c.get("offline").getAsString()))) {
                JsonObject copy = c.deepCopy();
                copy.remove("used");
                list.add(copy);
            }
        }
        return list;
    }

    /** The unused coupon of that code, or null. */
    public JsonObject unused(String sid, String code) {
        for (JsonObject c : list(sid, 1, null)) if (c.get("couponCode").getAsString().equals(code)) return c;
        return null;
    }

    /** An order used that coupon. */
    public synchronized void use(String sid, String code) {
        JsonObject coupon = find(sid, code);
        if (coupon != null) coupon.addProperty("used", true);
    }

    /** Gives the session's account a coupon of that amount off orders from the threshold, valid for that many
     *  days from now (what the sign-in's points buy). */
    public synchronized JsonObject grant(String sid, String title, BigDecimal fee, BigDecimal threshold, int days) {
        SimpleDateFormat time = new SimpleDateFormat(TIME);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponCode", "S" + (100 + ++granted));
        coupon.addProperty("title", title);
        coupon.addProperty("desc", "Orders from " + threshold.toPlainString());
        coupon.addProperty("couponFee", fee.toPlainString());
        coupon.addProperty("threshold", threshold.toPlainString());
        coupon.addProperty("startTime", time.format(new Date()));
        coupon.addProperty("endTime", time.format(new Date(System.currentTimeMillis() + days * 86400000L)));
        coupon.addProperty("offline", "N");
        coupon.addProperty("isShare", "N");
        coupon.addProperty("shareMsg", "");
        wallet(sid).add(coupon);
        return coupon.deepCopy();
    }

    /** Takes back the coupon of that code; an exchange code that gave it can be exchanged again. */
    public synchronized void takeBack(String sid, String couponCode) {
        wallet(sid).remove(find(sid, couponCode));
        for (JsonElement e : data.getAsJsonArray("exchangeCodes")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.getAsJsonObject("coupon").get("couponCode").getAsString().equals(couponCode)) exchanged.remove(entry.get("code").getAsString());
        }
    }

    /** The coupon that an exchange code gives (once), or why the code is refused. */
    private synchronized Object exchange(String sid, String code) {
        if (code == null || code.trim().isEmpty()) return "Please enter a coupon code";
        for (JsonElement e : data.getAsJsonArray("exchangeCodes")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("code").getAsString().equalsIgnoreCase(code.trim())) continue;
            if (!exchanged.add(entry.get("code").getAsString())) return "This code has already been exchanged";
            JsonObject coupon = entry.getAsJsonObject("coupon").deepCopy();
            wallet(sid).add(coupon);
            return coupon.deepCopy();
        }
        return "No coupon has this code";
    }

    /** What sharing that coupon offers (title, content, logo, url), or why it can't be shared. */
    private Object share(String sid, String code) {
        JsonObject coupon = unused(sid, code);
        if (coupon == null) return "No unused coupon has this code";
        if (!"Y".equals(coupon.get("isShare").getAsString())) return "This coupon can't be shared";
        JsonObject share = new JsonObject();
        share.addProperty("title", "A coupon for you: " + coupon.get("title").getAsString());
        share.add("content", coupon.get("desc"));
        share.addProperty("logo", SHARE_PAGE + "coupon.png");
        share.addProperty("url", SHARE_PAGE + "coupon?code=" + code);
        return share;
    }

    private synchronized JsonObject find(String sid, String code) {
        for (JsonObject c : wallet(sid)) if (c.get("couponCode").getAsString().equals(code)) return c;
        return null;
    }

    /** The page of a coupon list from startNum, pageSize long, and where the next page starts. */
    static JsonObject page(List<JsonObject> coupons, Map<String, String> form) {
        int start = Math.min(Integer.parseInt(form.get("startNum")), coupons.size());
        int end = Math.min(start + Integer.parseInt(form.get("pageSize")), coupons.size());
        JsonArray list = new JsonArray();
        coupons.subList(start, end).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("startNum", end);
        return ShopBackend.ok(page);
    }

    /** Page pageNo of a coupon list in the older shape; goods (yuan) given, each says whether
     *  they reach its threshold (isValid "1" or "0"). */
    static JsonObject olderPage(List<JsonObject> coupons, BigDecimal goods, Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons) {
            JsonObject item = new JsonObject();
            item.add("couponId", c.get("couponCode"));
            item.add("couponCode", c.get("couponCode"));
            item.addProperty("couponFee", c.get("couponFee").getAsBigDecimal().movePointRight(2).toBigInteger().toString());
            item.add("title", c.get("title"));
            item.add("description", c.get("desc"));
            item.addProperty("beginDate", millis(c.get("startTime").getAsString()));
            item.addProperty("endDate", millis(c.get("endTime").getAsString()));
            item.addProperty("isValid", goods == null || goods.compareTo(c.get("threshold").getAsBigDecimal()) >= 0 ? "1" : "0");
            item.addProperty("offlineType", "Y".equals(c.get("offline").getAsString()) ? 1 : 0);
            list.add(item);
        }
        return ProductRoutes.old(ShopBackend.page(list, Integer.parseInt(form.get("pageNo")), Integer.parseInt(form.get("pageSize"))));
    }

    private static String millis(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(TIME).parse(time).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static JsonObject failed(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", REFUSED);
        answer.addProperty("desc", desc);
        return answer;
    }

    private static JsonObject olderRefused() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
    }
}
