/*
 * Response for a page of the user's collected brands. Data holds startNum and a list of entries,
 * each with brandid, Chinese and English names, a logo address and an h5Url.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 获取用户收藏品牌列表
 */
public class BeanUserCollectionBrandlist extends BaseResponse {
    /**
     * 收藏品牌内容
     */
    public UserCollectionBrandlist data;

    public static class UserCollectionBrandlist {

        /**
         * 收藏品牌列表
         */
        public ArrayList<UserCollectionBrandlistInfo> list;

        /**
         * 起始页
         */
        public int startNum;

    }

    /**
     * All fields are strings, including the id, so any comparison between brands is a text
     * comparison.
     */
    public static class UserCollectionBrandlistInfo {

        /**
         * 唯一标志
         */
        public String brandid;

        /**
         * 品牌中文名
         */
        public String brandNameCh;

        /**
         * 品牌英文名
         */
        public String brandNameEn;

        /**
         * logo副本
         */
        public String brandLogo;

        /**
         * h5链接
         */
        public String h5Url;
    }
}
