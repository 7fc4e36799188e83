/*
 * Builds one ProductSelectFragment per entry of the supplied product list, handing each fragment
 * its product serialized to a JSON string under the "EXTRA_BEAN" argument key. The page count
 * follows the list size.
 */
package com.norvinex.android.module.product.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.module.product.fragment.ProductSelectFragment;
import com.norvinex.lib.module.cart.bean.CartProductSelect;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectFragPagerAdapter extends FragmentPagerAdapter {

    public List<CartProductSelect.ProductSelectInfo> mProductList = new ArrayList<>();

    public ProductSelectFragPagerAdapter(FragmentManager fm, List<CartProductSelect.ProductSelectInfo> productSelectInfos) {
        super(fm);
        // The caller's list is stored by reference, so later changes to it change what getCount
        // and getItem see.
        this.mProductList = productSelectInfos;
    }

    @Override
    public Fragment getItem(int postion) {
        Bundle bundle = new Bundle();
        // The modulo wraps the position into the list's range, e.g. with 3 products position 4
        // reads index 1.
        String bean = JSON.toJSONString(mProductList.get(postion % getCount()));
        bundle.putString("EXTRA_BEAN", bean);
        Fragment frag = new ProductSelectFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }
}
