/*
 * Group-buy endpoints of the older API (com.norvinex.lib.module.groupon.manager.Groupon, the
 * groupbuy.jsp op variants, and its notice), in the older shape (errCode/errMsg/obj, prices in fen):
 * the open group-buys of groupon-data.json (a catalogue product, its group price, group size and end
 * time), a group-buy's detail, its groups that still have places, a group with its members and
 * places left, and the user's group-buy orders by state. Starting or joining a group goes through
 * the older checkout of OrderRoutes, whose pre-order, fee page, order creation and order this class
 * extends for a group-buy: the goods at the group price, a full or ended group refused; the order
 * makes the user a member of its group once it is paid (only a test marks an order paid).
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrouponRoutes {
    /** Refusal of a pre-order or order for a group that is full or over. */
    public static final int GROUP_CLOSED = 3001;
    private static final long HOUR = 3600 * 1000L;

    /** A group-buy: a catalogue product at a group price for groups of a size, open until its end. */
    public static class Deal {
        public String gbpid, pid, subTitle, desc;
        public BigDecimal groupPrice;
        public int size, big;
        public long beginTime, endTime, groupMillis;
    }

    /** A group of a group-buy: its seeded members, and the orders that join it (members once paid). */
    public static class Group {
        public String gbid;
        public Deal deal;
        public long beginTime, endTime;
        public final List<JsonObject> members = Collections.synchronizedList(new ArrayList<JsonObject>());
        public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    }

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("groupon-data.json");
    private final JsonObject orderData = ShopBackend.data("order-data.json");
    private final Map<String, Deal> deals = new LinkedHashMap<String, Deal>();
    private final Map<String, Group> groups = Collections.synchronizedMap(new LinkedHashMap<String, Group>());
    /** The group-buy pre-orders: preorderid to {gbpid, gbid (null to start a group)}. */
    private final Map<String, String[]> preOrders = Collections.synchronizedMap(new java.util.HashMap<String, String[]>());
    private final java.util.concurrent.atomic.AtomicInteger nextGroup = new java.util.concurrent.atomic.AtomicInteger(3100);
    /** Sessions that closed the notice. */
    private final Set<String> noticeRead = Collections.synchronizedSet(new HashSet<String>());

    public GrouponRoutes(ShopBackend backend) {
        this.backend = backend;
        seed();
        backend.route("/notice/queryNotice.jsp", (form, sid) -> {
            if ("4".equals(form.get("op"))) noticeRead.add(sid);
            JsonObject notice = new JsonObject();
            notice.add("content", data.get("notice"));
            notice.addProperty("isRead", noticeRead.contains(sid) ? "1" : "0");
            return SortRoutes.older(notice);
        });
        backend.route("/groupbuy/groupbuy.jsp", (form, sid) -> {
            switch (String.valueOf(form.get("op"))) {
                case "1": return list(form);
                case "2": return detail(form.get("gbpid"), sid);
                case "3": return backend.guest(sid) ? notLoggedIn() : myGroups(form, sid);
                case "4": return group(form.get("gbid"), sid);
                case "5": return openGroups(form.get("gbpid"), sid);
                default: return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "unknown op");
            }
        });
        ShopBackend.Route preOrder = backend.routeOf("/api/order/createPreOrder.jsp");
        backend.route("/api/order/createPreOrder.jsp", (form, sid) -> {
            String gbpid = form.get("gbpid"), gbid = form.get("gbid");
            if (empty(gbpid) && empty(gbid)) return preOrder.answer(form, sid);
            if (backend.guest(sid)) return notLoggedIn();
            Group group = empty(gbid) ? null : groups.get(gbid);
            Deal deal = group != null ? group.deal : deals.get(gbpid);
            if (deal == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such group-buy");
            if (group != null && isMember(group, sid)) { // already in it: the order there is
                JsonObject exists = ProductRoutes.oldError(1000, "You are already in this group");
                exists.addProperty("obj", orderOf(group, sid));
                return exists;
            }
            String refused = refusal(deal, group);
            if (refused != null) return ProductRoutes.oldError(GROUP_CLOSED, refused);
            JsonObject answer = preOrder.answer(form, sid);
            if (answer.get("errCode").getAsInt() == 0) {
                preOrders.put(answer.get("obj").getAsString(), new String[]{deal.gbpid, group == null ? null : group.gbid});
            }
            return answer;
        });
        ShopBackend.Route feePage = backend.routeOf("/api/order/showFeePage.jsp");
        backend.route("/api/order/showFeePage.jsp", (form, sid) -> {
            String[] join = preOrders.get(form.get("preorderid"));
            return join == null ? feePage.answer(form, sid) : SortRoutes.older(fees(deals.get(join[0])));
        });
        ShopBackend.Route createOrder = backend.routeOf("/api/order/createOrder.jsp");
        backend.route("/api/order/createOrder.jsp", (form, sid) -> {
            String[] join = preOrders.get(form.get("preorderid"));
            if (join == null) return createOrder.answer(form, sid);
            Deal deal = deals.get(join[0]);
            Group group = join[1] == null ? null : groups.get(join[1]);
            String refused = refusal(deal, group);
            if (refused != null) return ProductRoutes.oldError(GROUP_CLOSED, refused);
            JsonObject answer = createOrder.answer(form, sid);
            OrderRoutes.Order order = answer.has("obj") ? OrderRoutes.order(answer.getAsJsonObject("obj").get("orderId").getAsString()) : null;
            if (order == null) return answer;
            JsonObject fees = fees(deal);
            order.needPay = new BigDecimal(fees.get("totalfee").getAsString()).movePointLeft(2);
            order.freight = new BigDecimal(fees.get("postfee").getAsString()).movePointLeft(2);
            order.lines.get(0).getAsJsonObject().addProperty("salePrice", deal.groupPrice.toPlainString());
            if (group == null) { // a new group, which its first order opens once paid
                group = new Group();
                group.deal = deal;
                group.beginTime = System.currentTimeMillis();
                group.endTime = Math.min(deal.endTime, group.beginTime + deal.groupMillis);
                group.gbid = String.valueOf(nextGroup.incrementAndGet());
                groups.put(group.gbid, group);
            }
            group.orders.add(order.orderNo);
            return answer;
        });
        ShopBackend.Route orderItem = backend.routeOf("/api/order/getOrderByIdItem.jsp");
        backend.route("/api/order/getOrderByIdItem.jsp", (form, sid) -> {
            JsonObject answer = orderItem.answer(form, sid);
            Group group = groupOfOrder(form.get("orderid"));
            if (group != null && answer.has("obj")) answer.getAsJsonObject("obj").addProperty("gbid", group.gbid);
            return answer;
        });
    }

    /** Another shopper's paid order joins the group (a member of that name). */
    public void addMember(String gbid, String nickname) {
        groups.get(gbid).members.add(member("u-" + nickname, nickname, System.currentTimeMillis(), false));
    }

    private void seed() {
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            Deal deal = new Deal();
            deal.gbpid = d.get("gbpid").getAsString();
            deal.pid = d.get("pid").getAsString();
            deal.subTitle = d.get("subTitle").getAsString();
            deal.desc = d.get("desc").getAsString();
            deal.groupPrice = d.get("groupPrice").getAsBigDecimal();
            deal.size = d.get("size").getAsInt();
            deal.big = d.get("big").getAsInt();
            deal.endTime = now + d.get("endsInHours").getAsLong() * HOUR;
            deal.beginTime = Math.min(now, deal.endTime) - 7 * 24 * HOUR;
            deal.groupMillis = d.get("groupHours").getAsLong() * HOUR;
            deals.put(deal.gbpid, deal);
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            Group group = new Group();
            group.gbid = g.get("gbid").getAsString();
            group.deal = deals.get(g.get("gbpid").getAsString());
            group.endTime = now + g.get("endsInHours").getAsLong() * HOUR;
            group.beginTime = now;
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject seeded = m.getAsJsonObject();
                long joined = now - seeded.get("hoursAgo").getAsLong() * HOUR;
                group.beginTime = Math.min(group.beginTime, joined);
                if (seeded.has("user")) { // the user's paid order of this group
                    group.orders.add(seedOrder(seeded.get("orderNo").getAsString(), group.deal, joined));
                } else {
                    group.members.add(member(seeded.get("uin").getAsString(), seeded.get("nickname").getAsString(), joined, group.members.isEmpty()));
                }
            }
            groups.put(group.gbid, group);
        }
    }

    /** The user's paid order of one item of that group-buy at its group price, added once. */
    private String seedOrder(String orderNo, Deal deal, long time) {
        if (OrderRoutes.order(orderNo) != null) return orderNo;
        OrderRoutes.Order o = new OrderRoutes.Order();
        o.owner = CartStore.get();
        o.orderNo = orderNo;
        o.payNo = "P" + orderNo;
        o.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
        o.paid = true;
        o.receiver = backend.addresses.defaultAddress(ShopBackend.SEEDED);
        JsonObject fees = fees(deal);
        o.needPay = new BigDecimal(fees.get("totalfee").getAsString()).movePointLeft(2);
        o.freight = new BigDecimal(fees.get("postfee").getAsString()).movePointLeft(2);
        JsonObject line = new JsonObject();
        line.addProperty("itemCode", deal.pid);
        line.addProperty("itemTitle", Catalogue.title(Catalogue.product(deal.pid)));
        line.addProperty("salePrice", deal.groupPrice.toPlainString());
        line.addProperty("buyCount", "1");
        o.lines.add(line);
        OrderRoutes.ORDERS.add(o);
        return orderNo;
    }

    private static JsonObject member(String uin, String nickname, long joinTime, boolean owner) {
        JsonObject m = new JsonObject();
        m.addProperty("gmd", uin);
        m.addProperty("uin", uin);
        m.addProperty("nickname", nickname);
        m.addProperty("headimgurl", "http://img.example/" + uin + ".png");
        m.addProperty("joinTime", String.valueOf(joinTime));
        m.addProperty("isOwner", owner ? "1" : "0");
        return m;
    }

    /** The group's members: the seeded ones, then the user's for each of its paid orders, in the
     *  order they joined; the first is its owner. */
    private List<JsonObject> members(Group group) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : new ArrayList<JsonObject>(group.members)) list.add(m.deepCopy());
        for (String orderNo : new ArrayList<String>(group.orders)) {
            OrderRoutes.Order o = OrderRoutes.order(orderNo);
            if (o == null || !o.paid) continue;
            JsonObject user = data.getAsJsonObject("user");
            long time;
            try {
                time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.createTime).getTime();
            } catch (java.text.ParseException e) {
                time = System.currentTimeMillis();
            }
            JsonObject m = member("u-user", user.get("nickname").getAsString(), time, false);
            m.add("headimgurl", user.get("headimgurl"));
            m.addProperty("orderNo", orderNo);
            list.add(m);
        }
        list.sort((a, b) -> Long.compare(a.get("joinTime").getAsLong(), b.get("joinTime").getAsLong()));
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("isOwner", i == 0 ? "1" : "0");
        return list;
    }

    /** The session's paid order in that group, or null. */
    private String orderOf(Group group, String sid) {
        if (backend.guest(sid)) return null;
        for (JsonObject m : members(group)) {
            if (m.has("orderNo") && OrderRoutes.order(m.get("orderNo").getAsString()).owner == backend.cartOf(sid)) {
                return m.get("orderNo").getAsString();
            }
        }
        return null;
    }

    private boolean isMember(Group group, String sid) {
        return orderOf(group, sid) != null;
    }

    private Group groupOfOrder(String orderNo) {
        synchronized (groups) {
            for (Group g : groups.values()) if (g.orders.contains(orderNo)) return g;
        }
        return null;
    }

    /** 1 in progress, 2 full (succeeded), 3 over before it filled. */
    private String status(Group group) {
        if (members(group).size() >= group.deal.size) return "2";
        return System.currentTimeMillis() > group.endTime ? "3" : "1";
    }

    /** Why a pre-order or order for the group-buy (and group, if one is joined) is refused, or null. */
    private String refusal(Deal deal, Group group) {
        if (System.currentTimeMillis() > deal.endTime) return "This group-buy is over";
        if (group == null) return null;
        String status = status(group);
        return "2".equals(status) ? "This group is full" : "3".equals(status) ? "This group is over" : null;
    }

    /** The older fee page (fen) of one item at the group price, freight by the checkout's rule. */
    private JsonObject fees(Deal deal) {
        BigDecimal goods = deal.groupPrice;
        BigDecimal freight = goods.compareTo(orderData.get("freeFreightFrom").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : orderData.get("freight").getAsBigDecimal();
        JsonObject page = new JsonObject();
        page.addProperty("p_totalfee", Catalogue.fen(goods));
        page.addProperty("postfee", Catalogue.fen(freight));
        page.addProperty("ppatfee", "0");
        page.addProperty("couponTotalFee", "0");
        page.addProperty("couponNum", 0);
        page.addProperty("totalfee", Catalogue.fen(goods.add(freight)));
        return page;
    }

    /** A group-buy as the list and the detail read it (ProductList, GroupProduct). */
    private JsonObject product(Deal deal, String sid) {
        JsonObject p = Catalogue.product(deal.pid);
        JsonObject item = Catalogue.detail(p);
        item.addProperty("gbpid", deal.gbpid);
        item.addProperty("title", Catalogue.title(p));
        item.addProperty("subTitle", deal.subTitle);
        item.addProperty("picture", item.get("logourl").getAsString());
        item.addProperty("groupBuyDesc", deal.desc);
        item.addProperty("groupBuyPrice", Catalogue.fen(deal.groupPrice));
        item.addProperty("joinLimitNum", deal.size);
        item.addProperty("isBigGroup", deal.big);
        item.addProperty("beginTime", String.valueOf(deal.beginTime));
        item.addProperty("endTime", String.valueOf(deal.endTime));
        item.addProperty("isFinished", System.currentTimeMillis() > deal.endTime || Catalogue.stock(p) <= 0);
        int sold = 0;
        Group big = null;
        synchronized (groups) {
            for (Group g : groups.values()) {
                if (g.deal != deal) continue;
                sold += members(g).size();
                if (deal.big == 1 && big == null) big = g;
            }
        }
        item.addProperty("soldQuantity", String.valueOf(sold));
        item.addProperty("saleRate", String.valueOf(sold * 100 / Math.max(1, sold + Catalogue.stock(p))));
        if (big != null) item.addProperty("gbid", big.gbid);
        item.addProperty("isJoin", big != null && isMember(big, sid) ? 1 : 0);
        return item;
    }

    /** op 1: the open group-buys, paged by pageNo (from 1) and pageSize. */
    private JsonObject list(Map<String, String> form) {
        JsonArray all = new JsonArray();
        for (Deal deal : deals.values()) {
            if (System.currentTimeMillis() <= deal.endTime) all.add(product(deal, null));
        }
        return SortRoutes.older(page(all, form));
    }

    private static JsonObject page(JsonArray all, Map<String, String> form) {
        int pageNo = Integer.parseInt(form.get("pageNo")), pageSize = Integer.parseInt(form.get("pageSize"));
        return ShopBackend.page(all, pageNo, pageSize);
    }

    /** op 2: a group-buy's detail. */
    private JsonObject detail(String gbpid, String sid) {
        Deal deal = gbpid == null ? null : deals.get(gbpid);
        if (deal == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such group-buy");
        JsonObject obj = new JsonObject();
        obj.add("groupProduct", product(deal, sid));
        return SortRoutes.older(obj);
    }

    /** op 5: the group-buy's groups that still have places, each with its owner and places left. */
    private JsonObject openGroups(String gbpid, String sid) {
        Deal deal = gbpid == null ? null : deals.get(gbpid);
        if (deal == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such group-buy");
        JsonArray list = new JsonArray();
        synchronized (groups) {
            for (Group g : groups.values()) {
                if (g.deal != deal || !"1".equals(status(g))) continue;
                List<JsonObject> members = members(g);
                if (members.isEmpty()) continue; // a started group opens once its first order is paid
                JsonObject item = new JsonObject();
                item.addProperty("gbid", g.gbid);
                item.addProperty("gbpid", deal.gbpid);
                item.addProperty("pid", deal.pid);
                item.add("nickname", members.get(0).get("nickname"));
                item.add("headimgurl", members.get(0).get("headimgurl"));
                item.addProperty("joinLimitNum", deal.size);
                item.addProperty("canJoinNum", deal.size - members.size());
                item.addProperty("beginTime", g.beginTime);
                item.addProperty("endTime", g.endTime);
                item.addProperty("status", 0);
                item.addProperty("isJoin", isMember(g, sid) ? 1 : 0);
                list.add(item);
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return SortRoutes.older(obj);
    }

    /** op 4: a group, its members, state and the session's order in it. */
    private JsonObject group(String gbid, String sid) {
        Group group = gbid == null ? null : groups.get(gbid);
        if (group == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such group");
        List<JsonObject> members = members(group);
        String status = status(group);
        JsonObject buy = new JsonObject();
        buy.addProperty("gbid", group.gbid);
        buy.addProperty("gbpid", group.deal.gbpid);
        buy.addProperty("beginTime", String.valueOf(group.beginTime));
        buy.addProperty("endTime", String.valueOf(group.endTime));
        buy.addProperty("joinLimitNum", String.valueOf(group.deal.size));
        buy.addProperty("isBigGroup", String.valueOf(group.deal.big));
        buy.addProperty("status", status);
        int left = group.deal.size - members.size();
        buy.addProperty("statustip", "1".equals(status) ? (left == 1 ? "1 more buyer fills this group" : left + " more buyers fill this group")
                : "2".equals(status) ? "The group is full: your order will be shipped" : "The group did not fill in time: paid orders are refunded");
        String mine = orderOf(group, sid);
        buy.addProperty("orderId", mine);
        buy.addProperty("isOwner", mine != null && !members.isEmpty() && mine.equals(members.get(0).has("orderNo") ? members.get(0).get("orderNo").getAsString() : null) ? "1" : "0");
        JsonObject product = product(group.deal, sid);
        product.addProperty("isJoin", mine != null ? 1 : 0);
        buy.add("groupProduct", product);
        JsonArray list = new JsonArray();
        members.forEach(list::add);
        buy.add("groupMember", list);
        JsonObject obj = new JsonObject();
        obj.add("groupBuy", buy);
        return SortRoutes.older(obj);
    }

    /** op 3: the user's group-buy orders (paid: a member) by status: 0 all, 1 in progress,
     *  2 succeeded, 3 failed; newest first, paged by pageNo and pageSize. */
    private JsonObject myGroups(Map<String, String> form, String sid) {
        String wanted = form.get("status");
        List<JsonObject> items = new ArrayList<JsonObject>();
        synchronized (groups) {
            for (Group g : groups.values()) {
                String mine = orderOf(g, sid);
                String status = status(g);
                if (mine == null || !("0".equals(wanted) || status.equals(wanted))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("status", status);
                item.addProperty("statusname", "1".equals(status) ? "In progress" : "2".equals(status) ? "Succeeded" : "Failed");
                item.addProperty("gbpid", g.deal.gbpid);
                item.addProperty("gbid", g.gbid);
                item.addProperty("begin_time", String.valueOf(g.beginTime));
                item.addProperty("end_time", String.valueOf(g.endTime));
                item.addProperty("orderid", mine);
                item.addProperty("joinLimitNum", String.valueOf(g.deal.size));
                item.add("groupProduct", product(g.deal, sid));
                JsonArray members = new JsonArray();
                members(g).forEach(members::add);
                item.add("groupMember", members);
                item.addProperty("joined", OrderRoutes.order(mine).createTime);
                items.add(item);
            }
        }
        items.sort((a, b) -> b.get("joined").getAsString().compareTo(a.get("joined").getAsString()));
        JsonArray all = new JsonArray();
        items.forEach(all::add);
        return SortRoutes.older(page(all, form));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject notLoggedIn() {
        return ProductRoutes.oldError(100, "not logged in");
    }
}
