package com.dranerel.lib.net.client.ad;

import com.dranerel.lib.net.service.affo.AffoAddressService;

/** Address form requests of home delivery, made through AffoAddressService. */
public final class AddressApi {
    private static AddressApi instance;

    public static synchronized AddressApi getInstance() {
        if (instance == null) {
            instance = new AddressApi();
        }
        return instance;
    }

    /** Loads the city list; autoLoading comes back as its extra (true: open the picker). */
    public void setAutoLoading(boolean autoLoading) {
        AffoAddressService.getInstance().getCityList(autoLoading);
    }

    public void postUpdate(String json, Object tag) {
        AffoAddressService.getInstance().postUpdate(json, tag);
    }

    public void postDelete(String json, Object tag) {
        AffoAddressService.getInstance().postDelete(json, tag);
    }
}
