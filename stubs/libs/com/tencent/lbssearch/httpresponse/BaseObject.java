// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    /** 0 means the request succeeded. */
    public int status;
    public String message;

    public boolean isStatusOk() {
        return status == 0;
    }
}
