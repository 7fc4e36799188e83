package com.dranerel.lib.net.common;

import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.net.error.ErrorCodes;

/** The message to show for a failed answer. */
public class ErrorHelper {

    public static String getErrorMessage(BaseResponse bean) {
        return ErrorCodes.describe(bean);
    }
}
