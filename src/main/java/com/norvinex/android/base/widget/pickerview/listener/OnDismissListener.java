/*
 * Dismissal callback that hands its receiver a single untyped Object.
 */
package com.norvinex.android.base.widget.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object obj);

}
