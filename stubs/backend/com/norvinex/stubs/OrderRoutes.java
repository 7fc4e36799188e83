/*
 * Checkout endpoints: the default address, the pre-order quote (product total from the catalog
 * prices of the items asked for, freight unless the goods reach the free-freight amount, no tax,
 * less the coupon chosen when the goods reach its threshold), the user's coupons (order-data.json;
 * an order's coupon becomes used) and creating an order (its items leave the cart). The older checkout (loopj, CartView -> PaySafeActivity) gets the same in the
 * older shape: a pre-order of the lines asked for ("pid,num[,pprd]###..."), its fee page in fen,
 * the default address, order creation (a card part paid from the user's cards, CardRoutes; what
 * is left waits for payment online: 1021), the ways to pay an order, Alipay's, WeChat's, UnionPay's and YiJi's sign requests
 * for it (which leave it unpaid) and the order itself. The orders that both checkouts create are
 * kept and listed by status, newest first, a page at a time (orderList).
 */
package com.norvinex.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderRoutes {
    /** An order the backend holds: its number, pay number, amount due, items (as checkout sent
     *  them, and as the order lists show them: code, title, price, count), when it was created
     *  and whether it is paid. */
    public static class Order {
        public String orderNo;
        public String payNo;
        public BigDecimal needPay;
        public JSONArray goods;
        public JsonArray lines = new JsonArray();
        public String createTime = "";
        public boolean paid;

        /** Its status as the app names it (OrderStatusUtils): waiting payment, then waiting delivery. */
        public String status() {
            return paid ? "WAITDELIVER" : "WAITPAY";
        }
    }

    /** Orders created, oldest first. */
    public static final List<Order> ORDERS = Collections.synchronizedList(new ArrayList<Order>());

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("order-data.json");
    private final CartRoutes cart;
    /** The older checkout's pre-orders (their goods lines), by index. */
    private final List<JSONArray> preOrders = Collections.synchronizedList(new ArrayList<JSONArray>());

    public OrderRoutes(ShopBackend backend, CartRoutes cart) {
        this.backend = backend;
        this.cart = cart;
        backend.route("/bd-user/api/addr/getDefaultAddr", (form, sid) -> guest(sid) ? refused() : ShopBackend.ok(backend.addresses.defaultAddress()));
        backend.route("/api/order/createPreOrder.jsp", (form, sid) -> {
            JSONArray goods = new JSONArray();
            for (String line : form.get("pinfos").split("###")) {
                String[] f = line.split(",");
                if (f.length < 2) continue;
                JSONObject g = new JSONObject();
                g.put("itemCode", f[0]);
                g.put("buyNum", f[1]);
                goods.add(g);
            }
            if (goods.isEmpty()) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no product");
            preOrders.add(goods);
            return SortRoutes.older(new JsonPrimitive(String.valueOf(preOrders.size() - 1)));
        });
        backend.route("/api/order/showFeePage.jsp", (form, sid) -> olderFeePage(preOrders.get(Integer.parseInt(form.get("preorderid")))));
        backend.route("/api/addr/getDefaultAddr.jsp", (form, sid) -> SortRoutes.older(AddressRoutes.older(backend.addresses.defaultAddress())));
        backend.route("/api/order/createOrder.jsp", (form, sid) -> {
            JSONArray goods = preOrders.get(Integer.parseInt(form.get("preorderid")));
            BigDecimal total = new BigDecimal(olderFeePage(goods).getAsJsonObject("obj").get("totalfee").getAsString()).movePointLeft(2);
            // A card part (9999: cBalance fen off the prepaid cards, 9998: vBalance member points)
            // is paid from the user's cards first, when the pay password and the balances allow.
            List<String> ways = java.util.Arrays.asList(String.valueOf(form.get("paytype")).split(","));
            BigDecimal preCard = ways.contains("9999") ? new BigDecimal(form.get("cBalance")).movePointLeft(2) : BigDecimal.ZERO;
            long points = ways.contains("9998") ? Long.parseLong(form.get("vBalance")) : 0;
            BigDecimal cardPart = preCard.add(CardRoutes.RATE.multiply(BigDecimal.valueOf(points)));
            if (cardPart.compareTo(total) > 0) return ProductRoutes.oldError(CardRoutes.REFUSED, "the cards pay more than the order's total");
            String refusal = cardPart.signum() > 0 ? backend.cards.payRefusal(sid, form.get("payPad"), preCard, points) : null;
            if (refusal != null) return ProductRoutes.oldError(CardRoutes.REFUSED, refusal);
            Order order = create(goods, total.subtract(cardPart), backend.cartOf(sid));
            if (cardPart.signum() > 0) backend.cards.take(sid, preCard, points, order.orderNo);
            order.paid = order.needPay.signum() == 0;
            JsonObject answer = order.paid ? ProductRoutes.old(null) : ProductRoutes.oldError(1021, "to be paid");
            JsonObject obj = new JsonObject();
            obj.addProperty("orderId", order.orderNo);
            answer.add("obj", obj);
            return answer;
        });
        backend.route("/api/order/getPayType.jsp", (form, sid) -> {
            if (order(form.get("orderId")) == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order");
            JsonArray list = new JsonArray();
            String[][] ways = {{"4", "支付宝"}, {"21", "微信支付"}, {"42", "银联"}, {"52", "易极付"}};
            for (String[] way : ways) {
                JsonObject type = new JsonObject();
                type.addProperty("ptid", Integer.parseInt(way[0]));
                type.addProperty("ptname", way[1]);
                list.add(type);
            }
            JsonObject obj = new JsonObject();
            obj.add("list", list);
            return SortRoutes.older(obj);
        });
        backend.route("/api/alipay/mobile/buildRequest.jsp", (form, sid) -> {
            Order order = order(form.get("orderid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("result_code", order == null || order.paid ? "FAIL" : "SUCCESS");
            answer.addProperty("result_msg", order == null ? "no such order" : order.paid ? "order already paid" : "");
            if (order != null && !order.paid) {
                JsonObject content = new JsonObject();
                content.addProperty("prestr", orderString(order));
                content.addProperty("sign", "stand-in");
                answer.add("content", content);
            }
            return answer;
        });
        // The older WeChat, UnionPay (paytype 42) and YiJi (52) sign requests, in the shape each
        // older bean reads; like Alipay's they leave the order unpaid.
        backend.route("/api/wxpay/app/pay.jsp", (form, sid) -> {
            Order order = order(form.get("orderid"));
            JsonObject answer = order == null || order.paid ? new JsonObject() : paySign("WX", order);
            answer.addProperty("result_code", order == null || order.paid ? "FAIL" : "SUCCESS");
            answer.addProperty("result_msg", order == null ? "no such order" : order.paid ? "order already paid" : "");
            return answer;
        });
        backend.route("/api/pay/jsp/pay/apppay.jsp", (form, sid) -> {
            Order order = order(form.get("orderid"));
            if (order == null || order.paid) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, order == null ? "no such order" : "order already paid");
            JsonObject obj = new JsonObject();
            if ("42".equals(form.get("paytype"))) {
                obj.addProperty("tn", "TN" + order.payNo);
            } else if ("52".equals(form.get("paytype"))) {
                obj.addProperty("tradeNo", "YJ" + order.payNo);
                obj.addProperty("uin", "U" + order.payNo);
            } else {
                return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "unknown paytype");
            }
            return SortRoutes.older(obj);
        });
        backend.route("/api/order/getOrderByIdItem.jsp", (form, sid) -> {
            Order order = order(form.get("orderid"));
            if (order == null) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "no such order");
            JsonObject obj = new JsonObject();
            obj.addProperty("orderid", order.orderNo);
            obj.addProperty("status", order.paid ? "PAID" : "WAIT_PAY");
            obj.addProperty("totalfee", fen(order.needPay));
            obj.add("rname", backend.addresses.defaultAddress() == null ? null : backend.addresses.defaultAddress().get("receiver"));
            return SortRoutes.older(obj);
        });
        // The mine tab's counts: orders waiting for payment, and paid ones waiting for delivery.
        backend.route("/bd-order/api/order/orderCount", (form, sid) -> {
            if (guest(sid)) return refused();
            JsonObject count = new JsonObject();
            synchronized (ORDERS) {
                count.addProperty("waitCount", ORDERS.stream().filter(o -> !o.paid).count());
                count.addProperty("deliverCount", ORDERS.stream().filter(o -> o.paid).count());
            }
            count.addProperty("afterSalesCode", "N");
            return ShopBackend.ok(count);
        });
        // The orders of a status (all for "ALL" or none given), newest first, from startNum, pageSize
        // long (10 when the list gives none), and where the next page starts.
        backend.route("/bd-order/api/order/orderList", (form, sid) -> {
            if (guest(sid)) return refused();
            String status = form.get("orderStatus");
            List<Order> orders = new ArrayList<>();
            synchronized (ORDERS) {
                for (Order o : ORDERS) {
                    if (status == null || status.isEmpty() || "ALL".equals(status) || status.equals(o.status())) orders.add(0, o);
                }
            }
            int start = Math.min(number(form.get("startNum"), 0), orders.size());
            int end = Math.min(start + number(form.get("pageSize"), 10), orders.size());
            JsonArray list = new JsonArray();
            for (Order o : orders.subList(start, end)) {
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
        // The coupons of order-data.json: how many the goods asked about reach the threshold of,
        // the unused ones with whether the goods reach it, and a status's list (1 unused, 2 used,
        // 3 expired; offline "Y": those usable in stores).
        backend.route("/bd-marketing/api/b2c/coupon/qryValidCouponCnt", (form, sid) -> {
            BigDecimal goods = guest(sid) ? null : goodsTotal(JSON.parseArray(form.get("params")));
            JsonObject count = new JsonObject();
            count.addProperty("count", goods == null ? 0 : coupons(1, null).stream().filter(c -> reaches(c, goods)).count());
            return ShopBackend.ok(count);
        });
        backend.route("/bd-marketing/api/b2c/coupon/qryValidCoupons", (form, sid) -> {
            if (guest(sid)) return refused();
            BigDecimal goods = goodsTotal(JSON.parseArray(form.get("params")));
            List<JsonObject> list = coupons(1, null);
            list.forEach(c -> c.addProperty("isValid", reaches(c, goods)));
            return couponPage(list, form);
        });
        backend.route("/bd-marketing/api/b2c/coupon/qryCoupons", (form, sid) -> guest(sid) ? refused()
                : couponPage(coupons(Integer.parseInt(form.get("status")), form.get("offline")), form));
        backend.route("/bd-product/api/order/showFeePage", (form, sid) -> {
            if (guest(sid)) return refused();
            JsonObject quote = quote(JSON.parseArray(form.get("params")), form.get("couponCode"));
            quote.addProperty("checkIdCard", backend.addresses.needsIdCard(form.get("aid"), JSON.parseArray(form.get("params"))) ? "Y" : "N");
            return ShopBackend.ok(quote);
        });
        backend.route("/bd-order/api/order/saveorder", (form, sid) -> {
            if (guest(sid)) return refused();
            JSONObject params = JSON.parseObject(form.get("params"));
            JSONArray goods = params.getJSONArray("goodsList");
            JsonObject quote = quote(goods, params.getString("coupon"));
            if (!quote.get("couponCode").getAsString().isEmpty()) usedCoupons.add(quote.get("couponCode").getAsString());
            Order order = create(goods, quote.get("totalNeedPay").getAsBigDecimal(), backend.cartOf(sid));
            JsonObject info = new JsonObject();
            info.addProperty("orderNo", order.orderNo);
            info.addProperty("payNo", order.payNo);
            info.addProperty("needPay", order.needPay);
            return ShopBackend.ok(info);
        });
        // Unpaid until a test marks the order paid.
        backend.route("/bd-order/api/orderpay/payresults", (form, sid) -> {
            Order order = order(form.get("payNo"));
            return order == null ? failed("no such pay number") : payResult(order);
        });
        backend.route("/bd-order/api/orderpay/payTypeList", (form, sid) -> ShopBackend.ok(payTypes()));
        backend.route("/bd-order/api/orderpay/gopay", (form, sid) -> {
            Order order = order(form.get("orderNo"));
            if (guest(sid) || order == null) return guest(sid) ? refused() : failed("no such order");
            if (order.paid) return failed("order already paid");
            JsonObject pay = new JsonObject();
            pay.addProperty("payNo", order.payNo);
            pay.addProperty("needpay", order.needPay);
            return ShopBackend.ok(pay);
        });
        // The pay request of a way to pay: the signed order string the payment SDK takes. It
        // leaves the order unpaid; only the SDK's answer (a stand-in) could report it paid.
        backend.route("/bd-order/api/orderpay/paySign", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (guest(sid) || order == null) return guest(sid) ? refused() : failed("no such pay number");
            return ShopBackend.ok(paySign(form.get("payType"), order));
        });
        // BestPay (YZF) and CCB (Long pay) sign requests: the order string BestPay's SDK takes, the
        // CCB cashier page the app opens. Both leave the order unpaid.
        backend.route("/bd-order/api/orderpay/orderYZFPaySign", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (guest(sid) || order == null) return guest(sid) ? refused() : failed("no such pay number");
            return ShopBackend.ok(new JsonPrimitive(orderString(order)));
        });
        backend.route("/bd-order/api/orderpay/ccbAppPaySign2", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (guest(sid) || order == null) return guest(sid) ? refused() : failed("no such pay number");
            return ShopBackend.ok(new JsonPrimitive(CASHIER + "ccb?payNo=" + order.payNo));
        });
    }

    /** A new unpaid order of those goods ({itemCode, buyNum}), which leave the cart; its lines
     *  take the titles and prices the goods have now. */
    private Order create(JSONArray goods, BigDecimal needPay, CartStore from) {
        Order order = new Order();
        order.needPay = needPay;
        order.goods = goods;
        order.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (int i = 0; i < goods.size(); i++) {
            String code = goods.getJSONObject(i).getString("itemCode");
            JsonObject product = cart.product(code);
            JsonObject line = new JsonObject();
            line.addProperty("itemCode", code);
            line.addProperty("itemTitle", product != null ? product.get("title").getAsString() : from.find(code).title);
            line.addProperty("salePrice", (product != null ? product.get("price").getAsBigDecimal() : from.find(code).price).toPlainString());
            line.addProperty("buyCount", goods.getJSONObject(i).getString("buyNum"));
            order.lines.add(line);
        }
        synchronized (ORDERS) {
            order.orderNo = "O" + (10001 + ORDERS.size());
            order.payNo = "P" + order.orderNo;
            ORDERS.add(order);
        }
        for (int i = 0; i < goods.size(); i++) from.remove(goods.getJSONObject(i).getString("itemCode"));
        return order;
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** Where the web-page ways to pay (HB, CCB) send the user; no such cashier is reachable here. */
    static final String CASHIER = "http://cashier.pay.invalid/";

    private static String orderString(Order order) {
        return "out_trade_no=" + order.payNo + "&total_amount=" + order.needPay + "&sign=stand-in";
    }

    /** The sign of paySign in the shape each way's bean reads: WX the fields of WeChat's PayReq,
     *  UNION a trade number, HBPAY a cashier page with its session, else (ALIPAY) an order string. */
    private static JsonObject paySign(String payType, Order order) {
        JsonObject sign = new JsonObject();
        if ("WX".equals(payType)) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "wx-stand-in");
            req.addProperty("partnerid", "1900000000");
            req.addProperty("prepayid", "wx" + order.payNo);
            req.addProperty("packageValue", "Sign=WXPay");
            req.addProperty("noncestr", order.payNo);
            req.addProperty("timestamp", "0");
            req.addProperty("sign", "stand-in");
            sign.add("content", req);
        } else if ("UNION".equals(payType)) {
            sign.addProperty("tn", "TN" + order.payNo);
        } else if ("HBPAY".equals(payType)) {
            sign.addProperty("URL", CASHIER + "hb");
            sign.addProperty("SESSIONID", order.payNo);
        } else {
            sign.addProperty("content", orderString(order));
        }
        sign.addProperty("payNo", order.payNo);
        return sign;
    }

    private static JsonObject payResult(Order order) {
        JsonObject result = new JsonObject();
        result.addProperty("result", order.paid ? "Y" : "N");
        return ShopBackend.ok(result);
    }

    private static JsonObject failed(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 2001);
        answer.addProperty("desc", desc);
        return answer;
    }

    /** The pay ways offered, Alipay first and chosen by default; the ways PayManager dispatches. */
    private static JsonArray payTypes() {
        JsonArray types = new JsonArray();
        String[][] ways = {{"ALIPAY", "支付宝", "1"}, {"WX", "微信支付", "0"}, {"UNION", "银联", "0"},
                {"YZF", "翼支付", "0"}, {"HBPAY", "HB", "0"}, {"CCBPAY", "龙支付", "0"}};
        for (String[] way : ways) {
            JsonObject type = new JsonObject();
            type.addProperty("ptype", way[0]);
            type.addProperty("ptname", way[1]);
            type.addProperty("defaultpay", way[2]);
            types.add(type);
        }
        return types;
    }

    public static Order order(String orderNoOrPayNo) {
        synchronized (ORDERS) {
            for (Order o : ORDERS) {
                if (o.orderNo.equals(orderNoOrPayNo) || o.payNo.equals(orderNoOrPayNo)) return o;
            }
        }
        return null;
    }

    /** Codes of the coupons that an order has used. */
    private final java.util.Set<String> usedCoupons = Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Copies of the coupons of a status (1 unused, 2 used, 3 expired), those usable in stores if offline is "Y". */
    private List<JsonObject> coupons(int status, String offline) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        List<JsonObject> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            boolean used = usedCoupons.contains(c.get("couponCode").getAsString());
            boolean expired = c.get("endTime").getAsString().compareTo(now) < 0;
            int s = used ? 2 : expired ? 3 : 1;
            if (s == status && (!"Y".equals(offline) || "Y".equals(c.get("offline").getAsString()))) list.add(c);
        }
        return list;
    }

    private static boolean reaches(JsonObject coupon, BigDecimal goods) {
        return goods.compareTo(coupon.get("threshold").getAsBigDecimal()) >= 0;
    }

    /** The page of a coupon list from startNum, pageSize long, and where the next page starts. */
    private static JsonObject couponPage(List<JsonObject> coupons, java.util.Map<String, String> form) {
        int start = Math.min(Integer.parseInt(form.get("startNum")), coupons.size());
        int end = Math.min(start + Integer.parseInt(form.get("pageSize")), coupons.size());
        JsonArray list = new JsonArray();
        coupons.subList(start, end).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("startNum", end);
        return ShopBackend.ok(page);
    }

    /** The goods' total at the cart's prices. */
    private BigDecimal goodsTotal(JSONArray goods) {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < goods.size(); i++) {
            JsonObject product = cart.product(goods.getJSONObject(i).getString("itemCode"));
            total = total.add(product.get("price").getAsBigDecimal().multiply(goods.getJSONObject(i).getBigDecimal("buyNum")));
        }
        return total;
    }

    /** The quote; an unused coupon of that code comes off when the goods reach its threshold. */
    private JsonObject quote(JSONArray goods, String couponCode) {
        BigDecimal products = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (int i = 0; i < goods.size(); i++) {
            String code = goods.getJSONObject(i).getString("itemCode");
            BigDecimal num = goods.getJSONObject(i).getBigDecimal("buyNum");
            JsonObject product = cart.product(code);
            BigDecimal price = product.get("price").getAsBigDecimal();
            products = products.add(price.multiply(num));
            JsonObject item = new JsonObject();
            item.addProperty("itemCode", code);
            item.addProperty("itemTitle", product.get("title").getAsString());
            item.addProperty("salePrice", price);
            item.addProperty("buyNum", num);
            items.add(item);
        }
        BigDecimal freight = products.compareTo(data.get("freeFreightFrom").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : data.get("freight").getAsBigDecimal();
        JsonObject warehouse = new JsonObject();
        warehouse.addProperty("warehouseName", "Warehouse");
        warehouse.add("itemList", items);
        JsonArray list = new JsonArray();
        list.add(warehouse);
        JsonObject quote = new JsonObject();
        quote.add("list", list);
        quote.addProperty("totalProductPrice", products);
        BigDecimal products0 = products;
        JsonObject coupon = coupons(1, null).stream().filter(c -> c.get("couponCode").getAsString().equals(couponCode)
                && reaches(c, products0)).findFirst().orElse(null);
        BigDecimal couponFee = coupon == null ? BigDecimal.ZERO : coupon.get("couponFee").getAsBigDecimal();
        quote.addProperty("couponFee", couponFee);
        quote.addProperty("couponCode", coupon == null ? "" : couponCode);
        quote.addProperty("totalFreight", freight);
        quote.addProperty("totalTallage", BigDecimal.ZERO);
        quote.addProperty("totalDiscountPrice", BigDecimal.ZERO);
        quote.addProperty("totalNeedPay", products.add(freight).subtract(couponFee));
        quote.addProperty("checkIdCard", "N");
        quote.addProperty("defaultMinimumPay", data.get("minimumPay").getAsBigDecimal());
        quote.addProperty("orderinfo", "");
        return quote;
    }

    /** The older fee page, in fen: goods at the cart's prices, freight by the same rule, no tax or coupon. */
    private JsonObject olderFeePage(JSONArray goods) {
        BigDecimal products = BigDecimal.ZERO;
        for (int i = 0; i < goods.size(); i++) {
            String code = goods.getJSONObject(i).getString("itemCode");
            JsonObject product = cart.product(code);
            BigDecimal price = product != null ? product.get("price").getAsBigDecimal() : CartStore.get().find(code).price;
            products = products.add(price.multiply(goods.getJSONObject(i).getBigDecimal("buyNum")));
        }
        BigDecimal freight = products.compareTo(data.get("freeFreightFrom").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : data.get("freight").getAsBigDecimal();
        JsonObject page = new JsonObject();
        page.addProperty("p_totalfee", fen(products));
        page.addProperty("postfee", fen(freight));
        page.addProperty("ppatfee", "0");
        page.addProperty("couponTotalFee", "0");
        page.addProperty("couponNum", 0);
        page.addProperty("totalfee", fen(products.add(freight)));
        return SortRoutes.older(page);
    }

    private static String fen(BigDecimal yuan) {
        return yuan.movePointRight(2).toBigInteger().toString();
    }

    private boolean guest(String sid) {
        return sid == null || !backend.sessions.contains(sid);
    }

    private static JsonObject refused() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1003);
        answer.addProperty("desc", "not logged in");
        return answer;
    }
}
