/*
 * Stand-in for the scan-code service (in-store self checkout, ScanCodeBuyService): the cities
 * and the stores of a city (nearest first when the app sends a location, found by a word of
 * their name), the goods of a store by bar code (a good may be a catalogue product, whose title
 * and price it takes), each logged-in user's scan cart per store (add, count, delete, clear),
 * the store's bags, the order fee page (which creates the in-store order from the lines sent,
 * priced from the store's goods), its ways to pay, a part paid off the prepaid cards with the pay
 * password (CardRoutes; nothing left: the order is paid), the pay request for the rest (Alipay's
 * and WeChat's; it leaves the order unpaid), the pay result (paid only once a test marks the
 * order paid), cancel and the user's in-store orders by status and one order's detail.
 * Data: scancode-data.json.
 * In-store orders are kept here, not in OrderRoutes: they are a store's, have no address or
 * freight, and the online order lists don't show them.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanCodeRoutes {
    /** Order status as the scan-code screens read it. */
    public static final int WAIT_PAY = 100, PAID = 110, CANCELLED = 170;
    /** Code of a refused request: a guest, an unknown bar code, a wrong order. */
    public static final int REFUSED = 1003;

    /** An in-store order: whose, which store, its lines (bar code, name, price, count), total. */
    public static class ScanOrder {
        public CartStore owner;
        public String code;
        public JsonObject store;
        public final JsonArray lines = new JsonArray();
        public BigDecimal total = BigDecimal.ZERO;
        public int count;
        public long createTime = System.currentTimeMillis();
        public int status = WAIT_PAY;
        /** What the prepaid cards paid of it. */
        public BigDecimal cardPaid = BigDecimal.ZERO;
        /** Set by a test, as the payment service would report once the money arrived. */
        public boolean paid;

        /** What the order still owes: its total less the cards' part. */
        public BigDecimal owed() {
            return total.subtract(cardPaid);
        }
    }

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("scancode-data.json");
    /** The scan carts: per user (the cart its session maps to), per store, bar code to count. */
    private final Map<CartStore, Map<String, LinkedHashMap<String, Integer>>> carts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The in-store orders created, oldest first. */
    public final List<ScanOrder> orders = Collections.synchronizedList(new ArrayList<ScanOrder>());

    public ScanCodeRoutes(ShopBackend backend) {
        this.backend = backend;
        String api = "/retail-user-app-acc/api/";
        backend.route(api + "city/list", (form, sid) -> ShopBackend.ok(data.getAsJsonArray("cities")));
        backend.route(api + "store/searchStore", (form, sid) -> stores(body(form)));
        backend.route(api + "store/locateStore", (form, sid) -> {
            JsonObject q = body(form);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : data.getAsJsonArray("stores")) {
                double d = distance(e.getAsJsonObject(), q.get("localEw").getAsDouble(), q.get("localNs").getAsDouble());
                if (d < best) { best = d; nearest = e.getAsJsonObject(); }
            }
            return ShopBackend.ok(nearest == null ? null : store(nearest));
        });
        backend.route(api + "smggoods/app/goodsInfo", (form, sid) -> {
            JsonObject q = body(form);
            JsonObject good = good(str(q, "storeCode"), str(q, "upcCode"));
            if (good == null) return refused("No goods with this bar code in this store");
            return ShopBackend.ok(product(good, Math.max(1, q.has("buyNum") ? q.get("buyNum").getAsInt() : 1)));
        });
        backend.route(api + "smgcart/app/addCart", (form, sid) -> {
            JsonObject q = body(form);
            if (backend.guest(sid)) return refused("Please log in");
            if (good(str(q, "storeCode"), str(q, "upcCode")) == null) return refused("No goods with this bar code in this store");
            cart(sid, str(q, "storeCode")).merge(str(q, "upcCode"), Math.max(1, q.get("buyNum").getAsInt()), Integer::sum);
            return ShopBackend.ok(null);
        });
        backend.route(api + "smgcart/app/updateCart", (form, sid) -> {
            JsonObject q = body(form);
            if (backend.guest(sid)) return refused("Please log in");
            Map<String, Integer> cart = cart(sid, str(q, "storeCode"));
            if (!cart.containsKey(str(q, "upcCode")) || q.get("buyNum").getAsInt() < 1) return refused("No such line in the cart");
            cart.put(str(q, "upcCode"), q.get("buyNum").getAsInt());
            return ShopBackend.ok(null);
        });
        backend.route(api + "smgcart/app/deleteCart", (form, sid) -> {
            JsonObject q = body(form);
            if (backend.guest(sid)) return refused("Please log in");
            cart(sid, str(q, "storeCode")).remove(str(q, "upcCode"));
            return ShopBackend.ok(null);
        });
        backend.route(api + "smgcart/app/clearCart", (form, sid) -> {
            if (backend.guest(sid)) return refused("Please log in");
            cart(sid, str(body(form), "storeCode")).clear();
            return ShopBackend.ok(null);
        });
        backend.route(api + "smgcart/app/cartList", (form, sid) -> {
            if (backend.guest(sid)) return refused("Please log in");
            String storeCode = str(body(form), "storeCode");
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (Map.Entry<String, Integer> line : cart(sid, storeCode).entrySet()) {
                JsonObject p = product(good(storeCode, line.getKey()), line.getValue());
                total = total.add(new BigDecimal(p.get("totalPrice").getAsString()));
                list.add(p);
            }
            JsonObject cart = new JsonObject();
            cart.add("list", list);
            cart.addProperty("totalPrice", total.toPlainString());
            cart.addProperty("totalDiscPrice", "0.00");
            return ShopBackend.ok(cart);
        });
        backend.route(api + "scan/bag/find", (form, sid) -> {
            JsonObject store = storeOf(str(body(form), "storeCode"));
            JsonArray bags = new JsonArray();
            if (store != null) for (JsonElement b : store.getAsJsonArray("bags")) {
                JsonObject bag = b.getAsJsonObject().deepCopy();
                bag.addProperty("storeCode", str(store, "storeCode"));
                bags.add(bag);
            }
            return ShopBackend.ok(bags);
        });
        backend.route(api + "scan/orders/feePage", (form, sid) -> {
            if (backend.guest(sid)) return refused("Please log in");
            JsonObject q = body(form);
            JsonObject store = storeOf(str(q, "storeCode"));
            if (store == null || !q.has("orderItemList") || q.getAsJsonArray("orderItemList").size() == 0) return refused("Nothing to order");
            ScanOrder order = new ScanOrder();
            order.owner = backend.cartOf(sid);
            order.store = store;
            for (JsonElement e : q.getAsJsonArray("orderItemList")) {
                String upc = str(e.getAsJsonObject(), "upcCode");
                int qty = e.getAsJsonObject().get("qty").getAsInt();
                JsonObject good = good(str(store, "storeCode"), upc);
                if (good == null) return refused("No goods with this bar code in this store");
                JsonObject p = product(good, qty);
                JsonObject line = new JsonObject();
                line.addProperty("upcCode", upc);
                line.addProperty("goodsName", str(p, "productName"));
                line.addProperty("price", str(p, "salePrice"));
                line.addProperty("qty", String.valueOf(qty));
                line.addProperty("amount", str(p, "totalPrice"));
                line.addProperty("discount", "0.00");
                order.lines.add(line);
                order.total = order.total.add(new BigDecimal(str(p, "totalPrice")));
                order.count += qty;
            }
            synchronized (orders) {
                order.code = "SC" + (10001 + orders.size());
                orders.add(order);
            }
            cart(sid, str(store, "storeCode")).clear(); // the ordered lines leave the scan cart
            JsonObject fee = new JsonObject();
            fee.addProperty("orderCode", order.code);
            fee.addProperty("storeCode", str(store, "storeCode"));
            fee.addProperty("storeName", str(store, "storeName"));
            fee.addProperty("qty", String.valueOf(order.count));
            fee.addProperty("amount", order.total.toPlainString());
            fee.addProperty("total", order.total);
            fee.addProperty("discount", "0.00");
            fee.addProperty("coupon", "0.00");
            fee.add("itemList", order.lines);
            return ShopBackend.ok(fee);
        });
        backend.route(api + "orderpay/payTypeList", (form, sid) -> ShopBackend.ok(data.getAsJsonArray("payTypes")));
        // A part paid off the prepaid cards, with the pay password: what the order still owes.
        backend.route(api + "scan/orders/preCard", (form, sid) -> {
            if (backend.guest(sid)) return refused("Please log in");
            JsonObject q = body(form);
            ScanOrder order = order(sid, str(q, "orderCode"));
            if (order == null) return refused("No such order");
            BigDecimal amount = new BigDecimal(str(q, "prepayCardAmount"));
            synchronized (order) {
                if (order.paid || order.status != WAIT_PAY) return refused("The order is not waiting for payment");
                if (amount.signum() <= 0) return refused("Enter the amount to pay by card");
                if (amount.compareTo(order.owed()) > 0) return refused("the cards pay more than the order still owes");
                synchronized (backend.cards) {
                    String refusal = backend.cards.payRefusal(sid, str(q, "prepayCardPassword"), amount, 0);
                    if (refusal != null) return refused(refusal);
                    backend.cards.take(sid, amount, 0, order.code);
                }
                order.cardPaid = order.cardPaid.add(amount);
                if (order.owed().signum() == 0) order.status = PAID;
            }
            JsonObject rest = new JsonObject();
            rest.addProperty("total", order.owed());
            rest.addProperty("orderCode", order.code);
            return ShopBackend.ok(rest);
        });
        // The pay request of Alipay or WeChat for what the order still owes: what the SDK takes; the order stays unpaid.
        backend.route("^.*" + api + "(v2/)?orders/[^/]+/payment", (form, sid) -> {
            ScanOrder order = order(sid, codeIn(form));
            if (order == null) return refused("No such order");
            if (order.status != WAIT_PAY) return refused("The order is not waiting for payment");
            JsonObject pay = new JsonObject();
            if ("2".equals(str(body(form), "payChannel"))) {
                pay.addProperty("appid", "wx-stand-in");
                pay.addProperty("partnerid", "1900000000");
                pay.addProperty("prepayid", "wx" + order.code);
                pay.addProperty("packageValue", "Sign=WXPay");
                pay.addProperty("noncestr", order.code);
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000)); // seconds, as WeChat's PayReq takes it
                pay.addProperty("sign", "stand-in");
                JsonObject wx = new JsonObject();
                wx.add("content", pay);
                return ShopBackend.ok(wx);
            }
            pay.addProperty("content", "out_trade_no=\"" + order.code + "\"&total_fee=\"" + order.owed().toPlainString() + "\"");
            return ShopBackend.ok(pay);
        });
        backend.route("^.*" + api + "scan/orders/[^/]+/pay-result", (form, sid) -> {
            ScanOrder order = order(sid, codeIn(form));
            if (order == null) return refused("No such order");
            if (order.paid && order.status == WAIT_PAY) order.status = PAID;
            JsonObject result = new JsonObject();
            result.addProperty("status", order.status == PAID ? 2 : 1);
            return ShopBackend.ok(result);
        });
        backend.route("^.*" + api + "scan/orders/[^/]+/cancel", (form, sid) -> {
            ScanOrder order = order(sid, codeIn(form));
            if (order == null) return refused("No such order");
            if (order.paid && order.status == WAIT_PAY) order.status = PAID;
            // unpaid, or paid and not yet out of the store: the detail offers cancel for both
            if (order.status != WAIT_PAY && order.status != PAID) return refused("This order can no longer be cancelled");
            order.status = CANCELLED;
            return ShopBackend.ok(null);
        });
        backend.route(api + "orders/search", (form, sid) -> orderList(sid, body(form), WAIT_PAY, PAID, CANCELLED));
        backend.route(api + "orders/pending", (form, sid) -> orderList(sid, body(form), WAIT_PAY));
        backend.route(api + "orders/receiving", (form, sid) -> orderList(sid, body(form), PAID));
        backend.route(api + "orders/done", (form, sid) -> orderList(sid, body(form), CANCELLED));
        backend.route("^.*" + api + "orders/SC[0-9]+", (form, sid) -> {
            ScanOrder order = order(sid, codeIn(form));
            if (order == null) return refused("No such order");
            if (order.paid && order.status == WAIT_PAY) order.status = PAID;
            JsonObject detail = inner(order);
            JsonObject payment = new JsonObject();
            payment.addProperty("amount", order.total);
            payment.addProperty("status", order.status == PAID ? 2 : 1);
            detail.add("payment", payment);
            detail.addProperty("payAmount", order.total.toPlainString());
            detail.addProperty("discountAmount", BigDecimal.ZERO);
            return ShopBackend.ok(detail);
        });
    }

    /** Marks an order paid, as the payment service would once the money arrived (tests only). */
    public ScanOrder markPaid(String code) {
        for (ScanOrder o : orders) if (o.code.equals(code)) o.paid = true;
        return order(null, code);
    }

    public void reset() {
        carts.clear();
        orders.clear();
    }

    /** The scan cart of that session's user in that store. */
    public LinkedHashMap<String, Integer> cart(String sid, String storeCode) {
        return carts.computeIfAbsent(backend.cartOf(sid), k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                .computeIfAbsent(String.valueOf(storeCode), k -> new LinkedHashMap<>());
    }

    private JsonObject stores(JsonObject q) {
        JsonArray found = new JsonArray();
        String city = str(q, "cityId");
        String word = str(q, "storeName");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (city != null && !city.isEmpty() && !city.equals(str(s, "cityId"))) continue;
            if (word != null && !str(s, "storeName").toLowerCase().contains(word.toLowerCase())) continue;
            list.add(s);
        }
        boolean located = q.has("localEw") && q.has("localNs");
        if (located) {
            double ew = q.get("localEw").getAsDouble(), ns = q.get("localNs").getAsDouble();
            list.sort((a, b) -> Double.compare(distance(a, ew, ns), distance(b, ew, ns)));
        }
        for (JsonObject s : list) {
            JsonObject store = store(s);
            if (located) store.addProperty("distance", new BigDecimal(distance(s, q.get("localEw").getAsDouble(), q.get("localNs").getAsDouble()) * 111000).setScale(0, BigDecimal.ROUND_HALF_UP)); // metres
            found.add(store);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalNum", found.size());
        page.addProperty("pageNo", 1);
        page.addProperty("pageSize", Math.max(15, found.size()));
        page.add("record", found);
        return ShopBackend.ok(page);
    }

    private static double distance(JsonObject store, double ew, double ns) {
        return Math.hypot(Double.parseDouble(str(store, "longitude")) - ew, Double.parseDouble(str(store, "latitude")) - ns);
    }

    private JsonObject store(JsonObject s) {
        JsonObject store = s.deepCopy();
        store.remove("goods");
        store.remove("bags");
        for (JsonElement c : data.getAsJsonArray("cities")) {
            if (str(c.getAsJsonObject(), "addressId").equals(str(s, "cityId"))) store.addProperty("cityName", str(c.getAsJsonObject(), "addressName"));
        }
        return store;
    }

    private JsonObject storeOf(String storeCode) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (str(e.getAsJsonObject(), "storeCode").equals(storeCode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A good of that store by bar code (a bag too), or null. */
    private JsonObject good(String storeCode, String upc) {
        JsonObject store = storeOf(storeCode);
        if (store == null || upc == null) return null;
        for (String kind : new String[]{"goods", "bags"}) {
            for (JsonElement e : store.getAsJsonArray(kind)) {
                if (upc.equals(str(e.getAsJsonObject(), "upcCode"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A good as the app reads it, for that count: a catalogue product's title and price. */
    private static JsonObject product(JsonObject good, int count) {
        JsonObject p = new JsonObject();
        String name = str(good, good.has("bagTypeName") ? "bagTypeName" : "productName");
        BigDecimal price = new BigDecimal(good.has("price") ? str(good, "price") : good.has("salePrice") ? str(good, "salePrice") : "0");
        if (good.has("pid")) {
            JsonObject c = Catalogue.product(str(good, "pid"));
            name = Catalogue.title(c);
            price = Catalogue.price(c);
        }
        String each = price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        String total = price.multiply(new BigDecimal(count)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        p.addProperty("upcCode", str(good, "upcCode"));
        p.addProperty("productName", name);
        p.addProperty("units", str(good, "units"));
        p.addProperty("specs", str(good, "specs"));
        p.addProperty("salePrice", each);
        p.addProperty("discPrice", "0.00");
        p.addProperty("goodsTotalPrice", total);
        p.addProperty("discTotalPrice", "0.00");
        p.addProperty("totalPrice", total);
        p.addProperty("buyNum", count);
        return p;
    }

    private ScanOrder order(String sid, String code) {
        synchronized (orders) {
            for (ScanOrder o : orders) {
                if (o.code.equals(code) && (sid == null || o.owner == backend.cartOf(sid))) return o;
            }
        }
        return null;
    }

    private JsonObject orderList(String sid, JsonObject q, int... statuses) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (orders) {
            for (int i = orders.size() - 1; i >= 0; i--) { // newest first
                ScanOrder o = orders.get(i);
                if (o.owner != backend.cartOf(sid)) continue;
                if (o.paid && o.status == WAIT_PAY) o.status = PAID;
                for (int s : statuses) if (o.status == s) mine.add(inner(o));
            }
        }
        int pageNo = Math.max(1, q.has("pageNo") ? q.get("pageNo").getAsInt() : 1);
        int pageSize = Math.max(1, q.has("pageSize") ? q.get("pageSize").getAsInt() : 15);
        JsonArray record = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) record.add(mine.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("totalNum", mine.size());
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.add("record", record);
        return ShopBackend.ok(page);
    }

    /** An order as the list and the detail read it. */
    private static JsonObject inner(ScanOrder o) {
        JsonObject order = new JsonObject();
        order.addProperty("code", o.code);
        order.addProperty("status", o.status);
        order.addProperty("statusName", o.status == WAIT_PAY ? "Waiting for payment" : o.status == PAID ? "Paid" : "Cancelled");
        order.addProperty("totalPrice", o.total.toPlainString());
        order.addProperty("payAmount", o.total.toPlainString());
        order.addProperty("totalBuyNum", o.count);
        order.addProperty("createTime", o.createTime);
        // the seconds left of the quarter of an hour an order may be paid in (the list counts them down)
        order.addProperty("remainPayTime", o.status == WAIT_PAY ? Math.max(0, o.createTime + 15 * 60 * 1000L - System.currentTimeMillis()) / 1000 : 0L);
        JsonObject store = new JsonObject();
        store.addProperty("code", str(o.store, "storeCode"));
        store.addProperty("name", str(o.store, "storeName"));
        store.addProperty("phone", str(o.store, "tel"));
        order.add("store", store);
        JsonArray items = new JsonArray();
        for (JsonElement e : o.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("name", str(line, "goodsName"));
            item.addProperty("code", str(line, "upcCode"));
            item.addProperty("price", str(line, "price"));
            item.addProperty("unitPrice", new BigDecimal(str(line, "price")));
            item.addProperty("buyNum", Integer.parseInt(str(line, "qty")));
            items.add(item);
        }
        order.add("items", items);
        return order;
    }

    /** The order code in a path like .../orders/{code}/payment or .../orders/{code}. */
    private static String codeIn(Map<String, String> form) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/orders/([^/]+)").matcher(form.get(ShopBackend.PATH));
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject body(Map<String, String> form) {
        String json = form.get(ShopBackend.JSON_BODY);
        return json == null ? new JsonObject() : new JsonParser().parse(json).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject refused(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", REFUSED);
        answer.addProperty("desc", desc);
        return answer;
    }
}
