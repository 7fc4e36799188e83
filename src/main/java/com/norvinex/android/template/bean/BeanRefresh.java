package com.norvinex.android.template.bean;

/**
 * 用于商品状态改变后刷新列表页
 */
public class BeanRefresh {
}
