/*
 * Holder for one second-level category, linked to its parent by parentCategId. toString prints all
 * five fields under the label Item.
 */
package com.norvinex.android.template.bean.inner;

public class CategorySecondItem {
    public String categName;
    public String logourl;
    public String parentCategId;
    public String scid;
    public String sequence;

    @Override
    public String toString() {
        return "Item{" +
                "categName=" + categName  + "" +
                "logourl=" + logourl  + "" +
                "parentCategId=" + parentCategId  + "" +
                "scid=" + scid  + "" +
                "sequence=" + sequence  + "" +
                "}";
    }
}
