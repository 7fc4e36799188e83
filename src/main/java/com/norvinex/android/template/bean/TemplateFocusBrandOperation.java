/*
 * Response type whose payload wraps one boolean result in FocusBrandOperationInfo.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class TemplateFocusBrandOperation extends BaseResponse {
    public FocusBrandOperationInfo data;

    public static class FocusBrandOperationInfo{
        public boolean result;
    }
}
