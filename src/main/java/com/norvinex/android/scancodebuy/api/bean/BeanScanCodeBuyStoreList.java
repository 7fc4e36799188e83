/*
 * Response of searchStores and queryStores; its data is a DataStoreList, which adds nothing to
 * BaseData typed with ScanCodeBuyStore.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.BaseData;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyStore;

public class BeanScanCodeBuyStoreList extends BaseResponse {
    public DataStoreList data;

    public static class DataStoreList extends BaseData<ScanCodeBuyStore> {
    }
}
