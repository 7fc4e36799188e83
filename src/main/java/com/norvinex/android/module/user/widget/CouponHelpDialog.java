/*
 * Presents the coupon usage rules in a frameless DialogFragment that closes when its root layout
 * is tapped. The rule text comes from a string resource whose placeholders are filled with HTML
 * tags, then rendered with Html.fromHtml.
 */
package com.norvinex.android.module.user.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;

public class CouponHelpDialog extends DialogFragment {

    private TextView  couponRuleTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_coupon_dialog,null);

        view.findViewById(R.id.userCouponLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initView(view);
        return view;
    }


    private void initView(View view){
        couponRuleTV = (TextView) view.findViewById(R.id.couponRuleTV);


        // The six arguments fill the resource's format slots in order: line breaks between
        // entries, and font tags that colour the leading and trailing parts differently.
        String mRule = getString(R.string.user_coupons_use_rule,"<font color ='#333333'>","<br>","<br>","<br>","<br><br></font><font color = '#999999' size ='14'>","</font>");

        couponRuleTV.setText(Html.fromHtml(mRule));
    }
}
