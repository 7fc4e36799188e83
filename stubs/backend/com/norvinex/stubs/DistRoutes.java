/*
 * Stand-in for the distribution (rebate) endpoints of the older API (answers {errCode, errMsg,
 * obj}; errCode 0 is success), seeded from dist-data.json: which accounts are distributors (by
 * phone number) and their figures; my commission and the income records (from the order
 * messages); the catalogue's products with their commission (searched, paged); the products a
 * distributor has shared; posts (essays: image upload, draft, post, list, detail, delete a
 * draft), the seeded ones and those posted here; the distributor's own order and finance
 * messages and incomes (its entry's) and the system messages (one list, read marks per
 * distributor), whose unread count listing a kind clears; the find tab's red dot (newer API: the
 * posts not yet listed there). Only a distributor's logged-in session is served.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DistRoutes {
    /** errCode of a refused request (an empty post, no picture). */
    public static final int REFUSED = 1001;

    private final ShopBackend backend;
    private final JsonObject data;
    private final JsonObject distributors;
    /** Every post (seeded and posted), newest first. */
    public final List<JsonObject> posts = new ArrayList<JsonObject>();
    /** The products each distributor (phone) has shared: catalogue id to the time of its last share. */
    private final Map<String, Map<String, Long>> shared = new java.util.HashMap<String, Map<String, Long>>();
    private int lastEid;
    /** The posts each distributor (phone) has had listed in the find tab. */
    private final Map<String, java.util.Set<String>> seen = new java.util.HashMap<String, java.util.Set<String>>();
    /** The system notices each distributor (phone) has read, seeded from its entry's readNotices. */
    private final Map<String, java.util.Set<String>> readNotices = new java.util.HashMap<String, java.util.Set<String>>();

    public DistRoutes(ShopBackend backend) {
        this.backend = backend;
        data = ShopBackend.data("dist-data.json");
        distributors = data.getAsJsonObject("distributors");
        for (JsonElement e : data.getAsJsonArray("posts")) {
            posts.add(e.getAsJsonObject());
            lastEid = Math.max(lastEid, e.getAsJsonObject().get("eid").getAsInt());
        }
        backend.route("/api/user/rebateCenter.jsp", (form, sid) -> served(sid) ? SortRoutes.older(figuresOf(sid)) : refusedSession());
        // The older product list answers the distribution's ops (5 search, 6 my shared products,
        // 8 the find tab's products); the rest goes on to SortRoutes.
        backend.route("product/queryProductList.jsp", (form, sid) -> {
            String op = form.getOrDefault("op", "");
            if (!op.equals("5") && !op.equals("6") && !op.equals("8")) return null;
            return served(sid) ? products(form, sid) : refusedSession();
        });
        backend.route("/api/product/shareProduct.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            if (Catalogue.product(form.getOrDefault("pid", "")) == null) return refused("No such product");
            sharedOf(sid).remove(form.get("pid"));
            sharedOf(sid).put(form.get("pid"), System.currentTimeMillis());
            return SortRoutes.older(new JsonObject());
        });
        backend.route("/api/product/sharePage.jsp", (form, sid) -> served(sid) ? sharePage(form, sid) : refusedSession());
        backend.route("/api/essay/imgUpload.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            if (form.getOrDefault("imgFile", "").isEmpty()) return refused("No picture");
            JsonObject obj = new JsonObject();
            obj.addProperty("orderNo", form.get("orderNo"));
            obj.addProperty("imgUrl", "http://img.shop.example/essay/" + UUID.randomUUID() + ".jpg");
            return SortRoutes.older(obj);
        });
        backend.route("/api/essay/addEssay.jsp", (form, sid) -> served(sid) ? addEssay(form, sid) : refusedSession());
        backend.route("/api/essay/queryEssayList.jsp", (form, sid) -> served(sid) ? essays(form, sid) : refusedSession());
        backend.route("/api/essay/viewEssay.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            JsonObject post = post(form.getOrDefault("eid", form.get("did")));
            return post == null ? refused("No such post") : SortRoutes.older(essay(post));
        });
        backend.route("/api/commission/commissionCenter.jsp", (form, sid) -> served(sid) ? commissionCentre(sid) : refusedSession());
        backend.route("/api/commission/queryCommissionList.jsp", (form, sid) -> served(sid) ? incomes(form, sid) : refusedSession());
        // The newer API: the find tab's red dot, the number of posts not yet listed there.
        backend.route("/bd-rebate/api/essay/discoverCount", (form, sid) -> {
            if (!served(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
            JsonObject d = new JsonObject();
            d.addProperty("result", unseen(phoneOf(sid)));
            return ShopBackend.ok(d);
        });
        backend.route("/api/notice/rebateNotifyCenter.jsp", (form, sid) -> served(sid) ? centre(phoneOf(sid)) : refusedSession());
        backend.route("/api/notice/queryNoticeList.jsp", (form, sid) -> served(sid) ? read(phoneOf(sid), "notices", "noticeList", form) : refusedSession());
        backend.route("/api/notice/orderNotifyList.jsp", (form, sid) -> served(sid) ? read(phoneOf(sid), "orderNotices", "orderNotifyList", form) : refusedSession());
        backend.route("/api/notice/notifyFinance.jsp", (form, sid) -> served(sid) ? read(phoneOf(sid), "financeNotices", "list", form) : refusedSession());
        backend.route("/api/notice/queryNotice.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            for (JsonElement e : data.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("nid").getAsString().equals(form.get("nid"))) {
                    readBy(phoneOf(sid)).add(n.get("nid").getAsString());
                    return SortRoutes.older(notice("notices", n, true));
                }
            }
            return refused("No such message");
        });
    }

    /** Whether the account of that phone number is a distributor. */
    public boolean isDistributor(String phone) {
        return phone != null && distributors.has(phone);
    }

    /** The number of that distributor's unread messages of that kind ("notices", "orderNotices", "financeNotices"). */
    public synchronized int unread(String phone, String kind) {
        int n = 0;
        for (JsonElement e : messages(phone, kind)) if (!isRead(phone, kind, e.getAsJsonObject())) n++;
        return n;
    }

    /** That distributor's messages or incomes of that kind: the system notices are one list for all,
     *  the rest its own (under its entry; none if it has no such list). */
    private JsonArray messages(String phone, String kind) {
        if (kind.equals("notices")) return data.getAsJsonArray(kind);
        JsonObject figures = distributors.getAsJsonObject(phone);
        return figures.has(kind) ? figures.getAsJsonArray(kind) : new JsonArray();
    }

    /** The system notices that distributor has read. */
    private synchronized java.util.Set<String> readBy(String phone) {
        return readNotices.computeIfAbsent(phone, k -> {
            java.util.Set<String> read = new java.util.HashSet<String>();
            JsonObject figures = distributors.getAsJsonObject(k);
            if (figures.has("readNotices")) for (JsonElement nid : figures.getAsJsonArray("readNotices")) read.add(nid.getAsString());
            return read;
        });
    }

    /** Whether that distributor has read that message of that kind. */
    private boolean isRead(String phone, String kind, JsonObject n) {
        return kind.equals("notices") ? readBy(phone).contains(n.get("nid").getAsString()) : n.get("read").getAsBoolean();
    }

    /** The number of others' posts that distributor has not had listed in the find tab. */
    public synchronized int unseen(String phone) {
        int n = 0;
        for (JsonObject post : posts) {
            if (post.get("status").getAsString().equals("2") && !phone.equals(post.get("owner").getAsString())
                    && !seen.getOrDefault(phone, java.util.Collections.<String>emptySet()).contains(post.get("eid").getAsString())) n++;
        }
        return n;
    }

    /** Whether that distributor has shared that product. */
    public synchronized boolean hasShared(String phone, String pid) {
        return shared.containsKey(phone) && shared.get(phone).containsKey(pid);
    }

    /** That distributor's figures (its entry under dist-data.json's distributors), or null. */
    public JsonObject distributor(String phone) {
        return isDistributor(phone) ? distributors.getAsJsonObject(phone) : null;
    }

    /** The products that distributor has shared: catalogue id to the time of its last share. */
    public synchronized Map<String, Long> sharedBy(String phone) {
        return new java.util.LinkedHashMap<String, Long>(shared.getOrDefault(phone, java.util.Collections.<String, Long>emptyMap()));
    }

    /** The commission rate of the shared products ("0.10"). */
    public String commissionRate() {
        return data.get("commissionRate").getAsString();
    }

    private String phoneOf(String sid) {
        UserRoutes.Account account = backend.users.accountOf(sid);
        return account == null ? null : account.phone;
    }

    /** Whether that session is a logged-in distributor's. */
    private boolean served(String sid) {
        return isDistributor(phoneOf(sid));
    }

    /** The figures of that session's distributor (the home figures and the commission centre's), as kept. */
    public JsonObject figuresOf(String sid) {
        return distributors.getAsJsonObject(phoneOf(sid));
    }

    private synchronized Map<String, Long> sharedOf(String sid) {
        return shared.computeIfAbsent(phoneOf(sid), k -> new java.util.LinkedHashMap<String, Long>());
    }

    /** What the session's distributor has shared, newest first: the shared products and the own posts. */
    private synchronized JsonObject sharePage(Map<String, String> form, String sid) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Map.Entry<String, Long> e : sharedOf(sid).entrySet()) {
            JsonObject item = product(Catalogue.product(e.getKey()));
            item.addProperty("sharetime", e.getValue());
            all.add(item);
        }
        String phone = phoneOf(sid);
        for (JsonObject post : posts) {
            if (phone.equals(post.get("owner").getAsString()) && !post.get("status").getAsString().equals("1")) all.add(essay(post));
        }
        all.sort((a, b) -> Long.compare(b.get("sharetime").getAsLong(), a.get("sharetime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject item : all) list.add(item);
        JsonObject obj = page(list, form);
        obj.add("g_chan", figuresOf(sid).get("g_chan"));
        return SortRoutes.older(obj);
    }

    /** A catalogue product in the distribution's list shape (prices and commission in fen). */
    private JsonObject product(JsonObject p) {
        JsonObject item = Catalogue.older(p);
        BigDecimal rate = new BigDecimal(data.get("commissionRate").getAsString());
        String commission = Catalogue.fen(Catalogue.price(p).multiply(rate));
        item.addProperty("isrebate", "1");
        item.addProperty("rate", rate.toPlainString());
        item.addProperty("unit_commission", commission);
        item.addProperty("commission", commission);
        item.addProperty("qty", item.get("maxbuy").getAsString());
        item.add("title", p.get("title"));
        item.addProperty("descword", "");
        item.addProperty("sellingPoint", "");
        JsonArray pics = new JsonArray();
        pics.add(item.get("logourl"));
        item.add("detailpics", pics);
        item.add("tags", new JsonArray());
        return item;
    }

    private JsonObject products(Map<String, String> form, String sid) {
        String op = form.get("op");
        String words = form.getOrDefault("qryText", "").trim().toLowerCase();
        String cid = form.getOrDefault("categoryId", ""), funcId = form.getOrDefault("funcId", "");
        String any = String.valueOf(Integer.MAX_VALUE);
        JsonArray found = new JsonArray();
        for (JsonObject p : Catalogue.products()) {
            JsonObject item = product(p);
            if (op.equals("6")) {
                if (!sharedOf(sid).containsKey(item.get("pid").getAsString())) continue;
            } else {
                if (!words.isEmpty() && !item.get("name").getAsString().toLowerCase().contains(words)) continue;
                if (!op.equals("8") && !cid.isEmpty() && !cid.equals(any) && !cid.equals(item.get("cid").getAsString())) continue;
                if (!op.equals("8") && !funcId.isEmpty() && !funcId.equals(any) && !funcId.equals("null")
                        && !funcId.equals(item.get("funid").getAsString())) continue;
            }
            found.add(item);
        }
        JsonObject obj = page(found, form);
        obj.addProperty("g_chan", figuresOf(sid).get("g_chan").getAsString());
        return SortRoutes.older(obj);
    }

    private static JsonObject page(JsonArray all, Map<String, String> form) {
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        int pageSize = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
        return ShopBackend.page(all, pageNo, pageSize);
    }

    private synchronized JsonObject post(String eid) {
        for (JsonObject post : posts) if (post.get("eid").getAsString().equals(eid)) return post;
        return null;
    }

    /**
     * Saves a post: op 1 a new one, op 4 changes the post of that eid (a draft being posted). Status
     * 1 keeps it as a draft (a title is enough), 2 or 3 posts it (refused without text or a product).
     */
    private synchronized JsonObject addEssay(Map<String, String> form, String sid) {
        String title = form.getOrDefault("title", "").trim(), content = form.getOrDefault("content", "").trim();
        String status = form.getOrDefault("status", "1");
        if (title.isEmpty()) return refused("The post has no title");
        if (!status.equals("1") && (content.isEmpty() || content.equals("[]"))) return refused("The post is empty");
        if (!status.equals("1") && form.getOrDefault("pids", "").isEmpty()) return refused("Add a product to the post");
        JsonObject post = "4".equals(form.get("op")) ? post(form.get("eid")) : null;
        if (post == null) {
            post = new JsonObject();
            post.addProperty("eid", String.valueOf(++lastEid));
            post.addProperty("owner", phoneOf(sid));
            post.addProperty("nickname", backend.users.accountOf(sid).name);
            posts.add(0, post);
        }
        post.addProperty("title", title);
        post.addProperty("content", content);
        post.addProperty("title_img", form.getOrDefault("titleImg", ""));
        post.addProperty("pids", form.getOrDefault("pids", ""));
        post.addProperty("status", status.equals("1") ? "1" : "2");
        post.addProperty("createtime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        JsonObject obj = new JsonObject();
        obj.add("eid", post.get("eid"));
        obj.add("g_chan", figuresOf(sid).get("g_chan"));
        obj.addProperty("link", "");
        obj.addProperty("coinNum", "0");
        return SortRoutes.older(obj);
    }

    /** Op 7: everyone's posts (the find tab); op 6: the session's own, posted (status 2) or drafts (1); op 8 deletes a draft. */
    private synchronized JsonObject essays(Map<String, String> form, String sid) {
        String op = form.getOrDefault("op", "7");
        String phone = phoneOf(sid);
        if (op.equals("8")) {
            JsonObject post = post(form.get("eid"));
            if (post == null || !phone.equals(post.get("owner").getAsString())) return refused("No such draft");
            posts.remove(post);
            return SortRoutes.older(new JsonObject());
        }
        String status = form.getOrDefault("status", "2");
        JsonArray found = new JsonArray();
        for (JsonObject post : posts) {
            if (!post.get("status").getAsString().equals(status)) continue;
            if (op.equals("6") && !phone.equals(post.get("owner").getAsString())) continue;
            if (op.equals("7")) seen.computeIfAbsent(phone, k -> new java.util.HashSet<String>()).add(post.get("eid").getAsString());
            found.add(essay(post));
        }
        JsonObject obj = page(found, form);
        obj.add("g_chan", figuresOf(sid).get("g_chan"));
        return SortRoutes.older(obj);
    }

    /** A post in the list and detail shape. */
    private JsonObject essay(JsonObject post) {
        JsonObject e = new JsonObject();
        for (String key : new String[] {"eid", "title", "content", "title_img", "nickname", "status"}) e.add(key, post.get(key));
        e.addProperty("headimgurl", "");
        // the app reads both times as epoch milliseconds
        String millis = String.valueOf(java.time.LocalDateTime.parse(post.get("createtime").getAsString().replace(' ', 'T'))
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        e.addProperty("createtime", millis);
        e.addProperty("sharetime", millis);
        e.addProperty("sumCommission", "0");
        e.addProperty("read_count", "0");
        e.addProperty("share_count", "0");
        e.addProperty("quote_count", "0");
        e.addProperty("sell_count", "0");
        e.addProperty("isoriginal", "1");
        e.addProperty("org_eid", "0");
        e.addProperty("can_quote", "1");
        e.addProperty("isOwner", "0");
        e.addProperty("uin", post.get("owner").getAsString());
        JsonArray plist = new JsonArray();
        for (String pid : post.get("pids").getAsString().split(",")) if (!pid.isEmpty()) plist.add(pid);
        e.add("plist", plist);
        return e;
    }

    /** My commission: the seeded balance and clicks, and the distributor's orders' commission (its orderNotices) summed. */
    private synchronized JsonObject commissionCentre(String sid) {
        JsonObject figures = figuresOf(sid);
        JsonObject obj = figures.getAsJsonObject("center").deepCopy();
        JsonArray orders = messages(phoneOf(sid), "orderNotices");
        long income = 0;
        for (JsonElement e : orders) income += e.getAsJsonObject().get("commission").getAsLong();
        obj.addProperty("tradeCount", String.valueOf(orders.size()));
        obj.addProperty("income", String.valueOf(income));
        obj.addProperty("productCommission", String.valueOf(income));
        obj.add("commission", figures.get("commission"));
        obj.add("totalCommission", figures.get("commission"));
        for (String key : new String[] {"essayCommission", "storeCommission", "homepageCommission", "friendCommission"}) obj.addProperty(key, "0");
        for (String key : new String[] {"percentEssay", "percentStore", "percentHomepage", "percentFriend"}) obj.addProperty(key, "0.00");
        obj.addProperty("percentProduct", "100.00");
        return SortRoutes.older(obj);
    }

    /** The session's distributor's income records of the listType asked for (1 products: each order's
     *  commission, 2 articles, 3 other income; 0 or none: all), paged. */
    private synchronized JsonObject incomes(Map<String, String> form, String sid) {
        String type = form.getOrDefault("listType", "0"), phone = phoneOf(sid);
        JsonArray all = new JsonArray();
        for (JsonElement e : "0".equals(type) || "1".equals(type) ? messages(phone, "orderNotices") : new JsonArray()) {
            JsonObject n = notice("orderNotices", e.getAsJsonObject(), false), r = new JsonObject();
            r.addProperty("type", 1);
            r.add("contentId", n.get("contentId"));
            r.add("productId", n.get("contentId"));
            r.add("productName", n.get("contentName"));
            r.add("contentName", n.get("contentName"));
            r.add("payfee", n.get("payfee"));
            r.add("commission", n.get("commission"));
            r.add("unit_commission", n.get("commission"));
            r.add("orderId", n.get("orderId"));
            r.add("source", n.get("sourceName"));
            r.add("commissionTime", n.get("commissionTime"));
            all.add(r);
        }
        for (JsonElement e : messages(phone, "otherIncomes")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (!"0".equals(type) && !r.get("type").getAsString().equals(type)) continue;
            r.addProperty("commissionTime", String.valueOf(MyOrderRoutes.millis(r.get("commissionTime").getAsString())));
            all.add(r);
        }
        JsonObject obj = page(all, form);
        obj.add("commmissionList", obj.remove("list"));
        return SortRoutes.older(obj);
    }

    /** Each kind's latest message and that distributor's unread count. */
    private synchronized JsonObject centre(String phone) {
        String[] kinds = {"notices", "orderNotices", "financeNotices"};
        JsonArray obj = new JsonArray();
        for (int i = 0; i < kinds.length; i++) {
            JsonArray all = messages(phone, kinds[i]);
            JsonObject latest = all.size() == 0 ? new JsonObject() : all.get(0).getAsJsonObject(); // times as the centre shows them
            JsonObject m = new JsonObject();
            m.addProperty("notify_type", i + 1);
            m.addProperty("notify_num", unread(phone, kinds[i]));
            m.add("title", latest.get("title"));
            m.add("content", latest.has("content") ? latest.get("content") : latest.get("contentName"));
            m.add("notify_time", latest.has("send_time") ? latest.get("send_time")
                    : latest.has("notify_time") ? latest.get("notify_time") : latest.get("commissionTime"));
            obj.add(m);
        }
        return SortRoutes.older(obj);
    }

    /** A page of that distributor's messages of that kind under the list's name; listing them marks them read (for it). */
    private synchronized JsonObject read(String phone, String kind, String listName, Map<String, String> form) {
        JsonArray all = new JsonArray();
        for (JsonElement e : messages(phone, kind)) all.add(notice(kind, e.getAsJsonObject(), isRead(phone, kind, e.getAsJsonObject())));
        JsonObject obj = page(all, form);
        obj.add(listName, obj.remove("list"));
        for (JsonElement e : messages(phone, kind)) {
            if (kind.equals("notices")) readBy(phone).add(e.getAsJsonObject().get("nid").getAsString());
            else e.getAsJsonObject().addProperty("read", true);
        }
        return SortRoutes.older(obj);
    }

    /** A message in its kind's shape, with its read flag (as given) as that shape names it. */
    private static JsonObject notice(String kind, JsonObject n, boolean read) {
        JsonObject m = n.deepCopy();
        m.remove("read");
        if (kind.equals("financeNotices")) {
            m.addProperty("is_read", read ? 1 : 0);
            m.addProperty("notify_type", 3);
        } else {
            m.addProperty("isRead", read ? "1" : "0");
            String time = kind.equals("notices") ? "send_time" : "commissionTime"; // read as epoch milliseconds
            m.addProperty(time, String.valueOf(MyOrderRoutes.millis(m.get(time).getAsString())));
            if (kind.equals("notices")) m.add("crt_time", m.get("send_time"));
        }
        return m;
    }

    private static JsonObject refused(String message) {
        return ProductRoutes.oldError(REFUSED, message);
    }

    private static JsonObject refusedSession() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
    }
}
