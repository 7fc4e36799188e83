// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AddressComponent address_component;
        public AdInfo ad_info;
        public List<Poi> pois;

        public static class AddressComponent {
            public String nation;
            public String province;
            public String city;
            public String district;
            public String street;
            public String street_number;
        }

        public static class AdInfo {
            public String adcode;
            public String name;
            public String city;
            public Location location;
        }

        public static class Poi {
            public String id;
            public String title;
            public String address;
            public String category;
            public Location location;
        }
    }
}
