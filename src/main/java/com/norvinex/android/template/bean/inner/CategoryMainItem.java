/*
 * Holder for one top-level category, with every value a string: id, name, company, sequence, four
 * logo URLs, and two banner fields with two banner URL fields.
 */
package com.norvinex.android.template.bean.inner;

public class CategoryMainItem {
    public String banner1;
    public String bannerurl1;
    public String bannerurl2;
    public String categName;
    public String cid;
    public String company;
    public String logourl;
    public String logourl2;
    public String logourl3;
    public String logourl4;
    /**
     * sequence is a string, so a plain string comparison puts 10 before 9. Parse it before any
     * numeric ordering.
     */
    public String sequence;
    public String banner2;

    @Override
    public String toString() {
        return "CategoryMainItem{" +
                "banner1=" + banner1  + "" +
                "bannerurl1=" + bannerurl1  + "" +
                "bannerurl2=" + bannerurl2  + "" +
                "categName=" + categName  + "" +
                "cid=" + cid  + "" +
                "company=" + company  + "" +
                "logourl=" + logourl  + "" +
                "logourl2=" + logourl2  + "" +
                "logourl3=" + logourl3  + "" +
                "logourl4=" + logourl4  + "" +
                "sequence=" + sequence  + "" +
                "}";
    }
}
