/*
 * Shows one product card whose data arrives as a JSON string in the fragment arguments under
 * EXTRA_BEAN. Tapping the card opens the product detail screen for that product's pid.
 */
package com.norvinex.android.module.product.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.cart.bean.CartProductSelect;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductSelectFragment extends Fragment {

    /**
     * The caller stores a JSON string of CartProductSelect.ProductSelectInfo under this argument
     * key.
     */
    public static final String EXTRA_BEAN = "EXTRA_BEAN";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.product_select_fragment, container, false);
        initUI(rootView);
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initUI(View root) {
        Bundle bundle = getArguments();
        final CartProductSelect.ProductSelectInfo finalItem;
        // If parsing fails, the error is printed and the inflated layout is returned with no data
        // or click listener. A null argument bundle also throws inside this try and ends the same
        // way.
        try {
            finalItem = JSON.parseObject(bundle.getString(EXTRA_BEAN), CartProductSelect.ProductSelectInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) root.findViewById(R.id.imageIV);
        TextView name = (TextView) root.findViewById(R.id.itemNameTV);
        TextView depotNameTV = (TextView) root.findViewById(R.id.itemDepotNameTV);
        TextView priceTV = (TextView) root.findViewById(R.id.priceTV);
        name.setText(finalItem.name);
        depotNameTV.setText(finalItem.depotName);
        // The raw price goes through MatchUtil.transPrice before it is displayed.
        priceTV.setText(MatchUtil.transPrice(finalItem.price));
        FrescoUtils.setUri(simpleDraweeView, finalItem.logourl);
        root.findViewById(R.id.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentProductDetail = new Intent(getActivity(), ProductDetailActivity.class);
                // The pid travels under the literal key "EXTRA_PID", which has to match the key
                // the detail activity reads.
                intentProductDetail.putExtra("EXTRA_PID", finalItem.pid);
                startActivity(intentProductDetail);
            }
        });
    }

}
