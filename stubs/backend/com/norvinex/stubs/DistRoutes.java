/*
 * Stand-in for the distribution (rebate) endpoints: which accounts are distributors
 * (dist-data.json, by phone number) and, for a distributor's logged-in session, the figures of
 * the distribution home. Older answers {errCode, errMsg, obj}; errCode 0 is success.
 */
package com.norvinex.stubs;

import com.google.gson.JsonObject;

import java.util.Map;

public class DistRoutes {
    private final ShopBackend backend;
    private final JsonObject distributors;

    public DistRoutes(ShopBackend backend) {
        this.backend = backend;
        distributors = ShopBackend.data("dist-data.json").getAsJsonObject("distributors");
        backend.route("/api/user/rebateCenter.jsp", (form, sid) -> {
            JsonObject figures = figuresOf(sid);
            return figures == null ? notDistributor() : SortRoutes.older(figures);
        });
    }

    /** Whether the account of that phone number is a distributor. */
    public boolean isDistributor(String phone) {
        return phone != null && distributors.has(phone);
    }

    /** The distributor's figures of that session, or null when it is no distributor's. */
    private JsonObject figuresOf(String sid) {
        UserRoutes.Account account = backend.users.accountOf(sid);
        return account == null || !isDistributor(account.phone) ? null : distributors.getAsJsonObject(account.phone);
    }

    private static JsonObject notDistributor() {
        return ProductRoutes.oldError(ProductRoutes.NOT_LOGGED_IN, "please log in as a distributor");
    }
}
