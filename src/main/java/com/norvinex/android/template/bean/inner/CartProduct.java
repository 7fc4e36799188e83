/*
 * Holder for one cart line. It stores a selection flag, product identity and titles, stock and
 * purchase limits, BigDecimal quantity and prices, shelf state, marker strings for promotion
 * kinds, and a list of attributes.
 */
package com.norvinex.android.template.bean.inner;

import java.math.BigDecimal;
import java.util.List;

public class CartProduct {
    public String selectFlag; // Y: 选中， N: 没有选中

    public String cid;
    public String createTime;
    public int inventory; // 多选时库存
    public BigDecimal addPrice; //换购商品时，加价
    public String itemCode;
    public String itemTitle;
    public String itemType;// 商品类型: ""(普通商品), GIFT:(赠品商品)
    public String mainIcon;
    /**
     * maxBuy and inventory are primitive ints, so when unset they read as 0 rather than null.
     */
    public int maxBuy;
    public String memberScore; // 积分：xx积分
    /**
     * num is a BigDecimal, so multiplying it by salePrice stays exact: 3 × 19.90 gives 59.70.
     */
    public BigDecimal num; // 购买数量
    public BigDecimal salePrice; // 这是全场使用的售价
    public String shortTitle; // 短标题
    public String updateTime; // 最后的时间
    /** Shelf state: UP or DOWN. */
    public String putaway;

    // 新人标识
    public String isNewPerson;
    // 是不是换购商品
    public String pprd;
    // 是不是特价商品
    public String isLike;
    // 商品对应的单品属性
    public List<Attr> attrList;


    @Override
    public String toString() {
        return "CartProduct{" +
                "addPrice=" + addPrice  + "" +
                "cid=" + cid  + "" +
                "createTime=" + createTime  + "" +
                "inventory=" + inventory  + "" +
                "addPrice=" + addPrice  + "" +
                "itemCode=" + itemCode  + "" +
                "itemTitle=" + itemTitle  + "" +
                "itemType=" + itemType  + "" +
                "mainIcon=" + mainIcon  + "" +
                "maxBuy=" + maxBuy  + "" +
                "num=" + num  + "" +
                "salePrice=" + salePrice  + "" +
                "shortTitle=" + shortTitle  + "" +
                "updateTime=" + updateTime  + "" +
                "selectFlag=" + selectFlag  + "" +
                "}";
    }

    /**
     * Attr declares no fields, so each attrList entry carries only its type.
     */
    public static class Attr {
    }
}
