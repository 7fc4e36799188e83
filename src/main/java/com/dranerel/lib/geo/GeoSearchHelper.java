/*
 * Runs three kinds of location-search request through one search client: keyword search,
 * coordinate-to-address and address-to-coordinate. Each set...Callback stores the caller's
 * callback and, on its first call only, creates the listener for that kind. The request methods
 * hand that listener to the client, so a setter must be called before its request. The listeners
 * read the callback field when a response arrives, so replacing a callback redirects later results
 * without a new listener. Every result delivers a status code, a result that is null on any error,
 * and a message.
 */
package com.dranerel.lib.geo;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class GeoSearchHelper {
    private TencentSearch tencentSearch;
    private SearchCallback searchCallback;
    private Geo2AddressCallback geo2AddressCallback;
    private Address2GeoCallback address2GeoCallback;
    /**
     * One listener per request kind, created lazily by the matching setter and set back to null by
     * clearCallbacks.
     */
    private HttpResponseListener searchListener, address2GeoListener, geo2AddressListener;

    /**
     * Construction goes only through this factory; the private constructor just builds the search
     * client from the context.
     */
    public static GeoSearchHelper create(Context context) {
        return new GeoSearchHelper(context);
    }

    private GeoSearchHelper(Context context) {
        tencentSearch = new TencentSearch(context);
    }

    public void setGeo2AddressCallback(Geo2AddressCallback callback) {
        this.geo2AddressCallback = callback;
        // The null check keeps the first listener across repeated calls, so only the callback
        // field changes.
        if (geo2AddressListener == null) {
            geo2AddressListener = new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    // Checks run in order: missing response, failed status, wrong result type.
                    // Only then is the cast result delivered, and each earlier exit delivers a
                    // null result.
                    if (object == null) {
                        if (geo2AddressCallback != null) {
                            geo2AddressCallback.onGeo2AddressResult(statusCode, null, "object is null");
                        }
                        return;
                    }

                    if (!object.isStatusOk()) {
                        if (geo2AddressCallback != null) {
                            geo2AddressCallback.onGeo2AddressResult(statusCode, null, object.message);
                        }
                        return;
                    }

                    // Only this kind reports a fixed text on a type mismatch; the other two pass
                    // the response's own message.
                    if (!(object instanceof Geo2AddressResultObject)) {
                        if (geo2AddressCallback != null) {
                            geo2AddressCallback.onGeo2AddressResult(statusCode, null, "object cast error, not Geo2AddressResultObject instance");
                        }
                        return;
                    }

                    if (geo2AddressCallback != null) {
                        geo2AddressCallback.onGeo2AddressResult(statusCode, (Geo2AddressResultObject) object, object.message);
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc, Throwable throwable) {
                    if (geo2AddressCallback != null) {
                        geo2AddressCallback.onGeo2AddressResult(statusCode, null, desc);
                    }
                }
            };
        }
    }

    public void setAddress2GeoCallback(Address2GeoCallback callback) {
        this.address2GeoCallback = callback;
        if (address2GeoListener == null) {
            address2GeoListener = new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    if (object == null) {
                        if (address2GeoCallback != null) {
                            address2GeoCallback.onAddress2GeoResult(statusCode, null, "object is null");
                        }
                        return;
                    }

                    if (!object.isStatusOk()) {
                        if (address2GeoCallback != null) {
                            address2GeoCallback.onAddress2GeoResult(statusCode, null, object.message);
                        }
                        return;
                    }

                    if (!(object instanceof Address2GeoResultObject)) {
                        if (address2GeoCallback != null) {
                            address2GeoCallback.onAddress2GeoResult(statusCode, null, object.message);
                        }
                        return;
                    }

                    if (address2GeoCallback != null) {
                        address2GeoCallback.onAddress2GeoResult(statusCode, (Address2GeoResultObject) object, object.message);
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc, Throwable throwable) {
                    if (address2GeoCallback != null) {
                        address2GeoCallback.onAddress2GeoResult(statusCode, null, desc);
                    }
                }
            };
        }
    }

    public void setSearchCallback(SearchCallback callback) {
        this.searchCallback = callback;
        if (searchListener == null) {
            searchListener = new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    if (object == null) {
                        if (searchCallback != null) {
                            searchCallback.onSearchResult(statusCode, null, "object is null");
                        }
                        return;
                    }

                    if (!object.isStatusOk()) {
                        if (searchCallback != null) {
                            searchCallback.onSearchResult(statusCode, null, object.message);
                        }
                        return;
                    }

                    if (!(object instanceof SearchResultObject)) {
                        if (searchCallback != null) {
                            searchCallback.onSearchResult(statusCode, null, object.message);
                        }
                        return;
                    }

                    if (searchCallback != null) {
                        searchCallback.onSearchResult(statusCode, (SearchResultObject) object, object.message);
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc, Throwable throwable) {
                    if (searchCallback != null) {
                        searchCallback.onSearchResult(statusCode, null, desc);
                    }
                }
            };
        }
    }

    /**
     * Nulls the listeners as well as the callbacks, so each setter must be called again before its
     * request method is used.
     */
    public void clearCallbacks() {
        searchListener = null;
        address2GeoListener = null;
        geo2AddressListener = null;
        searchCallback = null;
        geo2AddressCallback = null;
        address2GeoCallback = null;
    }

    public void searchNearby(String keyword, String city) {
        // A non-empty city limits the search to that city with auto-extension turned on. An empty
        // or null city searches by keyword alone. Either way a page holds at most 20 results.
        if (!TextUtils.isEmpty(city)) {
            SearchParam.Region region = new SearchParam.Region().poi(city);
            region.autoExtend(true);
            SearchParam param = new SearchParam().keyword(keyword).boundary(region);
            param.page_size(20);
            tencentSearch.search(param, searchListener);
        } else {
            SearchParam param = new SearchParam().keyword(keyword);
            param.page_size(20);
            tencentSearch.search(param, searchListener);
        }
    }

    /**
     * The coordinates are narrowed to float, which near 117 degrees moves in steps of about
     * 0.0000076 degrees.
     */
    public void reverseGeocode(double latitude, double longitude) {
        // 发起逆地址解析请求
        Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(new Location((float) latitude, (float) longitude));
        // get_poi(true) asks for nearby points of interest along with the address.
        geo2AddressParam.get_poi(true);
        tencentSearch.geo2address(geo2AddressParam, geo2AddressListener);
    }

    public void geocode(String keyword, String city) {
        // A non-empty city is sent as the region for the address lookup; otherwise only the
        // address text is sent.
        if (!TextUtils.isEmpty(city)) {
            Address2GeoParam param = new Address2GeoParam().address(keyword).region(city);
            tencentSearch.address2geo(param, address2GeoListener);
        } else {
            Address2GeoParam param = new Address2GeoParam().address(keyword);
            tencentSearch.address2geo(param, address2GeoListener);
        }
    }

    /**
     * Each callback gets the status code passed to the listener, the typed result only on success,
     * and the response or failure message.
     */
    public static interface SearchCallback {
        void onSearchResult(int statusCode, SearchResultObject result, String message);
    }

    public static interface Geo2AddressCallback {
        void onGeo2AddressResult(int statusCode, Geo2AddressResultObject result, String message);
    }

    public static interface Address2GeoCallback {
        void onAddress2GeoResult(int statusCode, Address2GeoResultObject result, String message);
    }
}
