/*
 * Carries one success flag, which starts false until it is set to true.
 */
package com.norvinex.android.template.bean.inner;

public class InnerPayResult{
    public boolean isSuccess = false;// 标识 是否成功
}
