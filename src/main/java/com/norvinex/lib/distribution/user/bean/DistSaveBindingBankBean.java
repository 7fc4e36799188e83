/*
 * Response to saving a bound bank card, where obj is a plain boolean.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistSaveBindingBankBean extends BaseResponse {

    /**
     * obj : true
     */
    public boolean obj;
}
