/*
 * Member cards, prepaid (stored-value) cards and the pay password, seeded from card-data.json and
 * kept per account (a session's are its account's; owner()). A member card is
 * bound or not: the member-card check, registering (which binds a new card) and completing the
 * member info, the card's info, its points (the account's one figure, UserRoutes' score, which the
 * mine tab and the sign-in read too) and the points record, paged
 * by kind (ONLINE/OFFLINE), with a record's detail (its store, time, lines bought, amount and
 * points); binding an issued card that no user holds yet (issuedCards: its number,
 * holder's name and phone, and the SMS code sent to that phone), whose points join the account's,
 * and the older card info. Prepaid
 * cards: seeded card numbers with a password and a balance; a user binds one by number and
 * password (a wrong one is refused), lists and unbinds them. The pay
 * password: its SMS code, setting it with that code, whether one is set, and checking it (the
 * wrong tries counted). Paying with a card is the shop's own balance: the card pay types the
 * checkouts list, and an order's card part taken off the user's prepaid cards (and member
 * points) when the password is right and enough is on them (payRefusal, take).
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRoutes {
    /** Refusals of the newer API (code) and of the older one (errCode), with their message. */
    public static final int REFUSED = 2001;
    /** Member points per yuan: a point is worth RATE yuan. */
    static final BigDecimal RATE = new BigDecimal("0.01");

    /** A user's member card, records newest first. */
    public static class Member {
        public String cardNo, name, cardType, regDate, endDate, phone;
        public boolean infoFull;
        public final List<JsonObject> records = new ArrayList<JsonObject>();
    }

    /** A prepaid card: its number, password, balance in yuan and the owner it is bound to (null: unbound). */
    public static class Prepaid {
        public String cardNo, password, owner, bindTime;
        public BigDecimal balance;
    }

    private final ShopBackend backend;
    private final JsonObject data = ShopBackend.data("card-data.json");
    /** Member cards by owner. */
    public final Map<String, Member> members = new HashMap<String, Member>();
    /** Pay passwords by owner, and the wrong tries since the last right one. */
    public final Map<String, String> payPasswords = new HashMap<String, String>();
    private final Map<String, Integer> wrongTries = new HashMap<String, Integer>();
    /** The pay-password SMS code last sent to each owner. */
    private final Map<String, String> codes = new HashMap<String, String>();
    public final List<Prepaid> prepaid = new ArrayList<Prepaid>();
    /** Member cards issued in the stores that no user has bound yet, by card number. */
    public final Map<String, Member> issued = new HashMap<String, Member>();
    private int nextCard = 1;

    public CardRoutes(ShopBackend backend) {
        this.backend = backend;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("members").entrySet()) {
            JsonObject m = e.getValue().getAsJsonObject();
            members.put(e.getKey(), seeded(m));
            if (m.has("payPassword")) payPasswords.put(e.getKey(), m.get("payPassword").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("issuedCards")) {
            Member card = seeded(e.getAsJsonObject());
            card.phone = e.getAsJsonObject().get("phone").getAsString();
            issued.put(card.cardNo, card);
        }
        for (JsonElement e : data.getAsJsonArray("prepaidCards")) {
            JsonObject c = e.getAsJsonObject();
            Prepaid card = new Prepaid();
            card.cardNo = c.get("cardNo").getAsString();
            card.password = c.get("password").getAsString();
            card.balance = c.get("balance").getAsBigDecimal();
            card.owner = c.get("owner").isJsonNull() ? null : c.get("owner").getAsString();
            card.bindTime = card.owner == null ? null : "2024-01-01 10:00:00";
            prepaid.add(card);
        }

        // Member card (newer API)
        backend.route("/bd-user/api/card/checkVipInfo", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            Member m = member(sid);
            JsonObject card = new JsonObject();
            card.addProperty("isVip", m != null);
            card.addProperty("isInfoFull", m != null && m.infoFull);
            return ShopBackend.ok(card);
        });
        backend.route("/bd-user/api/card/registerBDVip", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            if (member(sid) != null) return failed("already a member");
            if (blank(form.get("name")) || blank(form.get("idcard"))) return failed("name and ID card number are needed");
            Member m = register(sid, form.get("name"));
            JsonObject result = new JsonObject();
            result.addProperty("result", "Y");
            result.addProperty("vipId", m.cardNo);
            result.addProperty("msg", "");
            return ShopBackend.ok(result);
        });
        backend.route("/bd-user/api/card/completeVipInfo", (form, sid) -> {
            Member m = backend.guest(sid) ? null : member(sid);
            if (m == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no member card");
            if (blank(form.get("name")) || blank(form.get("idcard"))) return failed("name and ID card number are needed");
            m.name = form.get("name");
            m.infoFull = true;
            return ShopBackend.ok(null);
        });
        backend.route("/bd-user/api/card/vipCardInfo", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            Member m = member(sid);
            return ShopBackend.ok(m == null ? null : vipInfo(m, points(sid)));
        });
        backend.route("/bd-user/api/card/getPointRecordList", (form, sid) -> {
            Member m = backend.guest(sid) ? null : member(sid);
            if (m == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no member card");
            List<JsonObject> list = records(m, form.get("onLineFlag"));
            int start = Math.min(number(form.get("startNum"), 0), list.size());
            int end = Math.min(start + number(form.get("pageSize"), 10), list.size());
            JsonArray page = new JsonArray();
            for (JsonObject r : list.subList(start, end)) page.add(r);
            JsonObject answer = new JsonObject();
            answer.addProperty("startNum", end);
            answer.add("list", page);
            return ShopBackend.ok(answer);
        });
        backend.route("/bd-user/api/card/getAllPointScope", (form, sid) -> {
            Member m = backend.guest(sid) ? null : member(sid);
            if (m == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no member card");
            long income = 0, expend = 0;
            for (JsonObject r : records(m, form.get("onLineFlag"))) {
                long score = Long.parseLong(r.get("score").getAsString());
                if (score >= 0) income += score; else expend -= score;
            }
            JsonObject scope = new JsonObject();
            scope.addProperty("effectiveScore", String.valueOf(points(sid)));
            scope.addProperty("incomeScore", String.valueOf(income));
            scope.addProperty("expendScore", String.valueOf(expend));
            return ShopBackend.ok(scope);
        });
        backend.route("/bd-user/api/card/getOfflinePointDetail", (form, sid) -> {
            Member m = backend.guest(sid) ? null : member(sid);
            if (m == null) return backend.guest(sid) ? ShopBackend.refused() : failed("no member card");
            JsonObject detail = detail(m, form.get("jlbh"));
            return detail == null ? failed("no such points record") : ShopBackend.ok(detail);
        });

        // Member card (older API): the card's info (no card: an empty number), binding an issued card
        backend.route("/api/user/getVipCardInfo.jsp", (form, sid) -> {
            if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
            Member m = member(sid);
            JsonObject obj = new JsonObject();
            obj.addProperty("cardNo", m == null ? "" : m.cardNo);
            if (m != null) {
                JsonObject info = vipInfo(m, points(sid));
                for (String key : new String[]{"name", "regDate", "effectiveScore", "lastConsumeDate", "lastConsumeScore", "procStatus", "status"})
                    obj.add(key, info.get(key));
                obj.addProperty("endDate", String.valueOf(millis(m.endDate)));
            }
            return ProductRoutes.old(obj);
        });
        backend.route("/api/user/bindVipCard.jsp", (form, sid) -> {
            if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
            String cardNo = form.get("cardNo"), phone = form.get("phone");
            synchronized (this) {
                Member card = cardNo == null ? null : issued.get(cardNo);
                if (card == null || !card.name.equals(form.get("realName")) || !card.phone.equals(phone))
                    return ProductRoutes.oldError(REFUSED, "the card number, name and phone don't match a card");
                if (!backend.users.codeRight(phone, form.get("code"))) return ProductRoutes.oldError(REFUSED, "wrong or expired SMS code");
                issued.remove(cardNo);
                members.put(owner(sid), card);
                UserRoutes.Account account = backend.users.accountOf(sid);
                if (account != null) for (JsonObject r : card.records) account.score += Long.parseLong(r.get("score").getAsString());
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("result", true);
            return ProductRoutes.old(obj);
        });

        // Prepaid cards (newer API)
        backend.route("/bd-user/api/card/preCardInfo", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            List<Prepaid> cards = cardsOf(sid);
            int start = Math.min(number(form.get("startNum"), 0), cards.size());
            int end = Math.min(start + number(form.get("pageSize"), 10), cards.size());
            JsonArray list = new JsonArray();
            for (Prepaid c : cards.subList(start, end)) {
                JsonObject item = new JsonObject();
                item.addProperty("cardId", c.cardNo);
                item.addProperty("cardCode", c.cardNo);
                item.addProperty("balance", c.balance.toPlainString());
                item.addProperty("bindTime", c.bindTime);
                item.addProperty("status", "0");
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("startNum", end);
            page.addProperty("sumBalance", balance(sid).toPlainString());
            page.add("list", list);
            return ShopBackend.ok(page);
        });
        backend.route("/bd-user/api/card/bindPreCard", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            String refusal = bind(sid, form.get("cardNo"), form.get("passwd"));
            if (refusal != null) return failed(refusal);
            JsonObject answer = ShopBackend.ok(null);
            answer.addProperty("data", true);
            return answer;
        });
        backend.route("/bd-user/api/card/unBindPreCard", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            synchronized (prepaid) {
                for (Prepaid c : prepaid) {
                    if (c.cardNo.equals(form.get("cardNo")) && owner(sid).equals(c.owner)) {
                        c.owner = null;
                        return ShopBackend.ok(null);
                    }
                }
            }
            return failed("no such card");
        });

        // The pay password (newer API: whether one is set)
        backend.route("/bd-user/api/card/havePayPassword", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonObject has = new JsonObject();
            has.addProperty("hasPwd", payPasswords.containsKey(owner(sid)) ? "Y" : "N");
            return ShopBackend.ok(has);
        });

        // The pay password (older API): set, check, whether one is set (its SMS code: payPasswordCode)
        backend.route("/api/user/setPayPwd.jsp", (form, sid) -> {
            if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
            String code;
            synchronized (codes) {
                code = codes.get(owner(sid));
            }
            if (code == null || !code.equals(form.get("verifyCode"))) return ProductRoutes.oldError(REFUSED, "wrong SMS code");
            if (form.get("payPwd") == null || !form.get("payPwd").matches("\\d{6}")) return ProductRoutes.oldError(REFUSED, "the pay password is six digits");
            synchronized (codes) {
                codes.remove(owner(sid));
            }
            setPayPassword(sid, form.get("payPwd"));
            JsonObject obj = new JsonObject();
            obj.addProperty("success", 1);
            return ProductRoutes.old(obj);
        });
        backend.route("/api/user/verifyPayPwd.jsp", (form, sid) -> {
            if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
            String refusal = checkPassword(sid, form.get("payPwd"));
            if (NO_PASSWORD.equals(refusal)) return ProductRoutes.oldError(REFUSED, NO_PASSWORD);
            JsonObject obj = new JsonObject();
            obj.addProperty("isValid", refusal == null);
            obj.addProperty("verifyNum", wrongTries(sid));
            return ProductRoutes.old(obj);
        });
        backend.route("/api/user/verifyHasPayPwd.jsp", (form, sid) -> {
            if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
            JsonObject obj = new JsonObject();
            obj.addProperty("hasPwd", payPasswords.containsKey(owner(sid)));
            return ProductRoutes.old(obj);
        });

        // The card pay types the checkouts list: the prepaid cards' balance and the member points
        backend.route("/api/user/getCardPayType.jsp", (form, sid) -> {
            JsonArray list = new JsonArray();
            if (!backend.guest(sid)) {
                JsonObject pre = new JsonObject();
                pre.addProperty("ptid", PAYWAY_PRE_PAY_CARD);
                pre.addProperty("ptname", "Prepaid card");
                pre.addProperty("isBind", !cardsOf(sid).isEmpty());
                pre.addProperty("balance", balance(sid).movePointRight(2).toBigInteger().toString());
                list.add(pre);
                Member m = member(sid);
                JsonObject vip = new JsonObject();
                vip.addProperty("ptid", PAYWAY_VIP_CARD);
                vip.addProperty("ptname", "Member card");
                vip.addProperty("isBind", m != null);
                vip.addProperty("balance", String.valueOf(m == null ? 0 : points(sid)));
                vip.addProperty("rate", RATE.toPlainString());
                list.add(vip);
            }
            return SortRoutes.older(list);
        });
        backend.route("/bd-order/api/cardPay/type", (form, sid) -> {
            if (backend.guest(sid)) return ShopBackend.refused();
            JsonArray list = new JsonArray();
            String hasPassword = payPasswords.containsKey(owner(sid)) ? "Y" : "N";
            JsonObject pre = new JsonObject();
            pre.addProperty("payType", "preCard");
            pre.addProperty("isBind", cardsOf(sid).isEmpty() ? "N" : "Y");
            pre.addProperty("havePayPassword", hasPassword);
            pre.addProperty("balance", balance(sid));
            pre.addProperty("money", balance(sid));
            list.add(pre);
            Member m = member(sid);
            JsonObject vip = new JsonObject();
            vip.addProperty("payType", "vipCard");
            vip.addProperty("isBind", m == null ? "N" : "Y");
            vip.addProperty("havePayPassword", hasPassword);
            vip.addProperty("balance", m == null ? 0 : points(sid));
            vip.addProperty("rate", RATE.movePointRight(2)); // fen a point is worth, as CardPayController counts
            vip.addProperty("money", RATE.multiply(BigDecimal.valueOf(m == null ? 0 : points(sid))));
            list.add(vip);
            return ShopBackend.ok(list);
        });
    }

    private static Member seeded(JsonObject m) {
        Member member = new Member();
        member.cardNo = m.get("cardNo").getAsString();
        member.name = m.get("name").getAsString();
        member.cardType = m.get("cardType").getAsString();
        member.regDate = m.get("regDate").getAsString();
        member.endDate = m.get("endDate").getAsString();
        member.infoFull = m.get("infoFull").getAsBoolean();
        for (JsonElement r : m.getAsJsonArray("records")) member.records.add(r.getAsJsonObject());
        return member;
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The older checkout's pay type codes (PayManager). */
    public static final int PAYWAY_PRE_PAY_CARD = 9999, PAYWAY_VIP_CARD = 9998;
    public static final String NO_PASSWORD = "no pay password is set yet", WRONG_PASSWORD = "wrong pay password";
    /** Wrong pay-password tries allowed before a new password must be set. */
    public static final int TRIES = 5;

    /** Whose cards a session's are: its account's (ShopBackend.ownerOf). */
    public String owner(String sid) {
        return backend.ownerOf(sid);
    }

    public synchronized Member member(String sid) {
        return members.get(owner(sid));
    }

    /** The member points of the session's account (none for a session of no account). */
    public long points(String sid) {
        UserRoutes.Account account = backend.users.accountOf(sid);
        return account == null ? 0 : account.score;
    }

    /** Registers the session's user as a member, binding a new card. */
    public synchronized Member register(String sid, String name) {
        Member m = new Member();
        m.cardNo = data.get("newCardPrefix").getAsString() + String.format("%05d", nextCard++);
        m.name = name;
        m.cardType = "Member card";
        m.regDate = now();
        m.endDate = "2030-12-31 00:00:00";
        m.infoFull = true;
        members.put(owner(sid), m);
        return m;
    }

    /** The pay-password SMS code last sent to the session's user (what the user reads on the phone). */
    public String codeSentTo(String sid) {
        synchronized (codes) {
            return codes.get(owner(sid));
        }
    }

    public synchronized void setPayPassword(String sid, String password) {
        payPasswords.put(owner(sid), password);
        wrongTries.remove(owner(sid));
    }

    /** Null when that is the session's pay password, else why not (NO_PASSWORD when none is set;
     *  after TRIES wrong tries even the right one is refused until a new one is set). */
    public synchronized String checkPassword(String sid, String password) {
        String set = payPasswords.get(owner(sid));
        if (set == null) return NO_PASSWORD;
        if (wrongTries(sid) >= TRIES) return "too many wrong tries: set a new pay password";
        if (!set.equals(password)) {
            wrongTries.put(owner(sid), wrongTries(sid) + 1);
            return WRONG_PASSWORD;
        }
        wrongTries.remove(owner(sid));
        return null;
    }

    private synchronized int wrongTries(String sid) {
        Integer n = wrongTries.get(owner(sid));
        return n == null ? 0 : n;
    }

    /** Binds a seeded prepaid card to the session's user: null when bound, else why not. */
    public String bind(String sid, String cardNo, String password) {
        synchronized (prepaid) {
            for (Prepaid c : prepaid) {
                if (!c.cardNo.equals(cardNo)) continue;
                if (!c.password.equals(password)) return "wrong card number or password";
                if (c.owner != null && !c.owner.equals(owner(sid))) return "this card is bound to another account";
                c.owner = owner(sid);
                c.bindTime = now();
                return null;
            }
        }
        return "wrong card number or password";
    }

    /** The session's user's prepaid cards, in the order they were seeded. */
    public List<Prepaid> cardsOf(String sid) {
        List<Prepaid> cards = new ArrayList<Prepaid>();
        synchronized (prepaid) {
            for (Prepaid c : prepaid) if (owner(sid).equals(c.owner)) cards.add(c);
        }
        return cards;
    }

    /** The prepaid cards' total balance in yuan. */
    public BigDecimal balance(String sid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Prepaid c : cardsOf(sid)) sum = sum.add(c.balance);
        return sum;
    }

    /**
     * Why the session's user can't pay preCard yuan off the prepaid cards and that many member
     * points with that pay password (the password is checked first, a wrong one counted), or null
     * when both are covered.
     */
    public synchronized String payRefusal(String sid, String password, BigDecimal preCard, long points) {
        String refusal = checkPassword(sid, password);
        if (refusal != null) return refusal;
        if (preCard.compareTo(balance(sid)) > 0) return "the prepaid cards' balance is too small";
        Member m = member(sid);
        if (points > 0 && (m == null || points > points(sid))) return "not enough member points";
        return null;
    }

    /**
     * The newer checkout's answer refusing a card part of preCard yuan and that many points of an
     * order of total yuan (null when there is no card part or it may be paid): 80005 with the tries
     * left for a wrong pay password, 80006 with the reason otherwise.
     */
    public synchronized JsonObject newerPayRefusal(String sid, String password, BigDecimal preCard, long points, BigDecimal total) {
        BigDecimal cardPart = preCard.add(RATE.multiply(BigDecimal.valueOf(points)));
        if (cardPart.signum() <= 0) return null;
        String refusal = cardPart.compareTo(total) > 0 ? "the cards pay more than the order's total"
                : payRefusal(sid, password, preCard, points);
        if (refusal == null) return null;
        JsonObject answer = new JsonObject();
        answer.addProperty("code", WRONG_PASSWORD.equals(refusal) ? 80005 : 80006);
        answer.addProperty("desc", refusal);
        if (WRONG_PASSWORD.equals(refusal)) {
            JsonObject data = new JsonObject();
            data.addProperty("isValid", "N");
            data.addProperty("verifyNum", Math.max(0, TRIES - wrongTries(sid)));
            answer.add("data", data);
        }
        return answer;
    }

    /** Takes preCard yuan off the prepaid cards (first card first) and the points off the account,
     *  with a record of that order on its member card; payRefusal has checked both are covered. */
    public synchronized void take(String sid, BigDecimal preCard, long points, String orderNo) {
        BigDecimal left = preCard;
        for (Prepaid c : cardsOf(sid)) {
            BigDecimal part = left.min(c.balance);
            c.balance = c.balance.subtract(part);
            left = left.subtract(part);
        }
        if (points > 0) {
            backend.users.accountOf(sid).score -= points;
            Member m = member(sid);
            JsonObject record = new JsonObject();
            record.addProperty("id", "R" + orderNo);
            record.addProperty("hyId", m.cardNo);
            record.addProperty("shopId", "");
            record.addProperty("shopName", "Online shop");
            record.addProperty("sktNo", "");
            record.addProperty("orderid", orderNo);
            record.addProperty("createTime", now());
            record.addProperty("score", String.valueOf(-points));
            record.addProperty("isExchangePoint", "Y");
            record.addProperty("canJumpOrder", "Y");
            record.addProperty("online", true);
            m.records.add(0, record);
        }
    }

    /** The records of a kind (ONLINE or OFFLINE; all when none is given), newest first, without the kind. */
    private static List<JsonObject> records(Member m, String kind) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : m.records) {
            boolean online = r.get("online").getAsBoolean();
            if (kind == null || kind.isEmpty() || ("ONLINE".equals(kind) == online)) {
                JsonObject copy = r.deepCopy();
                copy.remove("online");
                copy.remove("lines");
                list.add(copy);
            }
        }
        list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return list;
    }

    /** The detail of the card's record of that id (null: none): its store, time and points, the
     *  lines bought with their count and sum (a record without lines, an exchange: what its points were worth). */
    private static JsonObject detail(Member m, String id) {
        for (JsonObject r : m.records) {
            if (!r.get("id").getAsString().equals(id)) continue;
            JsonArray lines = r.has("lines") ? r.getAsJsonArray("lines") : new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            long count = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                amount = amount.add(line.get("spdj").getAsBigDecimal().multiply(line.get("xssl").getAsBigDecimal()));
                count += line.get("xssl").getAsLong();
            }
            if (lines.size() == 0) amount = RATE.multiply(BigDecimal.valueOf(Math.abs(Long.parseLong(r.get("score").getAsString()))));
            JsonObject detail = new JsonObject();
            detail.add("id", r.get("id"));
            detail.add("shopName", r.get("shopName"));
            detail.add("createTime", r.get("createTime"));
            detail.addProperty("xsje", amount.toPlainString());
            detail.addProperty("spsl", String.valueOf(count));
            detail.add("score", r.get("score"));
            detail.add("splb", lines.deepCopy());
            return detail;
        }
        return null;
    }

    private static JsonObject vipInfo(Member m, long points) {
        JsonObject info = new JsonObject();
        info.addProperty("cardType", m.cardType);
        info.addProperty("cardNo", m.cardNo);
        info.addProperty("effectiveScore", String.valueOf(points));
        info.addProperty("endDate", m.endDate);
        info.addProperty("headImgUrl", "");
        info.addProperty("name", m.name);
        info.addProperty("regDate", m.regDate);
        info.addProperty("procStatus", "1");
        info.addProperty("status", "N");
        String lastDate = null, lastScore = null;
        for (JsonObject r : m.records) {
            if (Long.parseLong(r.get("score").getAsString()) > 0 && (lastDate == null || r.get("createTime").getAsString().compareTo(lastDate) > 0)) {
                lastDate = r.get("createTime").getAsString();
                lastScore = r.get("score").getAsString();
            }
        }
        info.addProperty("lastConsumeDate", lastDate);
        info.addProperty("lastConsumeScore", lastScore);
        return info;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static JsonObject failed(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", REFUSED);
        answer.addProperty("desc", desc);
        return answer;
    }

    /** The pay password's SMS code (user/getBindCode.jsp with mtype 1, which UserRoutes hands on). */
    JsonObject payPasswordCode(Map<String, String> form, String sid) {
        if (backend.guest(sid)) return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in");
        if (!"1".equals(form.get("mtype"))) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "unknown mtype");
        if (blank(form.get("code"))) return ProductRoutes.oldError(ProductRoutes.BAD_PARAMS, "enter the picture's code");
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        synchronized (codes) {
            codes.put(owner(sid), code);
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("hasSend", true);
        sent.addProperty("hasPwd", payPasswords.containsKey(owner(sid)));
        return ProductRoutes.old(sent);
    }
}
