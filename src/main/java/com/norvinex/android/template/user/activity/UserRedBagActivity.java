/*
 * Shows the user's red packets on three tabs and lets the user redeem an exchange code or open a
 * help dialog. Each tab is a RedBagFragment created with argument 1, 2 or 3. The code from the
 * input field goes to CouponApi. The result comes back later through EventBus as a
 * BeanUserExchangeCoupon and is handled in onEvent. On a successful exchange, onEvent shows the
 * server text and refreshes the first tab. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so results are only handled while it exists.
 */
package com.norvinex.android.template.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastUtil;
import com.dranerel.lib.core.business.api.CouponApi;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserExchangeCoupon;
import com.norvinex.android.template.user.fragment.RedBagFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserRedBagActivity extends ApActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RedBagPagerAdapter pagerAdapter;
    private TextView exchangeBtn;
    private EditText inputCodeEditText;
    /**
     * Holds the first page, created with argument 1, so onEvent can refresh it after a successful
     * exchange. The other two pages are not held here.
     */
    private RedBagFragment redBagFragment;

    /**
     * Built on the first tap on help and reused on every later tap.
     */
    private CommonDialog helpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redbag);
        // Registered before initView wires the exchange button, so no request can be sent before
        // onEvent is able to receive its result.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        tabLayout = findView(R.id.tabs);
        viewPager = findView(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        redBagFragment = RedBagFragment.newInstance(1);
        fragments.add(redBagFragment);
        fragments.add(RedBagFragment.newInstance(2));
        fragments.add(RedBagFragment.newInstance(3));
        // The adapter keeps this same list, and instantiateItem compares restored fragments
        // against it.
        pagerAdapter = new RedBagPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabTextColors(getResources().getColor(R.color.base_color_BC5), getResources().getColor(R.color.base_color_BC1));
        // The tabs take their titles from getPageTitle. The two listeners below keep the selected
        // tab and the current page in step, whichever one the user changes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        exchangeBtn = (TextView) findViewById(R.id.exchageBtnTV);
        inputCodeEditText = (EditText) findViewById(R.id.inputExchangeCodeET);
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace shows the hint as a warning and sends
                // nothing. For example, "   " trims to "" and the method returns.
                if (TextUtils.isEmpty(inputCodeEditText.getText().toString().trim())) {
                    ToastUtil.showWarning(context, context.getString(R.string.user_coupon_exchange_code_hint));
                    return;
                }
                String mCode = inputCodeEditText.getText().toString().trim();
                exchangeCoupon(mCode);
            }
        });

        findViewById(R.id.helpRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
    }

    public void exchangeCoupon(String code) {
        // Only fires the request; nothing is returned here, and the outcome reaches onEvent.
        CouponApi.getInstance().exchangeCoupon(code);
    }

    /**
     * A null bean is ignored. A success code with data.result true shows data.text when it is
     * non-empty and then refreshes the first tab. A success code with data.result false does
     * nothing. Any other code shows desc when it is non-empty.
     */
    public void onEvent(BeanUserExchangeCoupon bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data.result) {
                    if (!TextUtils.isEmpty(bean.data.text)) {
                        ToastUtil.showSuccess(context, bean.data.text);
                    }
                    redBagFragment.refresh();
                }
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil.showWarning(context, bean.desc);
            }
        }
    }

    static class RedBagPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept so instantiateItem can run its own swap transaction.
         */
        private FragmentManager fragmentManager = null;

        private List<Fragment> fragments;
        /**
         * The length must equal the fragment count. A fourth fragment would make getPageTitle() index past
         * the end of this array.
         */
        String[] titles = {"未使用", "已使用", "已过期"};

        public RedBagPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        // Fragment shown on the given page
        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        // Number of pages
        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        // Swaps a restored fragment for the one in the list when they differ
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can hand back a restored
            // fragment instead of the instance in the list. Swapping in the list's fragment under
            // the same tag means redBagFragment is the page actually shown, so refresh() reaches
            // the visible page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();

            if (!fragment.equals(fragments.get(position))) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragment = fragments.get(position);
                // Reusing the old tag lets FragmentPagerAdapter find this fragment by tag on later
                // calls instead of creating another one.
                fragmentTransaction.add(container.getId(), fragment, fragmentTag);
                fragmentTransaction.attach(fragment);
                fragmentTransaction.commit();
            }
            return fragment;
        }

        // Pages are kept; nothing is destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            // The ViewPager only asks for positions from 0 to getCount() - 1.
            return titles[position];
        }
    }

    private void showHelpDialog() {
        if (helpDialog == null) {
            // The rule text is built by passing HTML font and line-break tags as format arguments
            // into redbag_rule. Html.fromHtml then renders the colours and breaks.
            helpDialog = new CommonDialog.Builder()
                    .setContext(context)
                    .setTitle(R.string.user_coupon_help_text)
                    .setTitleGravity(Gravity.CENTER)
                    .setContent(Html.fromHtml(context.getString(R.string.redbag_rule, "<font color ='#333333'>", "<br>", "<br>", "<br>", "<br>", "<br>", "<br><br></font><font color = '#999999' size ='14'>", "</font>")))
                    .setContentGravity(Gravity.LEFT)
                    .setCancelText(R.string.bindwechat_tip_cancel)
                    .setCancelable(Boolean.TRUE)
                    .setCanceledOnTouchOutside(true)
                    .create();
            helpDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClick(int tag, int which, Dialog dialog) {
                    // Every button tag dismisses the dialog. The dialog object is kept for the
                    // next show().
                    helpDialog.dismiss();

                }
            });
        }
        helpDialog.show();
    }
}
