/*
 * Stand-in for the distribution treasure box's endpoints of the older API (answers {errCode,
 * errMsg, obj}), seeded from dist-box-data.json: the coupons a distributor hands out to customers
 * (those not yet expired listed, paged; handing one out records it and answers its share page);
 * "show my achievement" (the distributor's name, picture, commission, what it has shared: the
 * products and posts kept by DistRoutes and the coupons handed out here; its invitation link) and
 * "show the company" (the company's pictures). Only a distributor's logged-in session is served.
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
import java.util.List;
import java.util.Map;

public class DistBoxRoutes {
    /** errCode of a refused hand-out (no such coupon, an expired one). */
    public static final int REFUSED = 1001;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Where a handed-out coupon's page would be; no such host is reachable here. */
    private static final String SHARE_PAGE = "http://share.shop.invalid/";
    private static final String INVITATION = "https://m.shop.example/rebate/invitation.html?g_chan=";

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("dist-box-data.json");
    /** The distributors' seeded figures (read only: the commission and the channel). */
    private final JsonObject figures = ShopBackend.data("dist-data.json").getAsJsonObject("distributors");
    /** Every coupon handed out: the distributor's phone, the coupon, its share code and time. */
    private final List<JsonObject> handedOut = new ArrayList<JsonObject>();

    public DistBoxRoutes(ShopBackend backend) {
        this.backend = backend;
        // The treasure box's coupon list has no order (the older checkout's list, with an
        // orderid, goes on to OrderRoutes).
        backend.route("coupon/queryValidCoupons.jsp", (form, sid) -> {
            if (form.containsKey("orderid")) return null;
            return phoneOf(sid) == null ? refusedSession() : coupons(form);
        });
        // Share type 3 is a coupon handed out from the treasure box; the rest goes on to CouponRoutes.
        backend.route("coupon/shareCoupon.jsp", (form, sid) -> {
            if (!"3".equals(form.get("sharetype"))) return null;
            String phone = phoneOf(sid);
            return phone == null ? refusedSession() : handOut(phone, form.get("couponid"), form.get("code"));
        });
        // op 1: show my achievement; op 2: show the company.
        backend.route("/api/chest/chest.jsp", (form, sid) -> {
            String phone = phoneOf(sid);
            if (phone == null) return refusedSession();
            if ("1".equals(form.get("op"))) return SortRoutes.older(achievement(phone));
            if (!"2".equals(form.get("op"))) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "unknown op");
            JsonObject obj = new JsonObject();
            obj.add("list", data.getAsJsonArray("company"));
            return SortRoutes.older(obj);
        });
    }

    /** Copies of the hand-outs of that distributor (phone), oldest first. */
    public synchronized List<JsonObject> handedOut(String phone) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject h : handedOut) if (h.get("phone").getAsString().equals(phone)) list.add(h.deepCopy());
        return list;
    }

    /** The phone of the session's distributor, or null for anyone else. */
    private String phoneOf(String sid) {
        UserRoutes.Account account = backend.users.accountOf(sid);
        return account != null && backend.dist.isDistributor(account.phone) ? account.phone : null;
    }

    /** The coupon that id and code name, or null. */
    private JsonObject coupon(String id, String code) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("couponId").getAsString().equals(id) && c.get("couponCode").getAsString().equals(code)) return c;
        }
        return null;
    }

    private static boolean expired(JsonObject coupon) {
        return coupon.get("endDate").getAsString().compareTo(new SimpleDateFormat(TIME).format(new Date())) < 0;
    }

    /** Page pageNo of the coupons not yet expired, in the older shape (fen, dates in milliseconds). */
    private JsonObject coupons(Map<String, String> form) {
        JsonArray valid = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (expired(e.getAsJsonObject())) continue;
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("couponFee", Catalogue.fen(new BigDecimal(item.get("couponFee").getAsString())));
            item.addProperty("beginDate", millis(item.get("beginDate").getAsString()));
            item.addProperty("endDate", millis(item.get("endDate").getAsString()));
            item.addProperty("isValid", 1);
            item.addProperty("status", 1);
            valid.add(item);
        }
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        int pageSize = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
        return SortRoutes.older(ShopBackend.page(valid, pageNo, pageSize));
    }

    /** Records the hand-out of that coupon and answers its share page, or refuses it. */
    private synchronized JsonObject handOut(String phone, String id, String code) {
        JsonObject coupon = coupon(String.valueOf(id), String.valueOf(code));
        if (coupon == null) return ProductRoutes.oldError(REFUSED, "No such coupon");
        if (expired(coupon)) return ProductRoutes.oldError(REFUSED, "This coupon has expired");
        JsonObject h = new JsonObject();
        h.addProperty("phone", phone);
        h.add("couponId", coupon.get("couponId"));
        h.add("couponCode", coupon.get("couponCode"));
        h.addProperty("shareCode", "H" + (handedOut.size() + 1));
        h.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
        handedOut.add(h);
        JsonObject share = new JsonObject();
        share.addProperty("title", "A coupon for you: " + coupon.get("title").getAsString());
        share.add("content", coupon.get("description"));
        share.addProperty("logo", SHARE_PAGE + "coupon.png");
        share.addProperty("url", SHARE_PAGE + "coupon?share=" + h.get("shareCode").getAsString());
        return SortRoutes.older(share);
    }

    /** The distributor's achievement: what it has shared and its commission (yuan). */
    private synchronized JsonObject achievement(String phone) {
        int shares = handedOut(phone).size();
        for (JsonObject p : Catalogue.products()) if (backend.dist.hasShared(phone, p.get("id").getAsString())) shares++;
        for (JsonObject post : new ArrayList<JsonObject>(backend.dist.posts)) {
            if (phone.equals(post.get("owner").getAsString()) && "2".equals(post.get("status").getAsString())) shares++;
        }
        JsonObject mine = figures.getAsJsonObject(phone);
        UserRoutes.Account account = backend.users.accounts.get(phone);
        JsonObject obj = new JsonObject();
        obj.addProperty("nicName", account.name);
        obj.addProperty("headImgurl", account.headImgUrl);
        obj.addProperty("wx", "");
        obj.addProperty("shareNum", String.valueOf(shares));
        obj.addProperty("comission", new BigDecimal(mine.get("commission").getAsString()).movePointLeft(2).toPlainString());
        JsonObject since = data.getAsJsonObject("distributors").getAsJsonObject(phone);
        obj.addProperty("createTime", since == null ? "" : since.get("joined").getAsString());
        obj.addProperty("shareUrl", INVITATION + mine.get("g_chan").getAsString());
        obj.addProperty("twoDimensionCodeUrl", "http://img.shop.example/qr/" + mine.get("g_chan").getAsString() + ".png");
        return obj;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static JsonObject refusedSession() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
    }
}
