/*
 * Order list page data: BaseData typed with InnerOrders, adding nothing of its own.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.norvinex.android.scancodebuy.api.bean.data.BaseData;
import com.norvinex.android.scancodebuy.api.inner.InnerOrders;

public class DataOrders extends BaseData<InnerOrders> {
}
