package com.dranerel.commonbusinesslib.hotfix.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Answer of version/fix: whether a patch is published for this app version. */
public class BeanAppPatch extends BaseResponse {
}
