/*
 * Turns a product's attribute response into the lookup structures held in productAttributeForView.
 * The value object maps underscore-joined SKU value ids to a product id, and catena lists the SKU
 * names with their values. parseValues parses each value entry into ids, copies names and values
 * into view objects keyed by value id, then gives every value a number from PrimeUtils and
 * multiplies those numbers per combination. Nothing in productAttributeForView is filled until
 * parseValues runs.
 */
package com.norvinex.lib.module.product.bean;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.lib.base.utils.PrimeUtils;
import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 产品详情页属性
 */
public class ProductAttribute extends BaseResponse {
    public Attribute obj;
    public ProductAttributeForView productAttributeForView = new ProductAttributeForView();

    public void parseValues() {
        if (obj != null) {
            // Without catena or its skuNameList the method returns before touching obj.values, so
            // productAttributeForView stays empty.
            if (obj.catena == null || obj.catena.skuNameList == null) {
                return;
            }
            if (obj.value != null) {
                Set<Map.Entry<String, Object>> valuesSet = obj.value.entrySet();
                for (Map.Entry entry : valuesSet) {
                    // Each JSON value must be a String, as in the sample, or the cast throws
                    // ClassCastException; the Value constructor parses the key into ids at once.
                    Value v = new Value((String) entry.getKey(), (String) entry.getValue());
                    obj.values.add(v);
                }
            }
            for (Value value : obj.values) {
                productAttributeForView.values.add(new ProductAttributeForView.ProductAttr(value.attr, value.pid, value.attrs));
            }
            if (obj.catena != null) {
                // attrValues is cleared and refilled; a SkuValue id seen twice keeps only its last
                // AttrValue in the map, though both go into their SkuName lists.
                productAttributeForView.attrValues.clear();
                for (SkuName skuName : obj.catena.skuNameList) {
                    ProductAttributeForView.SkuName sn = new ProductAttributeForView.SkuName();
                    sn.categoryId = skuName.categoryId;
                    sn.id = skuName.id;
                    sn.skuName = skuName.skuName;
                    for (SkuValue skuValue : skuName.skuValueList) {
                        ProductAttributeForView.AttrValue av =
                                new ProductAttributeForView.AttrValue(skuValue.id, skuValue.skuValue, skuValue.skuNameId);
                        productAttributeForView.attrValues.put(skuValue.id, av);
                        sn.skuValueList.add(av);
                    }
                    productAttributeForView.skuNameList.add(sn);
                }
            }
            int len = productAttributeForView.attrValues.size();
            if (len > 0) {// 如果根本没有数据这里也就不会执行了
                // The returned list is indexed from 0 to len-1 below, so it must hold at least len
                // entries.
                ArrayList<Integer> list = PrimeUtils.getInstance().primeGenerator(len);
                // 获得所有的值
                Iterator it = productAttributeForView.attrValues.entrySet().iterator();
                int i = 0;
                // HashMap iteration order is unspecified, so which value id gets which number is
                // not tied to insertion or id order.
                while (it.hasNext()) {
                    Map.Entry<Integer, ProductAttributeForView.AttrValue> entry = (Map.Entry<Integer, ProductAttributeForView.AttrValue>) it.next();
                    ProductAttributeForView.AttrValue attrValue = entry.getValue();
                    attrValue.prime = list.get(i);
                    i++;
                }
                // Example: if ids 292, 319 and 326 hold 2, 3 and 5, key "292_319_326" gets
                // primeSum 1*2*3*5 = 30, and 30 is appended to the primeSums of all three values.
                // Every id in a key must exist in attrValues, or get returns null and the access
                // throws. The int product wraps silently past Integer.MAX_VALUE.
                for (ProductAttributeForView.ProductAttr attr : productAttributeForView.values) {
                    for (int j = 0; j < attr.attrs.length; j++) {
                        attr.primeSum = attr.primeSum * productAttributeForView.attrValues.get(attr.attrs[j]).prime;
                    }
                    // 将primeSums放入所对应的值中去
                    for (int id : attr.attrs) {
                        productAttributeForView.attrValues.get(id).primeSums.add(attr.primeSum);
                    }
                }
            }

        }
    }

    public static class Attribute {
        /**
         * Keys are value ids joined by underscores; each value is the product id string for that
         * combination.
         */
        public JSONObject value;// {"292_319_326":"3","286_290_326":"3"}
        public Catena catena;
        public ArrayList<Value> values = new ArrayList<>();
    }


    /**
     * One combination: the raw key, its product id and the ids parsed from the key.
     */
    public static class Value {
        private String pid; //":"3062680912705865"
        public String attr; // "292_319_326"
        public int[] attrs;

        public Value(String attr, String pid) {
            this.attr = attr;
            this.pid = pid;
            parseValue();
        }

        /**
         * Splits on underscores, so "292_319_326" becomes [292, 319, 326]; any non-numeric part
         * throws NumberFormatException.
         */
        public void parseValue() {
            String[] tempStrs = attr.split("_");
            attrs = new int[tempStrs.length];
            for (int i = 0; i < tempStrs.length; i++) {
                attrs[i] = Integer.valueOf(tempStrs[i]);
            }
        }
    }

    public static class Catena {
        public long brandid;// "brandid":268288214863766500
        public int id;// "id":1016,
        public ArrayList<SkuName> skuNameList;// "skuNameList":[{"categoryId":232181722587819400,"id":292
        public String name;// "name":"颜色"
    }

    public static class SkuName {
        public long categoryId;// "categoryId":232181722587819400
        public int id;// "id":292
        public ArrayList<SkuValue> skuValueList;
        public String skuName;// "skuName":"颜色"
    }

    /**
     * parseValues copies each entry into an AttrValue and sets prime and primeSums there, not on
     * this object.
     */
    public static class SkuValue {
        public int id; // 156-所有的id
        public String skuValue; // "skuValue":"黑色"
        public int skuNameId; // "skuNameId":292

        public int prime;// 当前值对应的第一素数
        public ArrayList<Integer> primeSums = new ArrayList<>();// 当前值用到的所有数的乘积
    }
}
