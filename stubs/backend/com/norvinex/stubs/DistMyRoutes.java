/*
 * Stand-in for the distribution's "my" endpoints of the older API (answers {errCode, errMsg, obj};
 * errCode 0 is success), for a distributor's logged-in session (others are refused with 100),
 * seeded from dist-my-data.json: the my tab's centre (the account's name, picture and level from
 * UserRoutes, the balance and points from DistRoutes' figures), the business card (its share code,
 * the commission rate) and its shares, the points and their record, the personal home page (the
 * shared products and the own posts, by kind, paged; deleting entries from it; its shares) and the
 * invited friends.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DistMyRoutes {
    /** The personal home page's kinds: all, the shared products, the posts. */
    private static final int ALL = 0, PRODUCTS = 1, POSTS = 2;

    private final ShopBackend backend;
    private final JsonObject data;
    /** How often each distributor (phone) shared the business card and the personal home page. */
    public final Map<String, Integer> cardShares = new java.util.concurrent.ConcurrentHashMap<String, Integer>(),
            pageShares = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
    /** The entries (share ids) each distributor took off the personal home page. */
    private final Map<String, Set<String>> removed = new HashMap<String, Set<String>>();

    public DistMyRoutes(ShopBackend backend) {
        this.backend = backend;
        data = ShopBackend.data("dist-my-data.json");
        backend.route("/api/user/userCenter.jsp", (form, sid) -> served(sid) ? centre(sid) : refusedSession());
        backend.route("/api/user/viewShopCard.jsp", (form, sid) -> served(sid) ? card(sid) : refusedSession());
        backend.route("/api/user/shareShopCard.jsp", (form, sid) -> served(sid) ? shared(cardShares, sid) : refusedSession());
        backend.route("/api/user/coinCenter.jsp", (form, sid) -> served(sid) ? coins(form, sid) : refusedSession());
        backend.route("/api/user/personalHomePage.jsp", (form, sid) -> served(sid) ? homePage(form, sid) : refusedSession());
        backend.route("/api/user/updateShareLog.jsp", (form, sid) -> served(sid) ? remove(form, sid) : refusedSession());
        backend.route("/api/user/sharePersonalHomePage.jsp", (form, sid) -> served(sid) ? shared(pageShares, sid) : refusedSession());
        backend.route("/api/user/queryInviteNum.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            JsonObject obj = new JsonObject();
            obj.addProperty("inviteNum", mine(sid).getAsJsonArray("friends").size());
            obj.add("desc", data.get("inviteDesc"));
            return SortRoutes.older(obj);
        });
        backend.route("/api/user/queryInviteList.jsp", (form, sid) -> served(sid) ? page(mine(sid).getAsJsonArray("friends"), form) : refusedSession());
    }

    private UserRoutes.Account account(String sid) {
        return backend.users.accountOf(sid);
    }

    private boolean served(String sid) {
        UserRoutes.Account account = account(sid);
        return account != null && backend.dist.isDistributor(account.phone);
    }

    private JsonObject figures(String sid) {
        return backend.dist.distributor(account(sid).phone);
    }

    /** This area's seed of the session's distributor (points record, friends, visits). */
    private JsonObject mine(String sid) {
        JsonObject own = data.getAsJsonObject("distributors").getAsJsonObject(account(sid).phone);
        return own != null ? own : data.getAsJsonObject("none");
    }

    /** The my tab: who the distributor is, the balance (fen) and points, the payout account bound. */
    private JsonObject centre(String sid) {
        UserRoutes.Account account = account(sid);
        JsonObject figures = figures(sid), centre = figures.getAsJsonObject("center");
        JsonObject obj = new JsonObject();
        obj.addProperty("nickname", account.name);
        obj.addProperty("headImg", account.headImgUrl);
        obj.addProperty("level", account.level);
        obj.addProperty("levelName", account.levelName);
        obj.add("g_chan", figures.get("g_chan"));
        obj.addProperty("utype", "0");
        obj.add("income", centre.get("balance"));
        obj.add("coin", figures.get("coin"));
        obj.addProperty("cashType", backend.distCash.cashTypeOf(account.phone));
        return SortRoutes.older(obj);
    }

    /** The business card: the distributor's name, picture and share code, the rule and rate it offers. */
    private JsonObject card(String sid) {
        UserRoutes.Account account = account(sid);
        JsonObject obj = new JsonObject();
        obj.addProperty("nickname", account.name);
        obj.addProperty("headimgurl", account.headImgUrl);
        obj.add("g_chan", figures(sid).get("g_chan"));
        obj.add("rule", data.get("cardRule"));
        obj.addProperty("rate", new BigDecimal(backend.dist.commissionRate()).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        obj.add("tips", data.get("cardTips"));
        return SortRoutes.older(obj);
    }

    private synchronized JsonObject shared(Map<String, Integer> shares, String sid) {
        shares.merge(account(sid).phone, 1, Integer::sum);
        JsonObject obj = new JsonObject();
        obj.add("g_chan", figures(sid).get("g_chan"));
        return SortRoutes.older(obj);
    }

    /** The points: the total (the figures' coin) and the record, newest first, paged. */
    private JsonObject coins(Map<String, String> form, String sid) {
        JsonObject answer = page(mine(sid).getAsJsonArray("coins"), form);
        answer.getAsJsonObject("obj").add("totalCoin", figures(sid).get("coin"));
        return answer;
    }

    /** The personal home page: the shared products and the own posts (not drafts), newest first. */
    private synchronized JsonObject homePage(Map<String, String> form, String sid) {
        String phone = account(sid).phone;
        int kind = Integer.parseInt(form.getOrDefault("type", "0"));
        Set<String> gone = removed.getOrDefault(phone, new HashSet<String>());
        List<JsonObject> all = new ArrayList<JsonObject>();
        if (kind != POSTS) {
            for (Map.Entry<String, Long> e : backend.dist.sharedBy(phone).entrySet()) {
                JsonObject p = Catalogue.product(e.getKey());
                JsonObject item = entry("p" + e.getKey() + "-" + e.getValue(), 1, e.getValue());
                item.add("pid", p.get("id"));
                item.add("title", p.get("title"));
                item.add("title_img", Catalogue.older(p).get("logourl"));
                item.addProperty("price", Integer.parseInt(Catalogue.fen(Catalogue.price(p))));
                item.addProperty("unit_commission", Catalogue.fen(Catalogue.price(p).multiply(new BigDecimal(backend.dist.commissionRate()))));
                if (!gone.contains(item.get("shareid").getAsString())) all.add(item);
            }
        }
        if (kind != PRODUCTS) {
            for (JsonObject post : new ArrayList<JsonObject>(backend.dist.posts)) {
                if (!phone.equals(post.get("owner").getAsString()) || post.get("status").getAsString().equals("1")) continue;
                long time = java.time.LocalDateTime.parse(post.get("createtime").getAsString().replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                JsonObject item = entry("e" + post.get("eid").getAsString(), 0, time);
                item.add("eid", post.get("eid"));
                item.add("title", post.get("title"));
                item.add("title_img", post.get("title_img"));
                item.addProperty("can_quote", 1);
                item.addProperty("unit_commission", "0");
                if (!gone.contains(item.get("shareid").getAsString())) all.add(item);
            }
        }
        all.sort((a, b) -> Long.compare(b.get("sharetime").getAsLong(), a.get("sharetime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject item : all) list.add(item);
        JsonObject obj = page(list, form).getAsJsonObject("obj");
        obj.add("contentlist", obj.remove("list"));
        UserRoutes.Account account = account(sid);
        JsonObject personal = new JsonObject();
        personal.addProperty("nickName", account.name);
        personal.addProperty("headImgUrl", account.headImgUrl);
        personal.addProperty("birthday", account.birthday);
        personal.addProperty("sex", String.valueOf(account.sex));
        personal.addProperty("constellatory", "");
        personal.addProperty("sharecount", list.size());
        personal.add("viewcount", mine(sid).get("visits"));
        obj.add("personal", personal);
        obj.add("g_chan", figures(sid).get("g_chan"));
        JsonArray kinds = new JsonArray();
        String[] titles = {"All", "Products", "Posts"};
        for (int k = ALL; k <= POSTS; k++) {
            JsonObject c = new JsonObject();
            c.addProperty("type", k);
            c.addProperty("title", titles[k]);
            c.addProperty("select", k == kind ? 1 : 0);
            kinds.add(c);
        }
        obj.add("categorylist", kinds);
        return SortRoutes.older(obj);
    }

    private static JsonObject entry(String shareid, int type, long time) {
        JsonObject item = new JsonObject();
        item.addProperty("shareid", shareid);
        item.addProperty("type", type);
        item.addProperty("sharetime", time);
        item.addProperty("isOwner", 1);
        item.addProperty("read_count", 0);
        item.addProperty("quote_count", 0);
        return item;
    }

    /** Takes the entries of those share ids (comma-separated) off the personal home page. */
    private synchronized JsonObject remove(Map<String, String> form, String sid) {
        String ids = form.getOrDefault("shareids", "").trim();
        if (ids.isEmpty()) return ProductRoutes.oldError(DistRoutes.REFUSED, "Choose what to delete");
        Set<String> gone = removed.computeIfAbsent(account(sid).phone, k -> new HashSet<String>());
        for (String id : ids.split(",")) gone.add(id.trim());
        return SortRoutes.older(new com.google.gson.JsonPrimitive(true));
    }

    private static JsonObject page(JsonArray all, Map<String, String> form) {
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        int pageSize = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
        return SortRoutes.older(ShopBackend.page(all, pageNo, pageSize));
    }

    private static JsonObject refusedSession() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
    }
}
