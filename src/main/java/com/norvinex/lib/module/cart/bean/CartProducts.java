/*
 * One cart line: identifiers, text, price and quantity as strings, plus an isSelect flag that
 * defaults to false.
 */
package com.norvinex.lib.module.cart.bean;

public class CartProducts {
    public String pid;
    public String maxbuy;
    public String logourl;
    public String sku;
    public String title_v2;
    public String subtitle_v2;
    public String name;
    public String price;
    public String depotid;
    public String pprd;
    public String createtime;
    public String num;
    public boolean isSelect;

    /**
     * Prints only isSelect and pid.
     */
    @Override
    public String toString() {
        return "CartProducts{" +
                "isSelect=" + isSelect +
                ", pid='" + pid + '\'' +
                '}';
    }
}
