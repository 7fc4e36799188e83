/*
 * Holds a reference to the given BeanThemeTopSkin, shared rather than copied.
 */
package com.norvinex.android.template.bean;

public class BeanThemeBottonSkin {
    public BeanThemeTopSkin topSkin;

    public BeanThemeBottonSkin(BeanThemeTopSkin topSkin) {
        this.topSkin = topSkin;
    }
}
