/*
 * Product lookup response: obj gives a product id, a combined-product id and a big-group flag.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ProductInfoBean extends BaseResponse {


    public ProductInfo obj;




    public static class ProductInfo{
        public String gbpid; //组合商品
        public String pid; //商品id
        public boolean isBigGroup;


    }
}
