/*
 * Declares no fields, so it carries only what BaseResponse provides.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanShowFeePage extends BaseResponse {
}
