/*
 * Lists the user's withdrawal records with a single request for page 1 of up to 500 rows. The
 * request is sent from onResume until a successful reply has been handled. That reply either fills
 * the adapter or, when it carries no rows, shows the no-data view instead. Each row shows the tip
 * text, amount, time and status of one CashInfo.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistCashRecordBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.network.config.Http;

import java.text.SimpleDateFormat;

public class DistCashRecordActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout mBackBtn;
    private ListView itemLv;
    private MyAdapter myAdapter;

    /**
     * Only page 1 is ever requested, and initData resets it to 1 before each call.
     */
    private int pageNo = 1;
    private int pageSize = 500;
    private View lastLineV;
    private View headLineV;
    private RelativeLayout noDataView;
    /**
     * Becomes true on the first reply with errCode 0. Failed replies leave it false, so the next
     * onResume sends the request again.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_cash_record);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration starts here, and the request is sent after it until a reply has been handled.
        // The reply is handled only if it arrives while the activity is registered.
        EventUtil.register(this);
        if (!loaded) {
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    public void initView() {
        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(this);
        itemLv = (ListView) findViewById(R.id.itemLv);

        myAdapter = new MyAdapter(mContext, R.layout.dist_cash_record_item);
        itemLv.setAdapter(myAdapter);

        lastLineV = findViewById(R.id.lastLineV);
        headLineV = findViewById(R.id.headLineV);
        noDataView = (RelativeLayout) findViewById(R.id.noDataView);
    }

    private void initData() {
        pageNo = 1;
        DistUser.getInstance(mContext.getApplicationContext()).getCashRecordList(pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            finish();
        }
    }

    public void onEvent(DistCashRecordBean bean) {
        // Errors only show a toast and leave loaded false. A network failure and a server error
        // differ only in the message shown.
        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            // Ignores a second successful reply, for example when the activity was paused and
            // resumed and sent the request again before the first reply was handled.
            if (loaded) {
                return;
            }
            loaded = true;
            // The no-data view appears when obj or list is null or the list is empty.
            if (bean.obj != null && bean.obj.list != null && !bean.obj.list.isEmpty()) {
                itemLv.setVisibility(View.VISIBLE);
                lastLineV.setVisibility(View.VISIBLE);
                headLineV.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // addAll appends rows. Rows do not repeat because only the first successful reply
                // is handled.
                myAdapter.addAll(bean.obj.list);
            } else {
                itemLv.setVisibility(View.GONE);
                lastLineV.setVisibility(View.GONE);
                headLineV.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * QuickAdapter calls convert for each CashInfo to fill a dist_cash_record_item row.
     */
    public class MyAdapter extends QuickAdapter<DistCashRecordBean.CashInfo> {
        public MyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, DistCashRecordBean.CashInfo item) {
            helper.setText(R.id.cashTitleTV, item.cashtips);
            // The amount text is the ￥ sign followed by MatchUtil.transPriceNew applied to the raw
            // cash value.
            helper.setText(R.id.cashMoneyTV, "￥" + MatchUtil.transPriceNew(item.cash));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            // cashtime is a string of epoch milliseconds, formatted in the device's default time
            // zone; a non-numeric value makes Long.parseLong throw. A new formatter is built for
            // each row.
            helper.setText(R.id.cashTimeTV, formatter.format(Long.parseLong(item.cashtime)));
            helper.setText(R.id.cashStatusTV, item.statusname);
        }
    }
}
