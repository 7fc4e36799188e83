/*
 * Serves the account endpoints from maps filled from user-data.json and sends no SMS: a code is
 * only stored per phone number, where codeSentTo reads it back. Each logged-in session id sits
 * both in the backend's shared session set and in bySession, and accountOf needs both, so taking
 * an id out of that set alone is enough to log it out.
 */
package com.norvinex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts (user-data.json: phone, password, name, level) and the sessions that belong to them:
 * login by password, the codes sent by SMS (kept per phone number for codeLifeSeconds) and the
 * image codes asked before them, register, reset and change password, bind phone, the user's info
 * and its update, the head picture, log out, and the member level and privileges of the mine tab.
 * An account's score is its one points figure, which the sign-in (MineRoutes) and the member card
 * (CardRoutes) read and change too. A logged-in session is one in ShopBackend.sessions; this class maps it to its account.
 */
public class UserRoutes {
    /** errCode of the older endpoints for a refused request (a wrong password, code, ...). */
    public static final int REFUSED = 1001;

    public static class Account {
        public String phone, password, name, levelName, birthday, email, headImgUrl;
        public int level, score, sex;
    }

    private static class Code {
        final String value;
        final long until;

        Code(String value, long until) {
            this.value = value;
            this.until = until;
        }
    }

    private final ShopBackend backend;
    private final JsonObject data;
    private final long codeLife;
    /** The accounts by phone number. */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    private final Map<String, Account> bySession = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    private final Map<String, Code> codes = Collections.synchronizedMap(new LinkedHashMap<String, Code>());
    private final Map<String, String> imageCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public UserRoutes(ShopBackend backend) {
        this.backend = backend;
        data = ShopBackend.data("user-data.json");
        codeLife = data.get("codeLifeSeconds").getAsLong() * 1000;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            Account account = new Gson().fromJson(e, Account.class);
            accounts.put(account.phone, account);
            for (JsonElement sid : e.getAsJsonObject().getAsJsonArray("sessions")) {
                backend.sessions.add(sid.getAsString());
                bySession.put(sid.getAsString(), account);
            }
        }
        // The older login screens (loopj, errCode/errMsg/obj).
        backend.route("/api/user/isExist.jsp", (form, sid) ->
                SortRoutes.older(new JsonPrimitive(String.valueOf(accounts.containsKey(form.get("account"))))));
        backend.route("/api/user/login_app.jsp", (form, sid) -> {
            Account account = accounts.get(form.get("account"));
            if (account == null || !account.password.equals(form.get("pwd"))) return refused("Wrong phone number or password");
            JsonObject obj = new JsonObject();
            obj.addProperty("sid", logIn(account));
            obj.addProperty("isRebate", backend.dist.isDistributor(account.phone));
            obj.addProperty("bindWechat", false);
            return SortRoutes.older(obj);
        });
        backend.route("/api/regverifyimg/createCode.jsp", (form, sid) -> {
            String id = UUID.randomUUID().toString();
            imageCodes.put(id, String.valueOf(1000 + (int) (Math.random() * 9000)));
            return SortRoutes.older(new JsonPrimitive(id));
        });
        backend.route("/api/regverifyimg/showCode.jsp", (form, sid) -> picture(imageCodes.getOrDefault(form.get("id"), "")));
        backend.route("/api/user/getRegCode.jsp", (form, sid) -> {
            if (!imageCodeRight(form)) return refused("Wrong picture code");
            if (accounts.containsKey(form.get("account"))) return refused("This number is already registered");
            return sendCode(form.get("account"));
        });
        backend.route("/api/user/register.jsp", (form, sid) -> {
            String phone = form.get("account");
            if (accounts.containsKey(phone)) return refused("This number is already registered");
            if (!codeRight(phone, form.get("vcode"))) return refused("Wrong or expired code");
            Account account = new Account();
            account.phone = phone;
            account.password = form.get("pwd");
            account.name = phone;
            account.level = 1;
            account.levelName = "Member";
            account.birthday = account.email = account.headImgUrl = "";
            accounts.put(phone, account);
            return SortRoutes.older(new JsonPrimitive("true"));
        });
        backend.route("/api/user/getFindPwdCode.jsp", (form, sid) -> {
            if (!accounts.containsKey(form.get("account"))) return refused("This number is not registered");
            if (form.containsKey("id") && !imageCodeRight(form)) return refused("Wrong picture code");
            return sendCode(form.get("account"));
        });
        backend.route("/api/user/retrievePassword.jsp", (form, sid) -> {
            Account account = accounts.get(form.get("account"));
            if (account == null) return refused("This number is not registered");
            if (!codeRight(account.phone, form.get("vcode"))) return refused("Wrong or expired code");
            account.password = form.get("pwd");
            return SortRoutes.older(new JsonPrimitive("true"));
        });
        backend.route("/api/user/getBindCode.jsp", (form, sid) -> {
            if ("1".equals(form.get("mtype"))) return backend.cards.payPasswordCode(form, sid);
            if (!imageCodeRight(form)) return refused("Wrong picture code");
            JsonObject answer = sendCode(form.get("account"));
            if (answer.get("errCode").getAsInt() != 0) return answer;
            JsonObject sent = new JsonObject();
            sent.addProperty("hasSend", true);
            return SortRoutes.older(sent);
        });
        backend.route("/api/user/bindPhone.jsp", (form, sid) -> bindPhone(form));
        backend.route("/api/user/queryUser.jsp", (form, sid) -> {
            Account account = accountOf(sid);
            return account == null ? notLoggedIn() : SortRoutes.older(info(account));
        });
        backend.route("/api/user/updateUser.jsp", (form, sid) -> {
            Account account = accountOf(sid);
            if (account == null) return notLoggedIn();
            account.name = form.getOrDefault("nickName", account.name);
            account.birthday = form.getOrDefault("birthday", account.birthday);
            account.email = form.getOrDefault("email", account.email);
            if (form.containsKey("sex")) account.sex = Integer.parseInt(form.get("sex"));
            JsonObject obj = new JsonObject();
            obj.addProperty("updated", true);
            return SortRoutes.older(obj);
        });
        backend.route("/api/user/changeheadimg.jsp", (form, sid) -> {
            Account account = accountOf(sid);
            if (account == null) return notLoggedIn();
            String img = form.get("img");
            if (img == null || img.isEmpty()) return refused("No picture");
            // The uploaded picture data is only checked for being non-empty and is not stored. The
            // account gets a fresh random name under imageHost, so a later upload never reuses an
            // earlier URL.
            account.headImgUrl = data.get("imageHost").getAsString() + UUID.randomUUID() + ".jpg";
            JsonObject obj = new JsonObject();
            obj.addProperty("isChanged", "true");
            obj.addProperty("headImgUrl", account.headImgUrl);
            return SortRoutes.older(obj);
        });
        // The newer code (Retrofit, code/desc/data).
        backend.route("/bd-user/api/users/exitLogin", (form, sid) -> {
            backend.sessions.remove(sid);
            bySession.remove(sid);
            return ShopBackend.ok(null);
        });
        backend.route("/bd-user/api/level/userLevePriviliege", (form, sid) -> {
            Account account = accountOf(sid);
            if (account == null) return notLoggedInNewer();
            JsonObject d = new JsonObject();
            d.addProperty("nickName", account.name);
            d.addProperty("description", account.levelName);
            d.addProperty("headImgUrl", account.headImgUrl);
            d.addProperty("score", account.score);
            d.add("levelPrivilege", privileges(1, account.level));
            d.add("nextLevelPrivilege", privileges(account.level + 1, account.level + 1));
            return ShopBackend.ok(d);
        });
    }

    /** The account whose session that is, or null (a guest's, or one that logged out). */
    public Account accountOf(String sid) {
        return sid != null && backend.sessions.contains(sid) ? bySession.get(sid) : null;
    }

    /** The SMS code last sent to that number (what the phone would show), or null. */
    public String codeSentTo(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.value;
    }

    /** What the picture of the image code made last shows. */
    public String latestImageCode() {
        synchronized (imageCodes) {
            String last = null;
            for (String answer : imageCodes.values()) last = answer;
            return last;
        }
    }

    private String logIn(Account account) {
        String sid = "sid-" + account.phone + "-" + UUID.randomUUID();
        bySession.put(sid, account);
        backend.sessions.add(sid);
        return sid;
    }

    /**
     * Nothing is sent to the phone here. The six-digit code (100000 to 999999) replaces any
     * earlier one for that number and is valid for codeLife milliseconds from now. Only numbers
     * matching 1[3-9] followed by nine digits are accepted; for example, 13812345678 passes and
     * 12812345678 is refused.
     */
    JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) return refused("Not a phone number");
        String value = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(phone, new Code(value, System.currentTimeMillis() + codeLife));
        return SortRoutes.older(new JsonPrimitive("true"));
    }

    /** Whether that code was sent to that number and has not expired; a right code is used up. */
    boolean codeRight(String phone, String value) {
        Code code = phone == null ? null : codes.get(phone);
        if (code == null || !code.value.equals(value) || System.currentTimeMillis() > code.until) return false;
        codes.remove(phone);
        return true;
    }

    /** A PNG that shows the digits as seven-segment figures (no font is needed). */
    private static JsonObject picture(String digits) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24 * Math.max(digits.length(), 1) + 8, 40,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < digits.length(); i++) {
            int on = segments[digits.charAt(i) - '0'], x = 6 + 24 * i;
            int[][] bars = {{x + 2, 4, 14, 3}, {x + 16, 6, 3, 13}, {x + 16, 21, 3, 13}, {x + 2, 33, 14, 3},
                    {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 2, 18, 14, 3}};
            for (int b = 0; b < 7; b++) if ((on & (1 << b)) != 0) g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(ShopBackend.RAW_BODY, java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        answer.addProperty("contentType", "image/png");
        return answer;
    }

    private boolean imageCodeRight(Map<String, String> form) {
        String id = form.get("id");
        // remove() runs before the comparison, so any check, right or wrong, uses up that image
        // code. A failed try needs a new createCode.
        return id != null && form.get("code") != null && form.get("code").equals(imageCodes.remove(id));
    }

    /** Binds a number to the session a sign-in service handed out: the number's account (its
     *  password must match) or a new one, and the session becomes that account's. */
    private JsonObject bindPhone(Map<String, String> form) {
        String phone = form.get("account");
        if (!codeRight(phone, form.get("regcode"))) return refused("Wrong or expired code");
        Account account = accounts.get(phone);
        if (account != null && !account.password.equals(form.get("password"))) return refused("Wrong phone number or password");
        if (account == null) {
            account = new Account();
            account.phone = account.name = phone;
            account.password = form.get("password");
            account.level = 1;
            account.levelName = "Member";
            account.birthday = account.email = account.headImgUrl = "";
            accounts.put(phone, account);
        }
        return SortRoutes.older(new JsonPrimitive(logIn(account)));
    }

    private JsonObject info(Account account) {
        JsonObject obj = new JsonObject();
        obj.addProperty("sex", account.sex);
        obj.addProperty("email", account.email);
        obj.addProperty("utype", "1");
        obj.addProperty("nickName", account.name);
        obj.addProperty("headImgUrl", account.headImgUrl);
        obj.addProperty("phone", account.phone);
        obj.addProperty("birthday", account.birthday);
        return obj;
    }

    private JsonArray privileges(int from, int to) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("privileges")) {
            int level = e.getAsJsonObject().get("level").getAsInt();
            if (level >= from && level <= to) list.add(e);
        }
        return list;
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", REFUSED);
        answer.addProperty("errMsg", message);
        return answer;
    }

    private static JsonObject notLoggedIn() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 1003);
        answer.addProperty("errMsg", "please log in");
        return answer;
    }

    private static JsonObject notLoggedInNewer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1003);
        answer.addProperty("desc", "please log in");
        return answer;
    }
}
