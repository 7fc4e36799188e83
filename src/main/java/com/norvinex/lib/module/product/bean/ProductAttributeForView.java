/*
 * Result of ProductAttribute.parseValues: value objects indexed by id, the combinations with their
 * number products, and SKU names holding the same AttrValue instances as the map.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品详情页属性
 */
public class ProductAttributeForView extends BaseResponse {
    /**
     * Keyed by AttrValue.id; the entries are shared with the skuValueList of each SkuName.
     */
    public HashMap<Integer, AttrValue> attrValues = new HashMap<>();
    public ArrayList<ProductAttr> values = new ArrayList<>();
    public ArrayList<SkuName> skuNameList = new ArrayList<>();

    // 自己的属性
    public static class ProductAttr {
        public String attr; // "292_319_326"
        public int[] attrs;
        public String pid; //":"3062680912705865"
        /**
         * Starts at 1 so multiplying in each value's prime yields their product.
         */
        public int primeSum = 1;

        public ProductAttr(String attr, String pid, int[] attrs) {
            this.attr = attr;
            this.pid = pid;
            this.attrs = attrs;
        }
    }

    public static class SkuName {
        public long categoryId;// "categoryId":232181722587819400
        public int id;// "id":292
        public ArrayList<AttrValue> skuValueList = new ArrayList<>();
        public String skuName;// "skuName":"颜色"
    }

    /**
     * A change to prime or primeSums shows through both attrValues and the owning SkuName, since
     * both hold the same object.
     */
    public static class AttrValue {
        public int id; // 156-所有的id
        public String skuValue; // "skuValue":"黑色"
        public int skuNameId; // "skuNameId":292

        public int prime;// 当前值对应的第一素数
        public ArrayList<Integer> primeSums = new ArrayList<>();// 当前值用到的所有数的乘积
        public int position;
        public AttrValue(int id, String skuValue, int skuNameId) {
            this.id = id;
            this.skuValue = skuValue;
            this.skuNameId = skuNameId;
        }
    }
}
