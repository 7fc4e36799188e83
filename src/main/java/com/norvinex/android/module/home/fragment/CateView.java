/*
 * Shows product categories on two levels: a list of top-level categories, a grid of the
 * sub-entries of the selected one, and a list of up to ten past search keywords read from user
 * preferences. The constructor sets the layout, wires the three adapters, loads the history and
 * asks DistFind for the category list; the answer is handled as a ProductCategoryBean in onEvent,
 * which fills both adapters. The view is registered on EventBus only between onResume and onPause,
 * so events arrive only in that window. categoryId is shared: the load and top-level taps set it,
 * and grid taps send it to ProductSearchResultActivity. History taps send a plain keyword search.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CateView extends ApView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView bigLV;
    private GridView smallGV;
    private ListView historyLV;
    
    private BigTypeListAdapter mBigTypeListAdapter;
    private SmallTypeListAdapter mSmallTypeListAdapter;
    
    /**
     * Starts as an empty list and is replaced by bean.obj on a successful response, so it can
     * become null; onResumeView re-requests when it is null or empty.
     */
    List<ProductCategoryBean.CategoryListInfo> mCategoryListInfos;
    
    private List<HashMap<String, String>> historyList;
    private SimpleAdapter                 mHistoryAdapter;
    
    /**
     * Set to the first category's cid after a load and to the tapped category's cid after a
     * top-level tap; sent as the "categoryId" extra on grid taps.
     */
    private String categoryId; //一级分类
    
    public CateView(Context context) {
        this(context, null);
    }
    
    public CateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The layout must be set before initView looks up the child views.
        setContentView(R.layout.cate_view);
        
        mCategoryListInfos = new ArrayList<>();
        
        // initView must run first: initData sets adapters and listeners on bigLV, smallGV and
        // historyLV, which initView assigns.
        initView();
        initData();
        // The answer is handled by onEvent(ProductCategoryBean).
        DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so that onEvent only runs while the view is
        // resumed.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onResumeView() {
        super.onResumeView();
        // Asks again only when nothing is held, for example after a response with a nonzero
        // errCode (the list stays the initial empty one) or an empty category list.
        if (mCategoryListInfos == null || mCategoryListInfos.isEmpty()) {
            DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    
    private void initView() {
        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开搜索框
                Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                // Tells the search screen that it was opened from this view's search bar.
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                mContext.startActivity(intent);
            }
        });
        
        historyList = new ArrayList<>();
        bigLV = (ListView) findViewById(R.id.bigLV);
        // The grid is looked up under the id smallLV.
        smallGV = (GridView) findViewById(R.id.smallLV);
        historyLV = (ListView) findViewById(R.id.historyLV);
        // The history list uses this view's own onItemClick, which checks that parent is
        // historyLV; the other two lists have their own listeners.
        historyLV.setOnItemClickListener(this);
        
    }
    
    private void initData() {
        mBigTypeListAdapter = new BigTypeListAdapter(mContext, R.layout.product_search_big_type_item);
        bigLV.setAdapter(mBigTypeListAdapter);
        bigLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips taps on positions the adapter no longer holds.
                if (mBigTypeListAdapter != null &&
                        position < mBigTypeListAdapter.getCount()) {
                    try {
                        // The selection is stored before notifyDataSetChanged so that convert
                        // redraws every row with the new highlight.
                        mBigTypeListAdapter.setSelectPosition(position);
                        mBigTypeListAdapter.notifyDataSetChanged();
                        
                        // The grid is cleared and then refilled with the tapped category's flist.
                        // For example, tapping position 2 sets categoryId to item 2's cid and
                        // shows item 2's sub-entries.
                        mSmallTypeListAdapter.clear();
                        
                        categoryId = mBigTypeListAdapter.getItem(position).cid;
                        mSmallTypeListAdapter.addAll(mBigTypeListAdapter.getItem(position).flist);
                    } catch (Exception e) {}
                }
            }
        });
        
        mSmallTypeListAdapter = new SmallTypeListAdapter(mContext, R.layout.product_search_small_type_item);
        smallGV.setAdapter(mSmallTypeListAdapter);
        smallGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSmallTypeListAdapter != null &&
                        position < mSmallTypeListAdapter.getCount()) {
                    try {
                        //打开搜索结果页
                        Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                        // This is the categoryId of the last top-level tap, or of the first
                        // category after a load.
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("funcId", mSmallTypeListAdapter.getItem(position).funid);
                        mContext.startActivity(intent);
                    } catch (Exception e) {}
                }
            }
        });
        
        // The history is loaded before the adapter is built, so the list shows it from the start.
        getHistoryKeyword();

        // Binds each map's "name" value to R.id.historyTV in each row.
        mHistoryAdapter = new SimpleAdapter(
                mContext,
                historyList,
                R.layout.product_search_history_item,
                new String[] { "name" },
                new int[]{ R.id.historyTV }
        );
        historyLV.setAdapter(mHistoryAdapter);
    }
    
    /**
     * Only a response with errCode 0 replaces the lists. An empty or missing category list leaves
     * both lists empty.
     */
    public void onEvent(ProductCategoryBean bean) {
        if (bean != null && bean.errCode == 0) {
            mBigTypeListAdapter.clear();
            mSmallTypeListAdapter.clear();
            
            mCategoryListInfos = bean.obj;
            if (mCategoryListInfos == null || mCategoryListInfos.isEmpty()) {
                return;
            }
            mBigTypeListAdapter.addAll(mCategoryListInfos);
            // The grid starts with the first category's sub-entries, which matches the categoryId
            // set below and the adapter's default highlight of row 0.
            mSmallTypeListAdapter.addAll(mCategoryListInfos.get(0).flist);
            
            categoryId = bean.obj.get(0).cid;
        }
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == historyLV) {
            if (historyList != null &&
                    position < historyList.size()) {
                try {
                    String qryText = historyList.get(position).get("name");
                    Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                    // Empty category and function ids with qryText make this a keyword search that
                    // is not tied to any category.
                    intent.putExtra("categoryId", "");
                    intent.putExtra("funcId", "");
                    intent.putExtra("qryText", qryText);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 获取搜索历史记录
     */
    private void getHistoryKeyword() {
        // The list is cleared first so that repeated calls do not append the same entries again.
        historyList.clear();
        
        String[] historyListStrings = getHistoryStrings();
        
        // Shows at most the first ten stored keywords. For example, twelve stored entries a
        // through l show a through j.
        for (int i = 0; i < historyListStrings.length && i < 10 ; i++) {
            String str = historyListStrings[i];
            HashMap<String, String> map = new HashMap<>();
            map.put("name", str);
            
            historyList.add(map);
        }
    }
    
    private String[] getHistoryStrings() {
        // The preference holds the keywords as one comma-joined string, newest first, as
        // setHistoryStrings writes it.
        String his = UserPref.intent(mContext).getSearchHistory();
        
        // A null or empty preference gives no entries.
        if (TextUtils.isEmpty(his)){
            return new String[0];
        }
        
        return his.split(",");
    }
    
    /**
     * Saves str as the newest keyword. Any equal entry is removed and the remaining entries follow
     * after commas. For example, history [b, a] with str "a" stores "a,b".
     */
    private void setHistoryStrings(String str) {
        // 判断输入内容是否为空
        if (!TextUtils.isEmpty(str)) {
            int size = historyList.size();
            // When there is no history, the keyword alone is stored.
            if (size == 0) {
                // 长度为0，直接保存
                UserPref.intent(mContext).setSearchHistory(str);
            } else {
                // 查重后保存（覆盖）
                HashMap<String, String> tempMap = null;
                // Finds an entry equal to str. Only the last match is kept and removed.
                for (HashMap<String, String> map : historyList) {
                    if (str.equals(map.get("name"))) {
                        tempMap = map;
                    }
                }
                
                if (tempMap != null) {
                    // This also removes the entry from the in-memory historyList that backs
                    // mHistoryAdapter.
                    historyList.remove(tempMap);
                }
                
                StringBuilder builder = new StringBuilder();
                builder.append(str);
                int tempSize = historyList.size();
                
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",");
                    builder.append(historyList.get(i).get("name"));
                }
    
                LogUtil.i("builder.toString() = " + builder.toString());
                UserPref.intent(mContext).setSearchHistory(builder.toString());
            }
        }
    }
    
    /**
     * Fills the sub-entry grid; each cell shows the subtitle when it is non-empty and funname
     * otherwise.
     */
    class SmallTypeListAdapter extends QuickAdapter<ProductCategoryBean.FlistInfo> {
        private Context mContext;
        
        public SmallTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
        }
        
        @Override
        protected void convert(BaseAdapterHelper helper, ProductCategoryBean.FlistInfo item) {
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }
        }
    }
    
    /**
     * Fills the top-level list and highlights the row at selectPosition.
     */
    class BigTypeListAdapter extends QuickAdapter<ProductCategoryBean.CategoryListInfo> {
        private Context mContext;
        /**
         * Defaults to 0, so the first category is highlighted after a load.
         */
        private int     selectPosition = 0;
        
        public BigTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
        }
        
        public void setSelectPosition(int position) {
            selectPosition = position;
        }
        
        @Override
        protected void convert(BaseAdapterHelper helper, ProductCategoryBean.CategoryListInfo item) {
            helper.setText(R.id.typeName, item.cname);
            SimpleDraweeView draweeView = helper.getView(R.id.typeImage);
            // Square image cells.
            draweeView.setAspectRatio(1.0f);
            
            // The selected row gets 16sp text in colour c3, the bottom and right lines and the
            // logourl2 image. The other rows get 15sp text in colour a4, no lines and logourl.
            if (selectPosition == helper.getPosition()) {
                ((TextView)helper.getView(R.id.typeName)).setTextSize(16f);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_c3);
    
                // The top line is hidden when the first row is selected.
                helper.setVisible(R.id.typeTopLine, selectPosition != 0);
                helper.setVisible(R.id.typeBottomLine, true);
                helper.setVisible(R.id.typeRightLine, true);
                
                FrescoUtils.setUri(draweeView, item.logourl2);
            } else {
                ((TextView)helper.getView(R.id.typeName)).setTextSize(15f);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_a4);
                
                helper.setVisible(R.id.typeTopLine, false);
                helper.setVisible(R.id.typeBottomLine, false);
                helper.setVisible(R.id.typeRightLine, false);
                
                FrescoUtils.setUri(draweeView, item.logourl);
            }
        }
    }
}
