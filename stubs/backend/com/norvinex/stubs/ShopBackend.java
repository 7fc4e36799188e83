/*
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback (any
 * free port) with in-memory state seeded from the JSON files in stubs/backend-data, answering the
 * endpoints that the tested jobs call (each area registers its routes with route()). The app
 * reaches it under the hosts its code names (the newer code's PRE host, the older code's stored
 * server) through the JVM's http.proxyHost/http.proxyPort (see setAsProxy), so a handler sees the
 * app's full path.
 */
package com.norvinex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopBackend {
    /** Code of a successful answer (ErrorCodes.CODE_SUCCESS). */
    public static final int OK = 1000;
    /** Member of a route's answer that holds a file's bytes (Base64) to send instead of JSON. */
    public static final String RAW_BODY = "rawBody";
    /** Key of the form under which a posted JSON body is kept whole. */
    public static final String JSON_BODY = "jsonBody";
    /** Key of the form under which the request's path is kept (for a route matched by pattern). */
    public static final String PATH = "requestPath";
    /** Key of the form under which the request's A-TOKEN header is kept (the older API's push alias, "a/" + alias). */
    public static final String A_TOKEN = "A-TOKEN";

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Session ids that belong to a logged-in user. */
    public final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    /** Every request path, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The account whose cart, orders, addresses, coupons, messages and cards the data files seed (Alice's phone). */
    public static final String SEEDED = data("shop-data.json").get("seededAccount").getAsString();
    /** The seeded account's cart (each account has its own, which its sessions share; a guest's session has its own: cartOf). */
    public final CartStore cart = CartStore.get();
    private final Map<String, Route> routes = new java.util.LinkedHashMap<String, Route>();
    /** The product detail's routes (favourites, short share links). */
    public final ProductRoutes products;
    /** The user's coupons, which the coupon screens list and the checkouts use. */
    public final CouponRoutes coupons;
    /** The accounts and which logged-in session is whose. */
    public final UserRoutes users;
    /** The mine tab's routes (messages, sign-in). */
    public final MineRoutes mine;
    /** Member cards, prepaid cards and the pay password, which the card payments use. */
    public final CardRoutes cards;
    /** The user's delivery addresses, whose default the checkouts read. */
    public final AddressRoutes addresses;
    /** The group-buys, their groups and members. */
    public final GrouponRoutes groupons;
    /** The in-store scan-code service (stores, goods, scan carts, in-store orders). */
    public final ScanCodeRoutes scanCode;
    /** The distribution routes (which accounts are distributors). */
    public final DistRoutes dist;
    /** The distributors' payout accounts and cash-out requests. */
    public final DistCashRoutes distCash;
    /** The distribution's my tab, business card, points, personal home page and invitations. */
    public final DistMyRoutes distMy;
    /** The treasure box's routes (the coupons handed out). */
    public final DistBoxRoutes box;
    private final java.util.concurrent.atomic.AtomicInteger guests = new java.util.concurrent.atomic.AtomicInteger();

    public ShopBackend() throws IOException {
        for (JsonElement sid : data("shop-data.json").getAsJsonArray("sessions")) {
            sessions.add(sid.getAsString());
        }
        users = new UserRoutes(this); // first: the other areas' stores are kept by account (ownerOf)
        route("/bd-user/api/users/getLoginStatus", (form, sid) -> {
            JsonObject status = new JsonObject();
            status.addProperty("login", sid != null && sessions.contains(sid));
            return ok(status);
        });
        route("/pv.jsp", (form, sid) -> ok(null));
        route("/test.jsp", (form, sid) -> ok(null));
        new WebRoutes(this);
        dist = new DistRoutes(this); // before SortRoutes: its product list answers only the distribution's ops
        distCash = new DistCashRoutes(this);
        distMy = new DistMyRoutes(this);
        box = new DistBoxRoutes(this); // before OrderRoutes and CouponRoutes: it answers only the treasure box's coupon calls
        new SortRoutes(this);
        new HomeRoutes(this);
        products = new ProductRoutes(this);
        new SearchRoutes(this);
        new PickRoutes(this);
        coupons = new CouponRoutes(this);
        addresses = new AddressRoutes(this);
        new OrderRoutes(this, new CartRoutes(this));
        new MyOrderRoutes(this);
        cards = new CardRoutes(this);
        groupons = new GrouponRoutes(this);
        new SkinRoutes(this);
        mine = new MineRoutes(this);
        scanCode = new ScanCodeRoutes(this);
        new AppRoutes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Whose a session's things are: the phone number of the account it logged into, else the
     *  session's own (a guest's); a key that is no session (an account's phone) stands for itself. */
    public String ownerOf(String sid) {
        UserRoutes.Account account = users.accountOf(sid);
        return account != null ? account.phone : String.valueOf(sid);
    }

    /** The cart of that session: its account's, or a guest session's own. */
    public CartStore cartOf(String sid) {
        return CartStore.of(ownerOf(sid));
    }

    /** Whether that session is no logged-in user's. */
    public boolean guest(String sid) {
        return sid == null || !sessions.contains(sid);
    }

    /** The newer API's answer to a guest: code 1003. */
    static JsonObject refused() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1003);
        answer.addProperty("desc", "not logged in");
        return answer;
    }

    /** Page pageNo (1-based) of pageSize items, with the total count and the number of pages. */
    static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(all.size(), pageNo * pageSize); i++) list.add(all.get(i));
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNo", pageNo);
        obj.addProperty("pageSize", pageSize);
        obj.addProperty("totalNum", all.size());
        obj.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        obj.add("list", list);
        return obj;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the app's plain-http requests at this server, as their proxy. */
    public void setAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** One endpoint's answer; the form holds the query and the posted fields. */
    public interface Route {
        JsonObject answer(Map<String, String> form, String sid);
    }

    /** The route registered for that suffix, for an area that extends another's endpoint. */
    public Route routeOf(String pathSuffix) {
        return routes.get(pathSuffix);
    }

    /** Registers the answer of every request whose path ends with the given suffix (or, for a
     *  suffix starting with "^", whose path matches the regular expression after it); a null
     *  answer leaves the request to the next route that matches. */
    public void route(String pathSuffix, Route route) {
        routes.put(pathSuffix, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = form(ex);
        form.put(PATH, path);
        if (ex.getRequestHeaders().getFirst(A_TOKEN) != null) form.put(A_TOKEN, ex.getRequestHeaders().getFirst(A_TOKEN));
        String sid = ex.getRequestHeaders().getFirst("A-SID");
        String guest = null;
        if (sid == null || sid.isEmpty()) { // a request without a session starts a guest's, which the answer hands back
            sid = guest = "guest-" + guests.incrementAndGet();
        }
        JsonObject answer = null;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.endsWith(e.getKey()) || e.getKey().startsWith("^") && path.matches(e.getKey().substring(1))) {
                answer = e.getValue().answer(form, sid);
                if (answer != null) break;
            }
        }
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("code", 404);
            answer.addProperty("desc", "no such endpoint: " + path);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (answer.has(RAW_BODY)) { // a file, e.g. an image: its bytes in Base64 and its type
            body = java.util.Base64.getDecoder().decode(answer.get(RAW_BODY).getAsString());
            type = answer.get("contentType").getAsString();
        }
        ex.getResponseHeaders().add("Content-Type", type);
        if (guest != null) addExactly(ex.getResponseHeaders(), "A-SID", guest);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds a header under its exact name: Headers.add would send "A-sid", and the older app compares
     *  header names case by case (needs --add-opens jdk.httpserver/com.sun.net.httpserver, pom.xml). */
    @SuppressWarnings("unchecked")
    private static void addExactly(com.sun.net.httpserver.Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put(name, Collections.singletonList(value));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.add(name, value);
        }
    }

    /** The data file of that name beside this class's package, as JSON. */
    public static JsonObject data(String name) {
        return new JsonParser().parse(new InputStreamReader(
                ShopBackend.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("desc", "");
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex);
        String posted = new String(body, StandardCharsets.UTF_8);
        if (posted.startsWith("{")) form.put(JSON_BODY, posted); // a JSON body, kept whole
        String text = (query == null ? "" : query) + "&" + posted;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = ex.getRequestBody().read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

}
