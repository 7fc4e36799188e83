package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * Answer of the update check: the latest published version, what it brings, where its package is
 * and whether it is forced ("Y"), as AppUpdateDialog.showUpdate takes them.
 */
public class BeanAppUpdate extends BaseResponse {

    public static class Data {
        public String version;
        public String content;
        public String url;
        public String forceUpdate;
    }

    public Data data;
}
