/*
 * The mine tab's older endpoints (answers {errCode, errMsg, obj}; errCode 0 is success) for the
 * logged-in user, seeded from mine-data.json: the message centre (each kind's latest message and
 * its unread count), the parcel and account messages, paged (listing a kind marks its messages
 * read), each account's own (the seeded account's are the data file's; ShopBackend.ownerOf), and
 * the daily sign-in, each account's own too (the month's record, today's sign-in adding its
 * points once, a repeat refused, and the coupons that points buy into the user's coupons); the
 * points are the account's one figure (UserRoutes' score), which the mine tab and the member card
 * read too. A guest's session is refused.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MineRoutes {
    /** The answer to a second sign-in on the same day. */
    public static final int SIGNED_ALREADY = 1001;
    /** Notify types of the message centre: parcels, account messages, feedback. */
    private static final String LOGISTICS = "1", PROPERTY = "2", FEEDBACK = "3";

    private final ShopBackend backend;
    private final JsonObject messages;
    /** Each owner's parcel and account messages ("logistics", "property"). */
    private final Map<String, JsonObject> inboxes = new HashMap<String, JsonObject>();
    private final JsonObject sign;
    /** The days each account (by phone number) signed in on. */
    private final Map<String, Set<LocalDate>> signedDays = new HashMap<String, Set<LocalDate>>();

    public MineRoutes(ShopBackend backend) {
        this.backend = backend;
        JsonObject data = ShopBackend.data("mine-data.json");
        messages = data.getAsJsonObject("messages");
        sign = data.getAsJsonObject("sign");
        for (Map.Entry<String, JsonElement> seeded : sign.getAsJsonObject("signedDaysAgo").entrySet()) {
            for (JsonElement ago : seeded.getValue().getAsJsonArray()) signedDays(seeded.getKey()).add(LocalDate.now().minusDays(ago.getAsInt()));
        }
        backend.route("/api/notice/b2cNotifyCenter.jsp", (form, sid) -> loggedIn(sid) ? centre(sid) : notLoggedIn());
        backend.route("/api/notice/notifyLogistics.jsp", (form, sid) -> loggedIn(sid) ? read(sid, "logistics", form) : notLoggedIn());
        backend.route("/api/notice/notifyCoupon.jsp", (form, sid) -> loggedIn(sid) ? read(sid, "property", form) : notLoggedIn());
        backend.route("/api/user/signOn.jsp", (form, sid) -> {
            UserRoutes.Account account = backend.users.accountOf(sid);
            return account == null ? notLoggedIn() : signOn(form, account);
        });
    }

    private boolean loggedIn(String sid) {
        return sid != null && backend.sessions.contains(sid);
    }

    private static JsonObject notLoggedIn() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
    }

    /** The messages of that session's owner (or of that owner), kept; the seeded account's start as the data file's. */
    private synchronized JsonObject inbox(String sid) {
        return inboxes.computeIfAbsent(backend.ownerOf(sid), owner -> {
            JsonObject inbox = new JsonObject();
            for (String kind : new String[] {"logistics", "property"}) {
                inbox.add(kind, owner.equals(ShopBackend.SEEDED) ? messages.getAsJsonArray(kind).deepCopy() : new JsonArray());
            }
            return inbox;
        });
    }

    /** The number of the session's account's unread messages of that kind ("logistics" or "property"). */
    public synchronized int unread(String sid, String kind) {
        int n = 0;
        for (JsonElement m : inbox(sid).getAsJsonArray(kind)) if (!m.getAsJsonObject().get("read").getAsBoolean()) n++;
        return n;
    }

    /** Adds a message of that kind, unread, as the newest. */
    public synchronized void add(String sid, String kind, JsonObject message) {
        JsonArray list = inbox(sid).getAsJsonArray(kind), newer = new JsonArray();
        message.addProperty("read", false);
        newer.add(message);
        newer.addAll(list);
        inbox(sid).add(kind, newer);
    }

    private synchronized JsonObject centre(String sid) {
        JsonArray obj = new JsonArray();
        obj.add(summary(sid, LOGISTICS, "logistics"));
        obj.add(summary(sid, PROPERTY, "property"));
        JsonObject feedback = messages.getAsJsonObject("feedback").deepCopy();
        feedback.addProperty("notify_type", FEEDBACK);
        feedback.addProperty("notify_num", 0);
        obj.add(feedback);
        return ProductRoutes.old(obj);
    }

    private JsonObject summary(String sid, String type, String kind) {
        JsonObject item = new JsonObject();
        item.addProperty("notify_type", type);
        item.addProperty("notify_num", unread(sid, kind));
        JsonArray list = inbox(sid).getAsJsonArray(kind);
        if (list.size() > 0) {
            JsonObject latest = list.get(0).getAsJsonObject();
            for (String key : new String[] {"title", "content", "notify_time"}) item.add(key, latest.get(key));
        }
        return item;
    }

    /** A page of that kind's messages, newest first; reading them clears the kind's unread count. */
    private synchronized JsonObject read(String sid, String kind, Map<String, String> form) {
        JsonArray all = inbox(sid).getAsJsonArray(kind), list = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            item.remove("read");
            if ("logistics".equals(kind)) {
                item.addProperty("is_read", all.get(i).getAsJsonObject().get("read").getAsBoolean() ? 1 : 2);
                item.addProperty("notify_type", Integer.parseInt(LOGISTICS));
            }
            list.add(item);
        }
        for (JsonElement m : all) m.getAsJsonObject().addProperty("read", true);
        return ProductRoutes.old(ShopBackend.page(list, Integer.parseInt(form.get("pageNo")), Integer.parseInt(form.get("pageSize"))));
    }

    /** The days the account of that phone number signed in on. */
    public synchronized Set<LocalDate> signedDays(String phone) {
        return signedDays.computeIfAbsent(phone, p -> new TreeSet<LocalDate>());
    }

    private synchronized JsonObject signOn(Map<String, String> form, UserRoutes.Account account) {
        String op = form.get("op");
        LocalDate today = LocalDate.now();
        Set<LocalDate> record = signedDays(account.phone);
        if ("1".equals(op)) { // today's sign-in
            if (record.contains(today)) return ProductRoutes.oldError(SIGNED_ALREADY, "You have already checked in today");
            record.add(today);
            int dayPoints = sign.get("dayPoints").getAsInt();
            account.score += dayPoints;
            JsonObject obj = new JsonObject();
            obj.addProperty("signOn", true);
            obj.addProperty("point", dayPoints);
            obj.addProperty("coin", 0);
            obj.addProperty("description", "");
            obj.addProperty("award", "");
            obj.addProperty("linkaddress", "");
            return ProductRoutes.old(obj);
        }
        if ("3".equals(op)) { // the month's record
            JsonArray days = new JsonArray();
            int signedThisMonth = 0;
            for (int d = 1; d <= today.lengthOfMonth(); d++) {
                LocalDate day = today.withDayOfMonth(d);
                boolean signed = record.contains(day);
                if (signed) signedThisMonth++;
                JsonObject item = new JsonObject();
                item.addProperty("date", day.equals(today) ? "Today" : String.format("%02d.%02d", day.getMonthValue(), d));
                item.addProperty("isSign", signed ? 1 : 0);
                item.addProperty("award", sign.get("dayPoints").getAsString());
                item.addProperty("type", 1);
                days.add(item);
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("totalNum", signedThisMonth);
            obj.addProperty("totalPoint", account.score);
            obj.addProperty("status", "Checked in on " + signedThisMonth + " days this month");
            obj.addProperty("signInToday", record.contains(today) ? 1 : 0);
            obj.add("explain", sign.get("explain"));
            obj.add("list", days);
            obj.add("listSwapping", sign.getAsJsonArray("coupons"));
            return ProductRoutes.old(obj);
        }
        if ("4".equals(op)) { // the coupons that points buy
            JsonObject obj = new JsonObject();
            obj.add("list", sign.getAsJsonArray("coupons"));
            obj.addProperty("totalNum", sign.getAsJsonArray("coupons").size());
            return ProductRoutes.old(obj);
        }
        if ("5".equals(op)) { // exchange points for a coupon
            for (JsonElement c : sign.getAsJsonArray("coupons")) {
                JsonObject coupon = c.getAsJsonObject();
                if (!coupon.get("type").getAsString().equals(form.get("type"))) continue;
                long demand = coupon.get("demand").getAsLong();
                if (account.score < demand) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "Not enough points");
                account.score -= demand;
                backend.coupons.grant(account.phone, coupon.get("title").getAsString(), coupon.get("couponFee").getAsBigDecimal(),
                        coupon.get("threshold").getAsBigDecimal(), coupon.get("days").getAsInt());
                JsonObject obj = new JsonObject();
                obj.addProperty("description", coupon.get("title").getAsString());
                obj.addProperty("award", "");
                obj.addProperty("linkaddress", "");
                return ProductRoutes.old(obj);
            }
            return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such coupon: " + form.get("type"));
        }
        return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "unknown op: " + op);
    }
}
