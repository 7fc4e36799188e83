/*
 * Response describing an app skin. Data holds a version number and content with the selected text
 * color, top and bottom backgrounds, top icons, and bottom icons split into checked and unchecked
 * lists.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanThemeSkin extends BaseResponse {
    public static class Item {
        public String icon;
        public String desc;
    }

    public static class BotIcons {
        public List<Item> checked;
        public List<Item> unchecked;
    }

    public static class Content {
        public String selectWordColor;
        public String topBackGround;
        public String botBackGround;
        public List<Item> topIcons;
        public BotIcons botIcons;
    }

    public static class Data {
        public int version;
        public Content content;
    }

    public Data data;


}
