/*
 * Shows group-buy members as avatars in a five-column grid. The first list comes from the
 * EXTRA_LIST serializable extra. While the screen is resumed it also listens for
 * GrouponSuccessBean events, and a successful reply replaces the grid contents with its members.
 */
package com.norvinex.android.module.groupon.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.groupon.adapter.IconAdapter;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.module.groupon.bean.GrouponSuccessBean;
import com.norvinex.lib.network.config.Http;

import java.util.List;

public class GrouponIconActivity extends ApActivity implements View.OnClickListener{

    private RelativeLayout backBtn;

    private RecyclerView iconRV;

    private IconAdapter iconAdapter;
    private List<GrouponSuccessBean.GroupMember> mList;

    private static final String EXTRA_LIST = "EXTRA_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_success_icon_activity);
        // A missing extra gives null here, which is passed to setList unchanged.
        mList = (List<GrouponSuccessBean.GroupMember>) getIntent().getSerializableExtra(EXTRA_LIST);

        initView();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        iconRV = (RecyclerView) findViewById(R.id.iconRV);

        backBtn.setOnClickListener(this);

        iconAdapter = new IconAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        iconRV.setLayoutManager(gridLayoutManager);
        iconRV.setAdapter(iconAdapter);

        iconAdapter.setList(mList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events reach this screen only between onResume and onPause. Replies posted while it is
        // paused are not delivered here.
        EventUtil.register(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    public void onEvent(GrouponSuccessBean bean){
        if (bean!=null){
            // There are three outcomes. The network-failure code shows a generic network error.
            // Code 0 refreshes the grid from bean.obj.groupBuy.groupMember when obj is present.
            // Any other code shows the server's errMsg.
            if (bean.errCode == Http.ERROR_CODE_FAILURE){
                //网络无链接
                ApToast.showShort(mContext, getString(R.string.network_error));
            }else if (bean.errCode == 0){

                if (bean.obj!= null){
                    iconAdapter.setList(bean.obj.groupBuy.groupMember);
                }

            }else{
                //拿接口的 Msg
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn){
            finish();
        }
    }
}
