/*
 * Response whose data is a list of strings making up a product's picture-and-text detail; toString
 * prints that list.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/**
 * 产品图文详情
 */
public class BeanProductGraphicDetail extends BaseResponse {
    public List<String> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
