// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Address2GeoResultObject extends BaseObject {
    public Address2GeoResult result;

    public static class Address2GeoResult {
        public String title;
        public Location location;
    }
}
