package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.CategorySecondItem;
import java.util.List;

/** Response of the sub-categories of one category. */
public class BeanCategorySecondList extends BaseResponse {
    public List<CategorySecondItem> data;
}
