/*
 * Response model pairing an ActInfo payload with a time value. Both classes override toString to
 * print each of their fields.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ActBean extends BaseResponse {
    public ActInfo obj;
    /**
     * A boxed Long, so it stays null until assigned, and toString then prints time=null.
     */
    public Long time;

    @Override
    public String
    toString() {
        return "ActBean{" +
                "obj=" + obj +
                ", time=" + time +
                '}';
    }

    /**
     * A non-static inner class, so each ActInfo instance is tied to an enclosing ActBean instance.
     */
    public class ActInfo {
        public int type;
        public String url;
        public boolean autoClose;
        public long delay;
        public boolean showClose;
        public String imgUrl;

        @Override
        public String toString() {
            return "ActInfo{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", autoClose=" + autoClose +
                    ", delay=" + delay +
                    ", showClose=" + showClose +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }
}
