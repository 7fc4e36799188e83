/*
 * Callbacks reporting a chosen item with its position and view, and whether the selection is at
 * top.
 */
package com.norvinex.android.base.widget.nextlayout;

import android.view.View;

public interface OnItemSelectListener {
    /**
     * 选中某个具体的Item
     * */
    void onSelectItem(int selectPosition, View entryView);
    /**
     * 选中状态改变
     * @param  selectedIsTop true为置顶*/
    void onSelectChanged(boolean selectedIsTop, int selectedPosition);

}
