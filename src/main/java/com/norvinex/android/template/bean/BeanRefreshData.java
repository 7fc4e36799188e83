/*
 * Flag object; refresh defaults to false unless the sender sets it.
 */
package com.norvinex.android.template.bean;

/**
 * 用于跳转后刷新数据
 */
public class BeanRefreshData {
    public boolean refresh;
}
