/*
 * Wraps the PreferenceStore singleton as typed getters and setters for a cached city and store id,
 * a scan-code store id and name, position coordinates, the current store and two search histories.
 * init hands the Context to the singleton's own init, and every other method reads or writes
 * through that same singleton. Each value is stored as a String under a fixed key, and each getter
 * passes the empty string as its default, so callers test for empty rather than null.
 */
package com.dranerel.commonbusinesslib.utils;

import android.content.Context;

import com.dranerel.lib.base.util.PreferenceStore;

/**
 * CLASS:APP配置项
 */
public class AppPrefs {

    public static void init(Context context) {
        PreferenceStore.getInstance().init(context);
    }

    /**
     * Reads the same key, ScanCodeBuy-cachedCityId, that setCachedCityId writes further down.
     */
    public static String getCachedCityId() {
        return PreferenceStore.getInstance().getString("ScanCodeBuy-cachedCityId","");
    }

    /**
     * The scan-code keys are separate from ScanCodeBuy-cachedStoreId and from storeId/StoreName,
     * so these three store slots never overwrite one another.
     */
    public static void setScanCodeStoreId(String storeId) {
         PreferenceStore.getInstance().putString("ScanCodeBuy-StoreId",storeId);
    }
    public static String getScanCodeStoreId() {
        return PreferenceStore.getInstance().getString("ScanCodeBuy-StoreId","");
    }

    public static void setScanCodeStoreName(String storeName) {
         PreferenceStore.getInstance().putString("ScanCodeBuy-StoreName",storeName);
    }
    public static String getScanCodeStoreName() {
        return PreferenceStore.getInstance().getString("ScanCodeBuy-StoreName","");
    }

    public static void setCachedCityId(String cityId) {
         PreferenceStore.getInstance().putString("ScanCodeBuy-cachedCityId",cityId);
    }

    public static void setCachedStoreId(String storeId) {
         PreferenceStore.getInstance().putString("ScanCodeBuy-cachedStoreId",storeId);
    }

    public static String getCachedStoreId() {
        return PreferenceStore.getInstance().getString("ScanCodeBuy-cachedStoreId","");
    }

    /**
     * Coordinates are kept as strings; any conversion to numbers is left to the caller.
     */
    public static void setPosLongitude(String longitude) {
         PreferenceStore.getInstance().putString("pos-longitude", longitude);
    }

    public static String getPosLongitude() {
        return PreferenceStore.getInstance().getString("pos-longitude","");
    }

    public static void setPosLatitude(String latitude) {
         PreferenceStore.getInstance().putString("pos-latitude",latitude);
    }

    public static String getPosLatitude() {
        return PreferenceStore.getInstance().getString("pos-latitude","");
    }

    public static void setStoreId(String storeId) {
         PreferenceStore.getInstance().putString("storeId",storeId);
    }

    public static String getStoreId() {
        return PreferenceStore.getInstance().getString("storeId","");
    }

    public static void setStoreName(String storeName) {
         PreferenceStore.getInstance().putString("StoreName", storeName);
    }

    public static String getStoreName() {
        return PreferenceStore.getInstance().getString("StoreName","");
    }

    /**
     * Each history is one whole string that the caller joins and splits; each set replaces the
     * previous value.
     */
    public static void setSearchHistory(String searchHistory) {
        PreferenceStore.getInstance().putString("AFFO_SEARCH_HISTORY", searchHistory);
    }

    public static String getSearchHistory() {
        return PreferenceStore.getInstance().getString("AFFO_SEARCH_HISTORY","");
    }

    public static void setAddrSearchHistory(String searchHistory) {
        PreferenceStore.getInstance().putString("AFFO_ADDR_SEARCH_HISTORY", searchHistory);
    }

    public static String getAddrSearchHistory() {
        return PreferenceStore.getInstance().getString("AFFO_ADDR_SEARCH_HISTORY","");
    }
}
