/*
 * Lists the known home-page section style codes: each constant's name is the code as it arrives in
 * the data, and its number is the view type id.
 */
package com.norvinex.android.template.home.view.adapter;

public enum ViewHolderTypeEnum {
    banner_list(1),//轮播图
    vertical_acts(2),
    horizontal_two_act(3),//2栏广告
    horizontal_three_act(4),//3栏广告
    horizontal_four_act(5),//4栏广告
    head_category_1(6),
    product_list_rows(7),//列表形式的产品楼层
    head_category_2(8),
    head_category_3(9),
    product_list_slide(10),//Gallery形式的产品楼层
    horizontal_slide_act(11),//横向滚动广告
    seckill_area(12),//秒杀专区
    ;

    private int styleId;

    ViewHolderTypeEnum(int styleId) {
        this.styleId = styleId;
    }

    public int getStyleId() {
        return this.styleId;
    }

    /**
     * Scans the constants in order and compares their names with the code, so "product_list_slide"
     * returns 10, while null, unknown or differently cased codes return 0.
     */
    public static int getStyleIdByCode(String pageStyleCode) {
        int result = 0;
        ViewHolderTypeEnum[] types = ViewHolderTypeEnum.values();
        for (ViewHolderTypeEnum type : types) {
            if (type.name().equals(pageStyleCode)) {
                result = type.getStyleId();
                break;
            }
        }
        return result;
    }
}
