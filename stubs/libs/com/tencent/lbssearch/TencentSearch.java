// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
// The searches are answered by Tencent's web service, which cannot be reached from here: every
// request fails at once through the listener, as the SDK reports a request without network.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;

import java.io.IOException;

public class TencentSearch {
    /** Status the SDK gives a request that got no HTTP answer. */
    public static final int STATUS_NO_NETWORK = -1;

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        fail(listener);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        fail(listener);
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
        fail(listener);
    }

    private static void fail(HttpResponseListener listener) {
        if (listener != null) {
            listener.onFailure(STATUS_NO_NETWORK, "location search service unreachable",
                    new IOException("location search service unreachable"));
        }
    }
}
