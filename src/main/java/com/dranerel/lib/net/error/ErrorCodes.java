/*
 * Holds result code constants; CODE_FAILED is the code BaseCallback stores on any failure.
 */
package com.dranerel.lib.net.error;

import com.dranerel.lib.bean.BaseResponse;

/**
 * Functions: 网络错误码类
 */

public class ErrorCodes {
    private static final String TAG = ErrorCodes.class.getSimpleName();

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_RESULT_1003 = 1003;
    public static final int CODE_RESULT_21002 = 21002;
    public static final int CODE_FAILED = -1;
    public static final int CODE_RESULT_3031 = 3031;


    /**
     * A null bean gives null, while a null desc becomes the text "null" through string
     * concatenation.
     */
    public static String describe(BaseResponse bean) {
        if (bean == null) return null;
        return "" + bean.desc;
    }
}
