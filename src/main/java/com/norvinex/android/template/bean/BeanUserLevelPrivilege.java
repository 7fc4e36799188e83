/*
 * Response for the profile panel. Data holds nickname, avatar and level images, a percent value,
 * score, description, a max-level flag and privilege lists for the current and next levels.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/**
 * 首页我的显示内容
 */
public class BeanUserLevelPrivilege extends BaseResponse {
    public Data data;

    public static class Data {

        public String nickName;

        public float percent;

        public String levelIcon;

        /**
         * Kept as a string, so test against "1" rather than an int.
         */
        public String maxLevel; // 1 最高等级 0 非最高等级

        public String levelLogo;

        public String headImgUrl;

        public String nextLevelIcon;

        public String description;

        public int score; // 贝齿

        public List<LevelPrivilegeItem> levelPrivilege;

        public List<LevelPrivilegeItem> nextLevelPrivilege;
    }

    public static class LevelPrivilegeItem {
        public int level;

        public String logo;

        public String title;

        public String description;

        public String text;
    }

}
