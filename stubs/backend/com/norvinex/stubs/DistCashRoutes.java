/*
 * Stand-in for the distribution's cash-out endpoints of the older API (answers {errCode, errMsg,
 * obj}; errCode 0 is success), seeded from cash-data.json (the issuing banks, the minimum amount of
 * a request): each distributor's payout account (a bank card, Alipay or WeChat; binding a new one
 * replaces it, with an SMS code sent to the account's phone through UserRoutes), the cash-out
 * requests (SMS code to the account's phone; an amount under the minimum or over the withdrawable
 * balance is refused), which are recorded and take the amount off the balance in DistRoutes'
 * commission-centre figures (adding it to the cash asked for). Nothing is paid.
 */
package com.norvinex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistCashRoutes {
    /** errCode of a refused request (a wrong code, an amount out of bounds, no account). */
    public static final int REFUSED = 1001;

    private final ShopBackend backend;
    private final JsonObject data;
    /** Each distributor's (phone) payout account. */
    private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
    /** Each distributor's (phone) cash-out requests, newest first. */
    private final Map<String, List<JsonObject>> requests = new HashMap<String, List<JsonObject>>();

    public DistCashRoutes(ShopBackend backend) {
        this.backend = backend;
        data = ShopBackend.data("cash-data.json");
        backend.route("/api/user/queryBankList.jsp", (form, sid) -> served(sid) ? SortRoutes.older(data.get("banks")) : refusedSession());
        backend.route("/api/user/bindCard.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            if ("4".equals(form.get("op"))) return sent(backend.users.sendCode(form.get("phone")), "bindVerify");
            return bind(form, sid);
        });
        backend.route("/api/user/queryBindCard.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            JsonObject account = accountOf(phoneOf(sid));
            return account == null ? refused("No payout account is bound") : SortRoutes.older(account);
        });
        backend.route("/api/commission/applyCash.jsp", (form, sid) -> {
            if (!served(sid)) return refusedSession();
            JsonObject account = accountOf(phoneOf(sid));
            if (account == null) return refused("Bind a payout account first");
            if ("2".equals(form.get("op"))) {
                if (!account.get("phone").getAsString().equals(form.get("phone"))) return refused("Not the account's phone number");
                return sent(backend.users.sendCode(form.get("phone")), "cashVerify");
            }
            return apply(form, sid, account);
        });
        backend.route("/api/commission/queryCashLogs.jsp", (form, sid) -> served(sid) ? records(form, phoneOf(sid)) : refusedSession());
    }

    /** The payout account's kind as the my tab names it ("Bank card", "Alipay", "WeChat"), or "" with none bound. */
    public synchronized String cashTypeOf(String phone) {
        JsonObject account = accounts.get(phone);
        if (account == null) return "";
        String type = account.get("cardType").getAsString();
        return type.equals("2") ? "Alipay" : type.equals("3") ? "WeChat" : "Bank card";
    }

    /** Binds the account (op 1): the code sent to the phone given, a holder's name, an account; a card's bank is a known one. */
    private synchronized JsonObject bind(Map<String, String> form, String sid) {
        String type = form.getOrDefault("cardType", "1"), bank = form.getOrDefault("bankName", "").trim();
        String card = form.getOrDefault("card", "").replace(" ", ""), name = form.getOrDefault("trueName", "").trim();
        String phone = form.get("phone");
        if (name.isEmpty() || card.isEmpty()) return refused("Fill in the holder's name and the account");
        if (type.equals("1") && !card.matches("\\d{12,19}")) return refused("Not a bank card number");
        if (type.equals("1") && !knownBank(bank)) return refused("Choose the issuing bank");
        if (phone == null || !backend.users.codeRight(phone, form.get("code"))) return refused("Wrong verification code");
        JsonObject account = new JsonObject();
        account.addProperty("trueName", name);
        account.addProperty("cardType", type);
        account.addProperty("card", card);
        account.addProperty("phone", phone);
        account.addProperty("bankName", bank);
        account.add("mincash", data.get("mincash"));
        accounts.put(phoneOf(sid), account);
        synchronized (backend.dist) {
            centre(sid).addProperty("isBindCard", 1);
        }
        return SortRoutes.older(new com.google.gson.JsonPrimitive(true));
    }

    /** A cash-out request (op 1), in fen: the code sent to the account's phone, within the minimum and the balance. */
    private synchronized JsonObject apply(Map<String, String> form, String sid, JsonObject account) {
        long cash;
        try {
            cash = Long.parseLong(form.getOrDefault("cash", "").trim());
        } catch (NumberFormatException e) {
            return refused("Enter the amount to withdraw");
        }
        long min = data.get("mincash").getAsLong();
        if (cash < min) return refused("The least you can withdraw is ¥" + java.math.BigDecimal.valueOf(min, 2).toPlainString());
        String owner = phoneOf(sid);
        synchronized (backend.dist) {
            JsonObject centre = centre(sid);
            long balance = centre.get("balance").getAsLong();
            if (cash > balance) return refused("The amount is more than your withdrawable balance");
            if (!backend.users.codeRight(account.get("phone").getAsString(), form.get("code"))) return refused("Wrong verification code");
            centre.addProperty("balance", String.valueOf(balance - cash));
            centre.addProperty("cash", String.valueOf(centre.get("cash").getAsLong() + cash));
        }
        String type = account.get("cardType").getAsString(), card = account.get("card").getAsString();
        JsonObject request = new JsonObject();
        request.addProperty("cash", String.valueOf(cash));
        request.add("statusname", data.get("pendingStatus"));
        request.addProperty("cashtime", String.valueOf(System.currentTimeMillis()));
        request.addProperty("cashtips", "Withdrawal to " + (type.equals("1")
                ? account.get("bankName").getAsString() + " card ending " + card.substring(card.length() - 4) : cashTypeOf(owner)));
        requests.computeIfAbsent(owner, k -> new ArrayList<JsonObject>()).add(0, request);
        JsonObject obj = new JsonObject();
        obj.addProperty("apply", true);
        return SortRoutes.older(obj);
    }

    /** The distributor's cash-out requests, newest first, paged. */
    private synchronized JsonObject records(Map<String, String> form, String owner) {
        JsonArray all = new JsonArray();
        for (JsonObject request : requests.getOrDefault(owner, new ArrayList<JsonObject>())) all.add(request);
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        int pageSize = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
        return SortRoutes.older(ShopBackend.page(all, pageNo, pageSize));
    }

    /** UserRoutes' answer to sending a code, in this endpoint's shape ({flag: true}). */
    private static JsonObject sent(JsonObject answer, String flag) {
        if (answer.get("errCode").getAsInt() != 0) return answer;
        JsonObject obj = new JsonObject();
        obj.addProperty(flag, true);
        return SortRoutes.older(obj);
    }

    private boolean knownBank(String name) {
        for (com.google.gson.JsonElement bank : data.getAsJsonArray("banks")) {
            if (bank.getAsJsonObject().get("name").getAsString().equals(name)) return true;
        }
        return false;
    }

    private synchronized JsonObject accountOf(String phone) {
        return accounts.get(phone);
    }

    /** The commission centre's figures of that session's distributor (DistRoutes'), which the screens show. */
    private JsonObject centre(String sid) {
        return backend.dist.figuresOf(sid).getAsJsonObject("center");
    }

    private String phoneOf(String sid) {
        UserRoutes.Account account = backend.users.accountOf(sid);
        return account == null ? null : account.phone;
    }

    private boolean served(String sid) {
        return backend.dist.isDistributor(phoneOf(sid));
    }

    private static JsonObject refused(String message) {
        return ProductRoutes.oldError(REFUSED, message);
    }

    private static JsonObject refusedSession() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
    }
}
