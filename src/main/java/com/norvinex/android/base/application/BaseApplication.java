/*
 * Application subclass that, after the parent's startup, gets the AddressManager instance with
 * this application as the context.
 */
package com.norvinex.android.base.application;

import com.norvinex.android.module.addr.manager.AddressManager;
import com.yiji.micropay.activity.SDKApplication;

public class BaseApplication extends SDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initAddrDB();
    }

    private void initAddrDB() {
        AddressManager.getInstance(this);
    }

}
