package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the store home page: the hot search words and the floors, in order. */
public class AffoBeanHome extends BaseResponse {

    /** One floor: its type picks how it is shown (banner, entries, promotion, floor, title, categories). */
    public static class HomeItem {
        public String type;
        public String title;
        public List<HomeSubitem> list;
    }

    /** One entry of a floor: a picture with its link, or a category (sequence is the category id). */
    public static class HomeSubitem {
        public String sequence;
        public String name;
        public String imageUrl;
        public String linkUrl;
    }

    public static class Data {
        public String[] carouselContent;
        public List<HomeItem> list;
    }

    public Data data;
}
