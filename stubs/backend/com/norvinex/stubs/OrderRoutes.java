/*
 * Checkout endpoints: the default address, the pre-order quote (product total from the catalog
 * prices of the items asked for, freight unless the goods reach the free-freight amount, no tax,
 * less the coupon chosen when the goods reach its threshold), the user's coupons (CouponRoutes;
 * an order's coupon becomes used) and creating an order (its items leave the cart). The older checkout (loopj, CartView -> PaySafeActivity) gets the same in the
 * older shape: a pre-order of the lines asked for ("pid,num[,pprd]###..."), its fee page in fen,
 * the default address, order creation (a card part paid from the user's cards, CardRoutes; what
 * is left waits for payment online: 1021), the ways to pay an order, Alipay's, WeChat's, UnionPay's and YiJi's sign requests
 * for it (which leave it unpaid) and the order itself. The orders that both checkouts create are
 * kept here (ORDERS), each the user's whose session created it, going to the address its checkout
 * named (the newer addressId, the older addrid); MyOrderRoutes lists them and
 * answers what a user does with them.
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
    /** An order the backend holds: whose it is (the cart of the account its session maps to),
     *  its number, pay number, amount due and freight, items (as checkout sent them, and as the
     *  order lists show them: code, title, price, count), when it was created, whether it is
     *  paid, and what became of it since (shipped with its parcel, finished or cancelled). */
    public static class Order {
        public CartStore owner = CartStore.get();
        public String orderNo;
        public String payNo;
        public BigDecimal needPay;
        public BigDecimal freight = BigDecimal.ZERO;
        public JSONArray goods;
        public JsonArray lines = new JsonArray();
        public String createTime = "";
        public boolean paid;
        /** Null while it waits for payment or delivery, else SHIPPED, FINISH or CLOSE. */
        public String state;
        /** The parcel of a shipped order: its number, carrier and tracking steps (time, context). */
        public String parcelNo;
        public String carrier;
        public JsonArray steps = new JsonArray();
        /** Where it goes: the address its checkout named (AddressRoutes' newer shape, as it was then), or null. */
        public JsonObject receiver;

        /** Its status as the app names it (OrderStatusUtils): waiting payment, waiting delivery
         *  (a shipped order too, until its receipt is confirmed), finished or closed. */
        public String status() {
            if ("FINISH".equals(state) || "CLOSE".equals(state)) return state;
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
        backend.route("/bd-user/api/addr/getDefaultAddr", (form, sid) -> backend.guest(sid) ? ShopBackend.refused() : ShopBackend.ok(backend.addresses.defaultAddress(sid)));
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
        backend.route("/api/order/showFeePage.jsp", (form, sid) -> olderFeePage(sid, preOrders.get(Integer.parseInt(form.get("preorderid"))), form.get("couponCode")));
        // The older checkout's coupon list: the unused coupons, each saying whether the pre-order's goods reach it.
        backend.route("/api/coupon/queryValidCoupons.jsp", (form, sid) -> backend.guest(sid) ? ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in")
                : CouponRoutes.olderPage(coupons(sid, 1, null), olderGoods(sid, preOrders.get(Integer.parseInt(form.get("orderid")))), form));
        backend.route("/api/addr/getDefaultAddr.jsp", (form, sid) -> SortRoutes.older(AddressRoutes.older(backend.addresses.defaultAddress(sid))));
        backend.route("/api/order/createOrder.jsp", (form, sid) -> {
            JSONArray goods = preOrders.get(Integer.parseInt(form.get("preorderid")));
            JsonObject fees = olderFeePage(sid, goods, form.get("couponCode")).getAsJsonObject("obj");
            BigDecimal total = new BigDecimal(fees.get("totalfee").getAsString()).movePointLeft(2);
            // A card part (9999: cBalance fen off the prepaid cards, 9998: vBalance member points)
            // is paid from the user's cards first, when the pay password and the balances allow.
            List<String> ways = java.util.Arrays.asList(String.valueOf(form.get("paytype")).split(","));
            BigDecimal preCard = ways.contains("9999") ? new BigDecimal(form.get("cBalance")).movePointLeft(2) : BigDecimal.ZERO;
            long points = ways.contains("9998") ? Long.parseLong(form.get("vBalance")) : 0;
            BigDecimal cardPart = preCard.add(CardRoutes.RATE.multiply(BigDecimal.valueOf(points)));
            if (cardPart.compareTo(total) > 0) return ProductRoutes.oldError(CardRoutes.REFUSED, "the cards pay more than the order's total");
            String refusal = cardPart.signum() > 0 ? backend.cards.payRefusal(sid, form.get("payPad"), preCard, points) : null;
            if (refusal != null) return ProductRoutes.oldError(CardRoutes.REFUSED, refusal);
            if (fees.has("couponCode")) backend.coupons.use(sid, fees.get("couponCode").getAsString());
            Order order = create(goods, total.subtract(cardPart), backend.cartOf(sid), backend.addresses.address(sid, form.get("addrid")));
            order.freight = new BigDecimal(fees.get("postfee").getAsString()).movePointLeft(2);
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
            String[][] ways = {{"4", "Alipay"}, {"21", "WeChat Pay"}, {"42", "UnionPay"}, {"52", "YiJi Pay"}};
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
            obj.add("rname", order.receiver == null ? null : order.receiver.get("receiver"));
            return SortRoutes.older(obj);
        });
        // The user's coupons (CouponRoutes): how many the goods asked about reach the threshold
        // of, and the unused ones with whether the goods reach it.
        backend.route("/bd-marketing/api/b2c/coupon/qryValidCouponCnt", (form, sid) -> {
            BigDecimal goods = backend.guest(sid) ? null : goodsTotal(JSON.parseArray(form.get("params")));
            JsonObject count = new JsonObject();
            count.addProperty("count", goods == null ? 0 : coupons(sid, 1, null).stream().filter(c -> reaches(c, goods)).count());
            return ShopBackend.ok(count);
        });
        backend.route("/bd-marketing/api/b2c/coupon/qryValidCoupons", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            BigDecimal goods = goodsTotal(JSON.parseArray(form.get("params")));
            List<JsonObject> list = coupons(sid, 1, null);
            list.forEach(c -> c.addProperty("isValid", reaches(c, goods)));
            return CouponRoutes.page(list, form);
        });
        backend.route("/bd-product/api/order/showFeePage", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonObject quote = quote(sid, JSON.parseArray(form.get("params")), form.get("couponCode"));
            quote.addProperty("checkIdCard", backend.addresses.needsIdCard(sid, form.get("aid"), JSON.parseArray(form.get("params"))) ? "Y" : "N");
            return ShopBackend.ok(quote);
        });
        backend.route("/bd-order/api/order/saveorder", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JSONObject params = JSON.parseObject(form.get("params"));
            JSONArray goods = params.getJSONArray("goodsList");
            JsonObject quote = quote(sid, goods, params.getString("coupon"));
            // A card part (preCardFee yuan off the prepaid cards, vipScore member points) is paid
            // from the user's cards first, when the pay password and the balances allow.
            BigDecimal preCard = params.getBigDecimal("preCardFee") == null ? BigDecimal.ZERO : params.getBigDecimal("preCardFee");
            long points = params.getLongValue("vipScore");
            BigDecimal total = quote.get("totalNeedPay").getAsBigDecimal();
            JsonObject refusal = backend.cards.newerPayRefusal(sid, params.getString("payPassword"), preCard, points, total);
            if (refusal != null) return refusal;
            if (!quote.get("couponCode").getAsString().isEmpty()) backend.coupons.use(sid, quote.get("couponCode").getAsString());
            BigDecimal cardPart = preCard.add(CardRoutes.RATE.multiply(BigDecimal.valueOf(points)));
            Order order = create(goods, total.subtract(cardPart), backend.cartOf(sid), backend.addresses.address(sid, params.getString("addressId")));
            order.freight = quote.get("totalFreight").getAsBigDecimal();
            if (cardPart.signum() > 0) backend.cards.take(sid, preCard, points, order.orderNo);
            order.paid = order.needPay.signum() == 0;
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
            if (backend.guest(sid) || order == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no such order");
            if (!"WAITPAY".equals(order.status())) return failed(order.paid ? "order already paid" : "order cancelled");
            JsonObject pay = new JsonObject();
            pay.addProperty("payNo", order.payNo);
            pay.addProperty("needpay", order.needPay);
            return ShopBackend.ok(pay);
        });
        // The pay request of a way to pay: the signed order string the payment SDK takes. It
        // leaves the order unpaid; only the SDK's answer (a stand-in) could report it paid.
        backend.route("/bd-order/api/orderpay/paySign", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (backend.guest(sid) || order == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no such pay number");
            return ShopBackend.ok(paySign(form.get("payType"), order));
        });
        // BestPay (YZF) and CCB (Long pay) sign requests: the order string BestPay's SDK takes, the
        // CCB cashier page the app opens. Both leave the order unpaid.
        backend.route("/bd-order/api/orderpay/orderYZFPaySign", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (backend.guest(sid) || order == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no such pay number");
            return ShopBackend.ok(new JsonPrimitive(orderString(order)));
        });
        backend.route("/bd-order/api/orderpay/ccbAppPaySign2", (form, sid) -> {
            Order order = order(form.get("payNo"));
            if (backend.guest(sid) || order == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no such pay number");
            return ShopBackend.ok(new JsonPrimitive(CASHIER + "ccb?payNo=" + order.payNo));
        });
    }

    /** A new unpaid order of those goods ({itemCode, buyNum}) to that address, which leave the cart and the
     *  catalogue's stock; its lines take the titles and prices the goods have now. */
    private Order create(JSONArray goods, BigDecimal needPay, CartStore from, JsonObject receiver) {
        Order order = new Order();
        order.owner = from;
        order.receiver = receiver;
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
        restock(order, -1);
        return order;
    }

    /** Gives the catalogue's stock of the order's lines back (sign 1) or takes it (-1). */
    public static void restock(Order order, int sign) {
        for (com.google.gson.JsonElement e : order.lines) {
            JsonObject p = Catalogue.product(e.getAsJsonObject().get("itemCode").getAsString());
            if (p != null) {
                synchronized (p) {
                    p.addProperty("stock", Catalogue.stock(p) + sign * e.getAsJsonObject().get("buyCount").getAsInt());
                }
            }
        }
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
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000)); // seconds, as WeChat's PayReq takes it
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
        String[][] ways = {{"ALIPAY", "Alipay", "1"}, {"WX", "WeChat Pay", "0"}, {"UNION", "UnionPay", "0"},
                {"YZF", "BestPay", "0"}, {"HBPAY", "HB", "0"}, {"CCBPAY", "CCB Pay", "0"}};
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
                if (o.orderNo.equals(orderNoOrPayNo) || o.payNo != null && o.payNo.equals(orderNoOrPayNo)) return o; // an order may have no pay number
            }
        }
        return null;
    }

    /** Copies of the user's coupons of a status (1 unused, 2 used, 3 expired). */
    private List<JsonObject> coupons(String sid, int status, String offline) {
        return backend.coupons.list(sid, status, offline);
    }

    private static boolean reaches(JsonObject coupon, BigDecimal goods) {
        return goods.compareTo(coupon.get("threshold").getAsBigDecimal()) >= 0;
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
    private JsonObject quote(String sid, JSONArray goods, String couponCode) {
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
        JsonObject coupon = coupons(sid, 1, null).stream().filter(c -> c.get("couponCode").getAsString().equals(couponCode)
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

    /** The older fee page, in fen: goods at the cart's prices, freight by the same rule, no tax,
     *  less the coupon of that code when the goods reach its threshold. */
    private JsonObject olderFeePage(String sid, JSONArray goods, String couponCode) {
        BigDecimal products = olderGoods(sid, goods);
        BigDecimal freight = products.compareTo(data.get("freeFreightFrom").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : data.get("freight").getAsBigDecimal();
        JsonObject page = new JsonObject();
        page.addProperty("p_totalfee", fen(products));
        page.addProperty("postfee", fen(freight));
        page.addProperty("ppatfee", "0");
        JsonObject coupon = backend.coupons.unused(sid, couponCode);
        BigDecimal couponFee = coupon == null || !reaches(coupon, products) ? BigDecimal.ZERO : coupon.get("couponFee").getAsBigDecimal();
        if (couponFee.signum() > 0) page.addProperty("couponCode", couponCode);
        page.addProperty("couponfeenew", fen(couponFee));
        page.addProperty("couponTotalFee", fen(couponFee));
        page.addProperty("couponNum", coupons(sid, 1, null).stream().filter(c -> reaches(c, products)).count());
        page.addProperty("totalfee", fen(products.add(freight).subtract(couponFee)));
        return SortRoutes.older(page);
    }

    /** The goods' total (yuan) at the cart's prices. */
    private BigDecimal olderGoods(String sid, JSONArray goods) {
        BigDecimal products = BigDecimal.ZERO;
        for (int i = 0; i < goods.size(); i++) {
            String code = goods.getJSONObject(i).getString("itemCode");
            JsonObject product = cart.product(code);
            BigDecimal price = product != null ? product.get("price").getAsBigDecimal() : backend.cartOf(sid).find(code).price;
            products = products.add(price.multiply(goods.getJSONObject(i).getBigDecimal("buyNum")));
        }
        return products;
    }

    private static String fen(BigDecimal yuan) {
        return yuan.movePointRight(2).toBigInteger().toString();
    }
}
