/*
 * Single-method callback that receives the index of the selected wheel entry.
 */
package com.norvinex.android.base.widget.pickerview.listener;

/**
 * 滚轮文本内容监听
  */
public interface OnItemSelectedListener {

    void onItemSelected(int index);

}
