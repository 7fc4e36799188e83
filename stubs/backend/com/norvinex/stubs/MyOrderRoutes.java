/*
 * A user's orders: those both checkouts create (OrderRoutes.ORDERS) and a few of the seeded
 * user's (my-orders-data.json: shipped, finished, cancelled, their lines from the catalogue),
 * each the user's whose session made it (the cart the session maps to). The newer lists
 * (orderList by status, paged by startNum/pageSize) and the mine tab's counts; the older lists
 * (all, to pay, to receive, finished; paged by pageNo/pageSize, prices in fen), the older order
 * detail (its receiver the address the order went to; the seeded ones the default address),
 * cancel (only an unpaid order; its lines' stock comes back), confirm receipt (only a shipped
 * order) and the tracking steps of a shipped order's parcel; the card-coupon orders (seeded too),
 * listed by status and paged, their detail, and cancel (only an unpaid one). An action refused
 * answers the code and message the app shows.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderRoutes {
    /** errCode of an older action the order's status doesn't allow. */
    public static final int NOT_ALLOWED = 602;
    /** How long an unpaid order may still be paid or cancelled. */
    private static final long PAY_WITHIN = 24L * 3600 * 1000;

    /** A card-coupon order (the shape its beans read) and whose it is. */
    private static class CardOrder {
        CartStore owner;
        JsonObject data;
    }

    private final List<CardOrder> cardOrders = java.util.Collections.synchronizedList(new ArrayList<CardOrder>());
    private final ShopBackend backend;

    public MyOrderRoutes(ShopBackend backend) {
        this.backend = backend;
        seed(ShopBackend.data("my-orders-data.json"));
        cardCouponRoutes();
        // The mine tab's counts: orders waiting for payment, and paid ones waiting for delivery.
        backend.route("/bd-order/api/order/orderCount", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonObject count = new JsonObject();
            List<OrderRoutes.Order> mine = orders(sid, null);
            count.addProperty("waitCount", mine.stream().filter(o -> "WAITPAY".equals(o.status())).count());
            count.addProperty("deliverCount", mine.stream().filter(o -> "WAITDELIVER".equals(o.status())).count());
            count.addProperty("afterSalesCode", "N");
            return ShopBackend.ok(count);
        });
        // The orders of a status (all for "ALL" or none given), newest first, from startNum, pageSize
        // long (10 when the list gives none), and where the next page starts.
        backend.route("/bd-order/api/order/orderList", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            List<OrderRoutes.Order> orders = orders(sid, form.get("orderStatus"));
            int start = Math.min(number(form.get("startNum"), 0), orders.size());
            int end = Math.min(start + number(form.get("pageSize"), 10), orders.size());
            JsonArray list = new JsonArray();
            for (OrderRoutes.Order o : orders.subList(start, end)) {
                JsonObject item = new JsonObject();
                item.addProperty("orderNo", o.orderNo);
                item.addProperty("orderStatus", o.status());
                item.addProperty("createTime", o.createTime);
                item.addProperty("payMoney", o.needPay);
                item.add("productList", o.lines.deepCopy());
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("startNum", end);
            return ShopBackend.ok(page);
        });
        // The older lists: queryOrders.jsp by cmd (0 all, 2 to receive, 3 to pay), and one endpoint a status.
        backend.route("/api/order/queryOrders.jsp", (form, sid) -> {
            String cmd = form.get("cmd");
            return olderPage(orders(sid, "3".equals(cmd) ? "WAITPAY" : "2".equals(cmd) ? "WAITDELIVER" : null), form);
        });
        backend.route("/api/order/queryWaitHandler.jsp", (form, sid) -> olderPage(orders(sid, "WAITPAY"), form));
        backend.route("/api/order/queryByWaitReceipt.jsp", (form, sid) -> olderPage(orders(sid, "WAITDELIVER"), form));
        backend.route("/api/order/queryFinishedOrder.jsp", (form, sid) -> olderPage(orders(sid, "FINISH"), form));
        backend.route("/api/order/queryOrderDetail.jsp", (form, sid) -> {
            OrderRoutes.Order o = mine(sid, form.get("orderId"));
            return o == null ? ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order") : SortRoutes.older(detail(o));
        });
        backend.route("/api/order/userCancelOrder.jsp", (form, sid) -> {
            OrderRoutes.Order o = mine(sid, form.get("orderid"));
            if (o == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order");
            synchronized (o) {
                if (!"WAITPAY".equals(o.status())) return ProductRoutes.oldError(NOT_ALLOWED, "Only an unpaid order can be cancelled");
                o.state = "CLOSE";
            }
            OrderRoutes.restock(o, 1);
            return SortRoutes.older(new com.google.gson.JsonPrimitive(o.orderNo));
        });
        backend.route("/api/order/closeOrder.jsp", (form, sid) -> {
            OrderRoutes.Order o = mine(sid, form.get("orderid"));
            if (o == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order");
            synchronized (o) {
                if (!"SHIPPED".equals(o.state)) return ProductRoutes.oldError(NOT_ALLOWED, "Only a shipped order can be received");
                o.state = "FINISH";
            }
            return SortRoutes.older(new com.google.gson.JsonPrimitive(o.orderNo));
        });
        // The parcel of an order (orderId) and its package (corderId): carrier, number, the order's
        // lines and the tracking steps, newest first.
        backend.route("/api/order/queryChildOrderLogistics.jsp", (form, sid) -> {
            OrderRoutes.Order o = mine(sid, form.get("orderId"));
            if (o == null || !(o.orderNo + "-1").equals(form.get("corderId"))) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order");
            if (o.parcelNo == null) return ProductRoutes.oldError(NOT_ALLOWED, "The order has not been shipped yet");
            JsonObject order = new JsonObject();
            order.addProperty("orderid", o.orderNo);
            order.addProperty("createtime", String.valueOf(millis(o.createTime)));
            JsonArray items = new JsonArray();
            for (JsonElement e : o.lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("pid", line.get("itemCode"));
                item.add("name", line.get("itemTitle"));
                item.addProperty("price", Catalogue.fen(line.get("salePrice").getAsBigDecimal()));
                item.add("num", line.get("buyCount"));
                items.add(item);
            }
            order.add("items", items);
            JsonArray steps = new JsonArray();
            for (JsonElement e : o.steps) steps.add(e.deepCopy()); // oldest first in the data
            JsonArray newestFirst = new JsonArray();
            for (int i = steps.size() - 1; i >= 0; i--) newestFirst.add(steps.get(i));
            JsonObject obj = new JsonObject();
            obj.addProperty("num", o.parcelNo);
            obj.addProperty("type", o.carrier);
            obj.add("order", order);
            obj.add("list", newestFirst);
            return SortRoutes.older(obj);
        });
    }

    /** The card-coupon orders' routes: a status's orders (to receive: paid, not yet granted),
     *  newest first and paged; one order's detail; cancelling an unpaid one. */
    private void cardCouponRoutes() {
        backend.route("/bd-marketing/api/sellCoupon/querysellOrderList", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            String status = form.get("orderStatus");
            String wanted = "WAITDELIVER".equals(status) ? "PAID" : status;
            List<JsonObject> orders = new ArrayList<>();
            synchronized (cardOrders) {
                for (CardOrder o : cardOrders) {
                    String s = o.data.get("orderStatus").getAsString();
                    if (o.owner == backend.cartOf(sid) && (wanted == null || wanted.isEmpty() || "ALL".equals(wanted) || wanted.equals(s))) {
                        orders.add(0, answer(o));
                    }
                }
            }
            int start = Math.min(number(form.get("startNum"), 0), orders.size());
            int end = Math.min(start + number(form.get("pageSize"), 10), orders.size());
            JsonArray list = new JsonArray();
            orders.subList(start, end).forEach(list::add);
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("startNum", end);
            return ShopBackend.ok(page);
        });
        backend.route("/bd-marketing/api/sellCoupon/querySellOrderDetail", (form, sid) -> {
            CardOrder o = cardOrder(sid, form.get("sellCouponOrderNo"));
            return o == null ? failed("No such order") : ShopBackend.ok(answer(o));
        });
        backend.route("/bd-marketing/api/sellCoupon/cancelOrder", (form, sid) -> {
            CardOrder o = cardOrder(sid, form.get("sellCouponOrderNo"));
            if (o == null) return failed("No such order");
            synchronized (o) {
                if (!"WAITPAY".equals(o.data.get("orderStatus").getAsString())) return failed("Only an unpaid order can be cancelled");
                o.data.addProperty("orderStatus", "CLOSE");
                o.data.remove("goPayLink");
            }
            return ShopBackend.ok(null);
        });
    }

    /** A card-coupon order as its beans read it; an unpaid one with the deadline of its payment. */
    private static JsonObject answer(CardOrder o) {
        JsonObject a = o.data.deepCopy();
        if ("WAITPAY".equals(a.get("orderStatus").getAsString())) a.addProperty("expireTime", time(millis(a.get("createTime").getAsString()) + PAY_WITHIN));
        return a;
    }

    private CardOrder cardOrder(String sid, String orderNo) {
        synchronized (cardOrders) {
            for (CardOrder o : cardOrders) {
                if (o.owner == backend.cartOf(sid) && o.data.get("sellCouponOrderNo").getAsString().equals(orderNo)) return o;
            }
        }
        return null;
    }

    /** The seeded user's orders of my-orders-data.json, added once, oldest first. */
    private void seed(JsonObject data) {
        CartStore owner = backend.cartOf(data.get("user").getAsString());
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject d = e.getAsJsonObject();
            if (OrderRoutes.order(d.get("orderNo").getAsString()) != null) continue;
            OrderRoutes.Order o = new OrderRoutes.Order();
            o.owner = owner;
            o.orderNo = d.get("orderNo").getAsString();
            o.payNo = "P" + o.orderNo;
            o.createTime = d.get("createTime").getAsString();
            o.receiver = backend.addresses.defaultAddress(data.get("user").getAsString());
            o.state = d.get("state").getAsString();
            o.paid = !"CLOSE".equals(o.state);
            o.freight = d.get("freight").getAsBigDecimal();
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement l : d.getAsJsonArray("lines")) {
                JsonObject p = Catalogue.product(l.getAsJsonObject().get("itemCode").getAsString());
                int count = l.getAsJsonObject().get("buyCount").getAsInt();
                JsonObject line = new JsonObject();
                line.add("itemCode", p.get("id"));
                line.addProperty("itemTitle", Catalogue.title(p));
                line.addProperty("salePrice", Catalogue.price(p).toPlainString());
                line.addProperty("buyCount", String.valueOf(count));
                o.lines.add(line);
                goods = goods.add(Catalogue.price(p).multiply(BigDecimal.valueOf(count)));
            }
            o.needPay = goods.add(o.freight);
            if (d.has("parcel")) {
                JsonObject parcel = d.getAsJsonObject("parcel");
                o.parcelNo = parcel.get("no").getAsString();
                o.carrier = parcel.get("carrier").getAsString();
                o.steps = parcel.getAsJsonArray("steps").deepCopy();
            }
            OrderRoutes.ORDERS.add(o);
        }
        for (JsonElement e : data.getAsJsonArray("cardCouponOrders")) {
            CardOrder o = new CardOrder();
            o.owner = owner;
            o.data = e.getAsJsonObject().deepCopy();
            if (o.data.has("minutesAgo")) o.data.addProperty("createTime", time(System.currentTimeMillis() - o.data.remove("minutesAgo").getAsLong() * 60000));
            String status = o.data.get("orderStatus").getAsString();
            o.data.addProperty("payMoney", o.data.get("unitPrice").getAsBigDecimal().multiply(o.data.get("buyNumber").getAsBigDecimal()));
            if (!"WAITPAY".equals(status) && !"CLOSE".equals(status)) o.data.addProperty("payStatus", "PAYOVER");
            if ("WAITPAY".equals(status)) o.data.addProperty("goPayLink", OrderRoutes.CASHIER + "sellCoupon?orderNo=" + o.data.get("sellCouponOrderNo").getAsString());
            cardOrders.add(o);
        }
    }

    /** The session's orders of that status (all for null, "" or "ALL"), newest first. */
    private List<OrderRoutes.Order> orders(String sid, String status) {
        CartStore owner = backend.cartOf(sid);
        List<OrderRoutes.Order> orders = new ArrayList<>();
        synchronized (OrderRoutes.ORDERS) {
            for (OrderRoutes.Order o : OrderRoutes.ORDERS) {
                if (o.owner != owner) continue;
                if (status == null || status.isEmpty() || "ALL".equals(status) || status.equals(o.status())) orders.add(0, o);
            }
        }
        return orders;
    }

    /** The session's order of that number, or null. */
    private OrderRoutes.Order mine(String sid, String orderNo) {
        OrderRoutes.Order o = orderNo == null ? null : OrderRoutes.order(orderNo);
        return o != null && o.owner == backend.cartOf(sid) ? o : null;
    }

    /** The older status code, its text and the next step it waits for. */
    private static int statusId(OrderRoutes.Order o) {
        if ("CLOSE".equals(o.state)) return 900;
        if ("FINISH".equals(o.state)) return 10000;
        if ("SHIPPED".equals(o.state)) return 700;
        return o.paid ? 500 : 100;
    }

    private static String statusText(OrderRoutes.Order o) {
        switch (statusId(o)) {
            case 100: return "Waiting for payment";
            case 500: return "Waiting for shipping";
            case 700: return "Shipped";
            case 10000: return "Finished";
            default: return "Cancelled";
        }
    }

    /** The older page from pageNo (1 first), pageSize long, with the total. */
    private JsonObject olderPage(List<OrderRoutes.Order> orders, Map<String, String> form) {
        int pageNo = Math.max(1, number(form.get("pageNo"), 1));
        int size = number(form.get("pageSize"), 10);
        int start = Math.min((pageNo - 1) * size, orders.size());
        int end = Math.min(start + size, orders.size());
        JsonArray list = new JsonArray();
        for (OrderRoutes.Order o : orders.subList(start, end)) {
            JsonObject item = olderHead(o);
            item.addProperty("forderid", o.orderNo);
            item.addProperty("realvalue", Catalogue.fen(o.needPay));
            int count = 0;
            for (JsonElement l : o.lines) count += l.getAsJsonObject().get("buyCount").getAsInt();
            item.addProperty("realnum", count);
            item.addProperty("invalidtime", millis(o.createTime) + PAY_WITHIN);
            item.addProperty("createtime", o.createTime);
            list.add(item);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNo", pageNo);
        obj.addProperty("pageSize", size);
        obj.addProperty("totalNum", orders.size());
        obj.add("orderInfoList", list);
        return SortRoutes.older(obj);
    }

    /** What the older list rows and the detail's package share: ids, status, receiver, lines (fen). */
    private JsonObject olderHead(OrderRoutes.Order o) {
        JsonObject item = new JsonObject();
        item.addProperty("orderid", o.orderNo);
        item.addProperty("status", statusText(o));
        item.addProperty("statusid", statusId(o));
        item.addProperty("waithandling", statusId(o) == 100 ? "WAIT_PAY" : "NO_HANDLING");
        item.addProperty("rname", receiver(o, "receiver"));
        JsonArray pinfos = new JsonArray();
        for (JsonElement e : o.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.add("pid", line.get("itemCode"));
            p.add("pname", line.get("itemTitle"));
            p.addProperty("itemnum", line.get("buyCount").getAsInt());
            p.addProperty("itemprice", Catalogue.fen(line.get("salePrice").getAsBigDecimal()));
            pinfos.add(p);
        }
        item.add("pinfos", pinfos);
        return item;
    }

    /** The older detail (OrderDetailsBean): the order's amounts in fen, receiver and its one package. */
    private JsonObject detail(OrderRoutes.Order o) {
        BigDecimal goods = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : o.lines) {
            JsonObject line = e.getAsJsonObject();
            goods = goods.add(line.get("salePrice").getAsBigDecimal().multiply(line.get("buyCount").getAsBigDecimal()));
            count += line.get("buyCount").getAsInt();
        }
        JsonObject pack = olderHead(o);
        pack.addProperty("corderid", o.orderNo + "-1");
        if (o.parcelNo != null) pack.addProperty("flowno", o.parcelNo);
        JsonArray list = new JsonArray();
        list.add(pack);
        JsonObject obj = new JsonObject();
        obj.addProperty("orderid", o.orderNo);
        obj.addProperty("rname", receiver(o, "receiver"));
        obj.addProperty("rphone", receiver(o, "receiverPhone"));
        obj.addProperty("address", String.join(" ", receiver(o, "receiverProvince"), receiver(o, "receiverCity"),
                receiver(o, "receiverDistrict"), receiver(o, "receiverAddress")));
        obj.add("waithandling", pack.get("waithandling"));
        obj.addProperty("pnum", count);
        obj.addProperty("createtime", millis(o.createTime));
        obj.addProperty("invalidtime", millis(o.createTime) + PAY_WITHIN);
        obj.addProperty("totalfee", Catalogue.fen(goods));
        obj.addProperty("postfee", Catalogue.fen(o.freight));
        obj.addProperty("ppatfee", 0);
        obj.addProperty("realvalue", Catalogue.fen(o.needPay));
        obj.addProperty("pBalance", Catalogue.fen(o.needPay));
        obj.addProperty("couponTotalFee", Catalogue.fen(goods.add(o.freight).subtract(o.needPay).max(BigDecimal.ZERO)));
        obj.add("list", list);
        return obj;
    }

    /** A field of the address the order goes to; "" when none. */
    private static String receiver(OrderRoutes.Order o, String field) {
        JsonObject a = o.receiver;
        return a == null || !a.has(field) || a.get(field).isJsonNull() ? "" : a.get(field).getAsString();
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static JsonObject failed(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 2001);
        answer.addProperty("desc", desc);
        return answer;
    }
}
