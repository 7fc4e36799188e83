package com.norvinex.android.base.widget.pickerview.adapter;

public interface WheelAdapter<T> {

    /** @return the {@link T} object according to index  */
    T getItem(int index);

    /** @return the size of wheel items */
    int getItemsCount();

    /**
     * Returns the position of the given item among the wheel items.
     */
    int indexOf(T item);
}
