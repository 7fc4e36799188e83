/*
 * Response model for a paged home feed. obj carries the paging counters and a list of
 * HomeMainBodyBean entries. Each entry is tagged by mtype, and its payload is kept as a raw JSON
 * string. getList turns such a string into a JSONArray, so callers can decode it according to
 * mtype.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeMainBean extends BaseResponse {
    public int type;
    public HomeMainBody obj;

    public static class HomeMainBody {
        public int pages;// 总页数
        public int totalNum;//总条数
        public int pageNo;//当前页
        public int pageSize;//每页条数
        public List<HomeMainBodyBean> list;

        @Override
        public String toString() {
            return "HomeMainBody{" +
                    "pages=" + pages +
                    ", totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", list=" + list +
                    '}';
        }
    }

    public static class HomeMainBodyBean {
        /**
         * 裂变优惠券 15
         * 秒杀 17
         * 好运劵 16
         * 返现 18
         * 每日晒单 19
         * 热卖爆品 20
         * 热团 21
         * 大牌云购 22
         * 限时购 23
         * 5元特供 24
         */
        // 0、轮播图Banner
        // 1、动漫模块
        // 2、有鱼优选
        // 3、大牌街
        // 4、免费拿
        // 5、1元起包邮
        // 6、超值加赠
        // 7、走走衣橱
        // 8、优选精品
        // 9、品质生活
        // 16、签到入口
        // 17、群口令
        // 18、底部图标

        public String mtype;
        public String scale;//反正不是整数就是了，可以根据 / 后面的整数来判断 只在轮播图banner中有认真解析
        /**
         * Kept as raw text because its shape depends on mtype, so pass it to getList to parse it.
         */
        public String list;//数据对象根据动态的数据来

        @Override
        public String toString() {
            return "HomeMainBodyBean{" +
                    "mtype='" + mtype + '\'' +
                    ", list='" + list + '\'' +
                    ", scale='" + scale + '\'' +
                    '}';
        }
    }

    /**
     * Returns null instead of throwing when the text is not a JSON array, for example an object
     * string such as "{}". The JSONException is caught and only printed, so callers must check the
     * result for null before using it.
     */
    public static JSONArray getList(String list) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(list);

        } catch (JSONException e) {
            // The stack trace is printed and the exception is swallowed, so jsonArray keeps its
            // initial null.
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        return "HomeMainBean{" +
                "obj=" + obj +
                '}';
    }
}
