package com.dranerel.lib.bean;

import com.dranerel.lib.net.error.ErrorCodes;

/**
 * Base of every response of the Retrofit API: the server's code and desc, the caller's tag
 * (extra), and the server clock read from the Date header.
 */
public class BaseResponse {
    public int code;
    public String desc;
    public Object extra;
    public long serverDate;
    public long timeDifference;

    public boolean isSuccessCode() {
        return code == ErrorCodes.CODE_SUCCESS;
    }

    /** True when the request failed before the server answered (see BaseCallback.onFailure). */
    public boolean isErrorCode() {
        return code == ErrorCodes.CODE_FAILED;
    }

    /** Whether this response answers the request that was tagged with the given object. */
    public boolean isEquals(Object tag) {
        return extra != null && extra.equals(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", desc=" + desc + "}";
    }
}
