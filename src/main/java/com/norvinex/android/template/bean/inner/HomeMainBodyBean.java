/*
 * Holder for one section of a page layout. It stores a style id and code, a title, ordering, link
 * and spacing strings, a list of info entries, a list of ProductItem, a seckill product and size
 * strings.
 */
package com.norvinex.android.template.bean.inner;

import com.norvinex.android.template.bean.BeanHomeSeckillActivity;

import java.util.List;

public class HomeMainBodyBean {
    public int pageStyleId;
    public String title;
    public String styleCode;
    public String sequence; // 排序
    public String link;
    public String margin;
    public String linkName;
    public List<HomeMainBodyInfoBean> list;
    public List<ProductItem> productList;

    public BeanHomeSeckillActivity seckillProduct;
    public String pprd;
    /**
     * height and width are strings, so any layout math must parse them first.
     */
    public String height;
    public String width;
    public int positon;

    @Override
    public String toString() {
        return "HomeMainBodyBean{" +
                "link='" + link + '\'' +
                ", sequence='" + sequence + '\'' +
                ", margin='" + margin + '\'' +
                ", pageStyleId='" + pageStyleId + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", title='" + title + '\'' +
                ", list='" + list + '\'' +
                ", linkName='" + linkName + '\'' +
                '}';
    }
}
