/*
 * Serializable holder for one DistTreasureBoxActivity reference, set and read through its public
 * field or its getter and setter.
 */
package com.norvinex.android.distribution.user.fragment;

import com.norvinex.android.distribution.user.activity.DistTreasureBoxActivity;

import java.io.Serializable;

/**
 * 宝箱
 */
public class DistTreasureBundleBean implements Serializable {
    public DistTreasureBoxActivity obj;
    public DistTreasureBoxActivity getObj() {
        return obj;
    }

    public void setObj(DistTreasureBoxActivity obj) {
        this.obj = obj;
    }
}
