/*
 * Response for the user's level: data holds the current score and level number, the level name and
 * images, and the score needed for the next level.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 获取贝齿等级信息
 */
public class BeanUserLevelInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public int score; // 贝齿
        public int level; // 等级
        public String logo; // logo
        public String levelName; // 等级名
        public int nextLevelScore; // 升级时的贝齿
        public String selectIcon; // 选中
    }
}
