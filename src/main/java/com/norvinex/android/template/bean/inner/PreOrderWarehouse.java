package com.norvinex.android.template.bean.inner;

import java.util.List;

/** The lines of an order preview that ship from one warehouse. */
public class PreOrderWarehouse {
    public String warehouseName;
    public List<PreOrderItem> itemList;
}
