/*
 * Response type with one package-private boolean data flag, reached through isData and setData.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class CouponResponseBean extends BaseResponse{
    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
