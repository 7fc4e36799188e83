package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.CategoryMainItem;
import java.util.List;

/** Response of the top-level product categories. */
public class BeanCategoryMainList extends BaseResponse {
    public List<CategoryMainItem> data;
}
