/*
 * City record with name, code, a checked flag and optional BigDecimal coordinates; isValid and
 * isLocated report which of these fields are set.
 */
package com.norvinex.android.scancodebuy.api.inner;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.math.BigDecimal;

@Keep
public class CityEntity {

    public CityEntity() {
    }

    public String cityName;

    public String cityCode;

    public boolean isValid() {
        return !TextUtils.isEmpty(cityName);
    }

    public boolean checked;

    public BigDecimal localEw;

    public BigDecimal localNs;

    public boolean isLocated() {
        return localEw != null && localNs != null;
    }

    /**
     * Sets both coordinates together, so isLocated turns true once neither argument is null.
     */
    public void setLocalEwNs(BigDecimal localEw, BigDecimal localNs) {
        this.localNs = localNs;
        this.localEw = localEw;
    }
}
