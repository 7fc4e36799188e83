/*
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback
 * (any free port) with in-memory state seeded from shop-data.json, answering the endpoints that
 * the built code calls. The app reaches it through its own settings: the newer code through the
 * PRE host and the JVM's http.proxyHost/http.proxyPort (see pointAppAt), so a handler sees the
 * app's full path.
 */
package com.norvinex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Session ids that belong to a logged-in user. */
    public final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    /** Every request path, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ShopBackend() throws IOException {
        Data data = gson.fromJson(new InputStreamReader(
                ShopBackend.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8), Data.class);
        sessions.addAll(data.sessions);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the newer code's requests at this server: PRE's plain-http host through a proxy. */
    public void setAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = form(ex);
        String sid = ex.getRequestHeaders().getFirst("A-SID");
        JsonObject answer;
        if (path.endsWith("/bd-user/api/users/getLoginStatus")) {
            JsonObject data = new JsonObject();
            data.addProperty("login", sid != null && sessions.contains(sid));
            answer = ok(data);
        } else if (path.endsWith("/pv.jsp") || path.endsWith("/test.jsp")) {
            answer = ok(null);
        } else {
            answer = new JsonObject();
            answer.addProperty("code", 404);
            answer.addProperty("desc", "no such endpoint: " + path + " " + form.keySet());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject ok(JsonObject data) {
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
        String text = (query == null ? "" : query) + "&" + new String(body, StandardCharsets.UTF_8);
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

    static class Data {
        List<String> sessions = new ArrayList<String>();
    }
}
