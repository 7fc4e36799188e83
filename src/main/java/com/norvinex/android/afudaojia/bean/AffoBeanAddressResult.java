package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of adding, updating or deleting a delivery address; the request tag tells which. */
public class AffoBeanAddressResult extends BaseResponse {
}
