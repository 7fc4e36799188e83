package com.norvinex.android.template.addr.a;

/**
 * One entry of an address picker wheel: the text it shows, which can also be set.
 */
public abstract class AddrPickerItem {

    public abstract String getText();

    public abstract void setText(String text);
}
