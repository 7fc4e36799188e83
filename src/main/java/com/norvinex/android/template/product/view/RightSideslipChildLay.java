/*
 * Side panel that lists attribute values in a ListView with checkable rows and reports user
 * actions through ActionCallback. The constructor inflates the layout, wires the listeners, then
 * copies the incoming data into selectedItems, which backs the adapter. Toggling a row flips only
 * the copy, so the caller's list keeps its original checked states. Back hands the original list
 * to the callback, confirm hands the working copies, and stopping the scroll at the last row
 * requests more once per load until setAdapterNotifydayaChanged clears the loading flag.
 * setOnMeanCallBack must be called before any of these actions fire.
 */
package com.norvinex.android.template.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.template.product.adapter.SaleAttributeAdapter;
import com.norvinex.android.template.product.bean.SaleAttributeVo;

import java.util.ArrayList;
import java.util.List;

public class RightSideslipChildLay extends FrameLayout {
    /**
     * Action codes passed as the first argument of onAction.
     */
    public static int TYPE_CONFIRM = 0;// 确定
    private Context context;

    public static int TYPE_BACK = 1;// 返回
    public static int TYPE_LOAD_MORE = 2;// 加载更多
    private final List<SaleAttributeVo> dataList;
    private View rootView;
    private ListView brandList;
    private ImageView backIcon;
    private TextView okText;
    /**
     * Despite the name, holds every displayed row, checked or not.
     */
    private List<SaleAttributeVo> selectedItems = new ArrayList<SaleAttributeVo>();

    private SaleAttributeAdapter adapter;
    private ActionCallback callback;

    private boolean loading = false;
    private boolean hasMore = true;

    public interface ActionCallback {
        void onAction(int type, List<SaleAttributeVo> selcetdItems);
    }

    public RightSideslipChildLay(Context context, List<SaleAttributeVo> data) {
        super(context);
        this.context = context;
        this.dataList = data;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.include_right_sideslip_child_layout,
                this);
        brandList = (ListView) findViewById(R.id.select_brand_list);
        backIcon = (ImageView) findViewById(R.id.select_brand_back_im);
        okText = (TextView) findViewById(R.id.select_brand_ok_tv);
        initListeners();
        initData();
    }

    private void initData() {
        for (int i = 0; i < dataList.size(); i++) {
            SaleAttributeVo saleAttributeVo = new SaleAttributeVo();
            saleAttributeVo.setValue(dataList.get(i).getValue());

            // Each copy keeps either the filter ID or the numeric ID, preferring the filter ID,
            // and the attribute name is not copied.
            if (!TextUtils.isEmpty(dataList.get(i).getGoodsFilterValId())) {
                saleAttributeVo.setGoodsFilterValId(dataList.get(i).getGoodsFilterValId());
            } else {
                saleAttributeVo.setGoodsAndValId(dataList.get(i).getGoodsAndValId());
            }

            saleAttributeVo.setChecked(dataList.get(i).isChecked());
            selectedItems.add(saleAttributeVo);
        }
        adapter = new SaleAttributeAdapter(context, selectedItems);
        brandList.setAdapter(adapter);
        adapter.setOnItemCheckListener(new SaleAttributeAdapter.OnItemCheckListener() {

            @Override
            public void onItemCheck(int position) {
                // Toggles the copy at the adapter position and redraws the list.
                selectedItems.get(position).setChecked(!selectedItems.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initListeners() {
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the caller's original list, without the toggles made here.
                callback.onAction(TYPE_BACK, dataList);
            }
        });

        okText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onAction(TYPE_CONFIRM, selectedItems);
            }
        });

        brandList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (brandList.getLastVisiblePosition() == (brandList.getCount() - 1) && !loading
                                && hasMore) {
                            callback.onAction(TYPE_LOAD_MORE,
                                    selectedItems);
                            // Blocks repeat load requests until setAdapterNotifydayaChanged resets
                            // it.
                            loading = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnMeanCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends the new rows to the displayed list, then clears the loading flag so the next bottom
     * scroll can request more.
     */
    public void setAdapterNotifydayaChanged(List<SaleAttributeVo> itemDatas) {
        selectedItems.addAll(itemDatas);
        loading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Passing false stops any further load-more requests.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
