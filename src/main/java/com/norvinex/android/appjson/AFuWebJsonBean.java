package com.norvinex.android.appjson;

/**
 * Event a web page of the order screens sends to its host screen through the event bus.
 */
public class AFuWebJsonBean {
    /** An order detail is shown: the host hides its title and tabs. */
    public static final int TYPE_ORDER_DES = 1;
    /** A normal page is shown again: the host shows its title and tabs. */
    public static final int TYPE_NORMAL_SHOW = 2;
    /** The page has no history left: the host closes. */
    public static final int TYPE_FINISH = 3;

    public int type;

    public AFuWebJsonBean(int type) {
        this.type = type;
    }
}
