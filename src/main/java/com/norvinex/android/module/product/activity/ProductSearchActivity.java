/*
 * Shows a two-level product category browser beside a keyword search box with saved search
 * history, and opens ProductSearchResultActivity with either a category and function id or a typed
 * query. Categories arrive asynchronously: onResume asks DistFind for them while the big-category
 * list is empty, and the EventBus callback onEvent fills the big list and preloads the first
 * category's sub-items into the grid. Tapping a big category swaps the grid contents and records
 * categoryId, which a later grid tap sends along with the item's funid. History is one
 * comma-joined string in UserPref, read into historyList for the SimpleAdapter and rewritten
 * newest-first on each search.
 */
package com.norvinex.android.module.product.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSearchActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout icSearchKeywordView;
    private LinearLayout cancelSearchView;
    private LinearLayout showHistoryView;
    private Button clearHistoryBtn;
    private EditText searchKeywordET;
    private GridView smallGV;
    private ListView bigLV;
    private ListView historyLV;

    private BigTypeListAdapter mBigTypeListAdapter;
    private SmallTypeListAdapter mSmallTypeListAdapter;

    private List<HashMap<String, String>> historyList;
    private SimpleAdapter mHistoryAdapter;

    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_activity);

        // initView must run first because it creates historyList and finds the list views that
        // initData binds adapters to.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered only between onResume and onPause, so onEvent runs only while
        // this screen is in the foreground.
        EventBus.getDefault().register(this);
        // Categories are requested only while none are loaded, so returning to the screen keeps
        // the list already shown instead of refetching it.
        if (mBigTypeListAdapter.getCount() == 0) {
            DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        icSearchKeywordView = (LinearLayout) this.findViewById(R.id.icSearchKeywordView);
        cancelSearchView = (LinearLayout) this.findViewById(R.id.cancelSearchView);
        showHistoryView = (LinearLayout) this.findViewById(R.id.showHistoryView);
        clearHistoryBtn = (Button) this.findViewById(R.id.clearHistoryBtn);
        searchKeywordET = (EditText) this.findViewById(R.id.searchKeywordET);
        // History is reloaded from preferences each time the field gains focus, and the clear
        // button is hidden when there is nothing to clear.
        searchKeywordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHistoryView.setVisibility(View.VISIBLE);
                    getHistoryKeyword();
                    mHistoryAdapter.notifyDataSetChanged();
                    if (mHistoryAdapter.getCount() == 0) {
                        clearHistoryBtn.setVisibility(View.GONE);
                    } else {
                        clearHistoryBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    showHistoryView.setVisibility(View.GONE);
                }
            }
        });
        // Only the keyboard's search action is consumed; for any other action false is returned so
        // the default editor handling still runs.
        searchKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // The SimpleAdapter is built over this same list object, so getHistoryKeyword clears and
        // refills it in place rather than replacing it, letting notifyDataSetChanged pick up the
        // new rows.
        historyList = new ArrayList<HashMap<String, String>>();

        icSearchKeywordView.setOnClickListener(this);
        cancelSearchView.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);

        bigLV = (ListView) this.findViewById(R.id.bigLV);
        // The grid is looked up under the id smallLV.
        smallGV = (GridView) this.findViewById(R.id.smallLV);
        historyLV = (ListView) this.findViewById(R.id.historyLV);
        historyLV.setOnItemClickListener(this);
    }

    private void initData() {
        mBigTypeListAdapter = new BigTypeListAdapter(this, R.layout.product_search_big_type_item);
        bigLV.setAdapter(mBigTypeListAdapter);
        bigLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking the selection makes convert restyle the rows; the grid is then replaced
                // with this category's sub-items and its cid kept for grid taps.
                if (mBigTypeListAdapter != null && position < mBigTypeListAdapter.getCount()) {
                    try {
                        mBigTypeListAdapter.setSelectPosition(position);
                        mBigTypeListAdapter.notifyDataSetChanged();

                        mSmallTypeListAdapter.clear();
                        // 分类id
                        categoryId = mBigTypeListAdapter.getItem(position).cid;
                        mSmallTypeListAdapter.addAll(mBigTypeListAdapter.getItem(position).flist);
                    } catch (Exception ex) {

                    }
                }
            }
        });

        mSmallTypeListAdapter = new SmallTypeListAdapter(this, R.layout.product_search_small_type_item);
        smallGV.setAdapter(mSmallTypeListAdapter);
        smallGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSmallTypeListAdapter != null && position < mSmallTypeListAdapter.getCount()) {
                    try {
                        // The categoryId sent is the one from the last big-category tap, or the
                        // first category's cid set by onEvent; no qryText extra is added on this
                        // path.
                        Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("funcId", mSmallTypeListAdapter.getItem(position).funid);
                        startActivity(intent);
                    } catch (Exception ex) {

                    }
                }
            }
        });

        // 初始化历史搜索
        getHistoryKeyword();
        // Each row shows the value under the "name" key of its map in historyTV.
        mHistoryAdapter = new SimpleAdapter(this, historyList, R.layout.product_search_history_item,
                new String[] { "name" }, new int[] { R.id.historyTV });
        historyLV.setAdapter(mHistoryAdapter);
    }

    // 查询商品分类回调
    public void onEvent(ProductCategoryBean bean) {
        // Both adapters are emptied before reloading, and the first category is preselected to
        // match the adapter's initial selectPosition of 0. If obj is null or empty, both lists
        // stay empty and categoryId keeps its previous value.
        if (bean != null) {
            mBigTypeListAdapter.clear();
            mSmallTypeListAdapter.clear();

            List<ProductCategoryBean.CategoryListInfo> clist = bean.obj;
            mBigTypeListAdapter.addAll(clist);
            if (clist != null && !clist.isEmpty()) {
                mSmallTypeListAdapter.addAll(clist.get(0).flist);

                categoryId = bean.obj.get(0).cid;
            }
        }
    }

    private void performSearch() {
        // Input is trimmed, so blank or whitespace-only text saves nothing and opens nothing.
        String qryText = searchKeywordET.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            setHistoryStrings(qryText);   // 保存搜索历史

            Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultActivity.class);
            // A text search sends empty category and function ids together with qryText.
            intent.putExtra("categoryId", "");
            intent.putExtra("funcId", "");
            intent.putExtra("qryText", qryText);
            startActivity(intent);

            // Clearing focus fires the focus listener, which hides the history panel.
            searchKeywordET.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelSearchView:
                finish();
                break;

            case R.id.icSearchKeywordView:
                performSearch();
                break;

            case R.id.clearHistoryBtn:
                // With the stored string empty, getHistoryStrings returns an empty array, so the
                // reload empties the list and the button is then hidden.
                UserPref.intent(this).setSearchHistory("");
                getHistoryKeyword();
                mHistoryAdapter.notifyDataSetChanged();
                if (mHistoryAdapter.getCount() == 0) {
                    clearHistoryBtn.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the history list are handled here; the chosen entry is searched again
        // without calling setHistoryStrings, so its position in the stored history does not
        // change.
        if (parent == historyLV && historyList != null && position < historyList.size()) {
            try {
                String qryText = historyList.get(position).get("name");
                searchKeywordET.setText(qryText);

                Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultActivity.class);
                intent.putExtra("categoryId", "");
                intent.putExtra("funcId", "");
                intent.putExtra("qryText", qryText);
                startActivity(intent);

                showHistoryView.setVisibility(View.GONE);
                searchKeywordET.clearFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    private void getHistoryKeyword() {
        historyList.clear();

        String[] keywords = getHistoryStrings();
        // At most the first ten stored entries are shown. Saving prepends the new query to the
        // displayed list, so the stored string can hold eleven; for example ten shown plus a new
        // query stores eleven, and the eleventh falls off at the next save.
        for (int i = 0; i < keywords.length && i < 10; i++) {
            String k = keywords[i];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", k);
            historyList.add(map);
        }
    }

    private String[] getHistoryStrings() {
        String history = UserPref.intent(this).getSearchHistory();
        // Entries are split on commas, so a query that itself contains a comma reads back as
        // separate entries.
        return TextUtils.isEmpty(history) ? new String[0] : history.split(",");
    }

    /**
     * Rebuilds the stored history from historyList, which therefore must reflect preferences; it
     * is reloaded on focus gain and at startup.
     */
    private void setHistoryStrings(String value) {
        if (!TextUtils.isEmpty(value)) {
            final int size = historyList.size();
            // With no known history, the stored string is overwritten by this single value.
            if (size == 0) {
                UserPref.intent(this).setSearchHistory(value);
            } else {
                HashMap<String, String> tempMap = null;
                // A match is removed so the query is not listed twice; for example a list of b
                // then a, searched for a, becomes the stored string "a,b". The removal also
                // shortens the adapter's list until the next reload.
                for (HashMap<String, String> map : historyList) {
                    if (value.equals(map.get("name"))) {
                        tempMap = map;
                    }
                }
                if (tempMap != null) {
                    historyList.remove(tempMap);
                }

                StringBuilder builder = new StringBuilder();
                builder.append(value);
                final int tempSize = historyList.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",").append(historyList.get(i).get("name"));
                }
                LogUtil.i("builder.toString() = " + builder.toString());
                UserPref.intent(this).setSearchHistory(builder.toString());
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // 大分类
    class BigTypeListAdapter extends QuickAdapter<ProductCategoryBean.CategoryListInfo> {
        private Context mContext;
        /**
         * Starts at 0 so the first row is styled as selected, matching the category onEvent
         * preloads into the grid.
         */
        private int selectPosition = 0;

        public BigTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.mContext = context;
        }

        public void setSelectPosition(int position) {
            selectPosition = position;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ProductCategoryBean.CategoryListInfo item) {
            helper.setText(R.id.typeName, item.cname);

            final SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.typeImage);
            draweeView.setAspectRatio(1);
            // The selected row gets larger highlighted text, its divider lines and the logourl2
            // image; its top line is hidden only when it is the first row. Other rows use the
            // smaller plain style, no lines and logourl.
            if (selectPosition == helper.getPosition()) {
                ((TextView) (helper.getView(R.id.typeName))).setTextSize(16);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_c3);
                helper.setVisible(R.id.typeTopLine, selectPosition != 0);
                helper.setVisible(R.id.typeBottomLine, true);
                helper.setVisible(R.id.typeRightLine, true);
                FrescoUtils.setUri(draweeView, Uri.parse(item.logourl2));
            } else {
                ((TextView) (helper.getView(R.id.typeName))).setTextSize(15);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_a4);
                helper.setVisible(R.id.typeTopLine, false);
                helper.setVisible(R.id.typeBottomLine, false);
                helper.setVisible(R.id.typeRightLine, false);
                FrescoUtils.setUri(draweeView, Uri.parse(item.logourl));
            }
        }
    }

    // 小分类
    class SmallTypeListAdapter extends QuickAdapter<ProductCategoryBean.FlistInfo> {
        private Context mContext;

        public SmallTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ProductCategoryBean.FlistInfo item) {
            // The subtitle is shown when present; funname is the fallback.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }
        }
    }
}
