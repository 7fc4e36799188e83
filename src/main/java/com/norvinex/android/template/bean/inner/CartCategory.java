/*
 * Groups cart products under a type and a name. toString prints the name and the list, with the
 * list rendered through its own toString.
 */
package com.norvinex.android.template.bean.inner;

import java.util.List;

public class CartCategory {
    public String type;
    public String name;
    public List<CartProduct> list;

    @Override
    public String toString() {
        return "CartCategory{" +
                "name=" + name  + "" +
                "list=" + list  + "" +
                "}";
    }
}
