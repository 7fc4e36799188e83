package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user's order list (shop API); no screen reads its payload yet. */
public class BeanOrdersPage extends BaseResponse {
}
