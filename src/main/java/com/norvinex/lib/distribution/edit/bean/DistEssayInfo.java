/*
 * Reply bean for viewing a saved essay: fastjson maps the reply's obj onto DistEssayBody by field
 * name, with counts, flags and times all held as strings and plist as a string array.
 */
package com.norvinex.lib.distribution.edit.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistEssayInfo extends BaseResponse {

    public DistEssayBody obj;

    public static class DistEssayBody {
        public String[] plist;
        public String eid;// 文章id
        public String read_count; //阅读数
        public String quote_count; //引用数
        public String sell_count; //销量
        public String commission; //佣金
        public String org_eid; //原文id
        public String coin;
        public String createtime; //文章创建时间
        public String title;
        public String content;
        public String can_quote;
        public String isoriginal;
        public String title_img;
        public String uin;
    }
}
