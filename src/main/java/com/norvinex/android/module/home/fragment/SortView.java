/*
 * Shows a two-level product category browser: a list of top categories, a grid with the selected
 * category's subcategories, up to two banners, a search entry and a list of recent search
 * keywords. Category data is requested from DistFind in the constructor, and again in onResumeView
 * while none is held, then arrives through onEvent, which fills both adapters. This view registers
 * for events in onResumeView and unregisters in onPauseView. The fields categoryId and domain
 * record the chosen top category and are read later by subcategory and banner clicks to build the
 * search or web intents. Search history is a comma-separated string in UserPref, split into at
 * most 10 rows for the history list.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean.CategoryListInfo;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean.FlistInfo;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortView extends ApView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView bigLV;
    private GridView smallGV;
    private ListView historyLV;
    private List<HashMap<String, String>> historyList;
    private SimpleAdapter mHistoryAdapter;
    private BigTypeListAdapter mBigTypeListAdapter;
    private SmallTypeListAdapter mSmallTypeListAdapter;
    private SimpleDraweeView banner1SV;
    private SimpleDraweeView banner2SV;
    private LinearLayout bannerLL;
    /**
     * Cid of the selected top category; set from the first category in onEvent and from each
     * top-level tap, then passed as "categoryId" when a subcategory is opened.
     */
    private String categoryId;
    /**
     * One-based index of the selected top category, used as the middle number of EXTRA_PTAG; it
     * starts at 1 because the first category is the one highlighted by default.
     */
    private int domain = 1;//分类
    /**
     * Last category list received; onResumeView treats null or empty as "not loaded yet" and
     * queries again.
     */
    List<CategoryListInfo> mCategoryListInfos;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initView looks up child views, and initView must run
        // before initData because initData attaches adapters and listeners to those views.
        setContentView(R.layout.sort_view);
        mCategoryListInfos = new ArrayList<CategoryListInfo>();
        initView();
        initData();
        //加载分类数据
        DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        EventUtil.register(this);
        // Only reloads when nothing is held, so returning to the view keeps the current selection;
        // show(null) here pairs with the dismiss() at the start of onEvent.
        if (mCategoryListInfos == null || mCategoryListInfos.isEmpty()) {
            show(null);
            DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        EventUtil.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        findViewById(R.id.searchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                mContext.startActivity(intent);
            }
        });
        // This list instance is handed to the SimpleAdapter in initData, so later updates must
        // change it in place rather than replace it.
        historyList = new ArrayList<HashMap<String, String>>();
        bigLV = (ListView) findViewById(R.id.bigLV);
        smallGV = (GridView) findViewById(R.id.smallLV);
        historyLV = (ListView) findViewById(R.id.historyLV);
        banner1SV = (SimpleDraweeView) findViewById(R.id.banner1SV);
        banner2SV = (SimpleDraweeView) findViewById(R.id.banner2SV);
        bannerLL = (LinearLayout) findViewById(R.id.bannerLL);
        // Only the history list routes to this class's onItemClick; the category list and grid get
        // their own listeners in initData.
        historyLV.setOnItemClickListener(this);
    }


    private void initData() {
        mBigTypeListAdapter = new BigTypeListAdapter(mContext, R.layout.product_search_big_type_item);
        bigLV.setAdapter(mBigTypeListAdapter);
        bigLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mBigTypeListAdapter == null || position >= mBigTypeListAdapter.getCount()) {
                    return;
                }
                try {
                    // The new position is stored before notifyDataSetChanged so that convert
                    // repaints the highlight and the shared banners for the tapped row.
                    mBigTypeListAdapter.setSelectPosition(position);
                    mBigTypeListAdapter.notifyDataSetChanged();
                    mSmallTypeListAdapter.clear();
                    categoryId = mBigTypeListAdapter.getItem(position).cid;
                    mSmallTypeListAdapter.addAll(mBigTypeListAdapter.getItem(position).flist);
                    // Example: tapping the second top category (position 1) makes domain 2.
                    domain = position + 1;
                } catch (Exception e) {
                    //防止越界
                    //数据异常
                }
            }
        });

        mSmallTypeListAdapter = new SmallTypeListAdapter(mContext, R.layout.product_search_small_type_item);
        smallGV.setAdapter(mSmallTypeListAdapter);
        smallGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSmallTypeListAdapter == null || position >= mSmallTypeListAdapter.getCount()) {
                    return;
                }
                try {
                    Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("funcId", mSmallTypeListAdapter.getItem(position).funid);
                    // With domain 2, tapping the first subcategory (position 0) gives EXTRA_PTAG
                    // "13005.2.3"; positions are offset by 3 here, while banner clicks use 1 and
                    // 2.
                    intent.putExtra("EXTRA_PTAG", String.format("13005.%1$d.%2$d", domain, (position + 3)));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    //防止越界
                    //数据异常
                }
            }
        });

        // Fills historyList before the adapter is built, mapping each row's "name" entry to the
        // historyTV text view.
        getHistoryKeyword();
        mHistoryAdapter = new SimpleAdapter(mContext, historyList, R.layout.product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyLV.setAdapter(mHistoryAdapter);
    }

    public void onEvent(ProductCategoryBean bean) {
        // The loading state is dismissed whatever the outcome; on a null bean or a nonzero
        // errCode, both adapters keep their previous contents.
        dismiss();
        if (bean != null && bean.errCode == 0) {
            mBigTypeListAdapter.clear();
            mSmallTypeListAdapter.clear();
            mCategoryListInfos = bean.obj;
            mBigTypeListAdapter.addAll(mCategoryListInfos);
            if (mCategoryListInfos != null && !mCategoryListInfos.isEmpty()) {
                // The first category's subcategories and cid are loaded so that a subcategory tap
                // before any top-level tap still searches within the first category.
                mSmallTypeListAdapter.addAll(mCategoryListInfos.get(0).flist);
                categoryId = bean.obj.get(0).cid;
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    class BigTypeListAdapter extends QuickAdapter<CategoryListInfo> {
        private Context mContext;
        /**
         * Row 0 is highlighted until setSelectPosition is called.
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
        protected void convert(BaseAdapterHelper helper, final CategoryListInfo item) {
            helper.setText(R.id.typeName, item.cname);
            SimpleDraweeView draweeView = helper.getView(R.id.typeImage);
            draweeView.setAspectRatio(1.0f);
            if (selectPosition == helper.getPosition()) {
                TextView tv = (TextView) helper.getView(R.id.typeName);
                tv.setTextSize(12.0f);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_c3);
                if (selectPosition == 0) {
                } else {
                }
                helper.getView(R.id.itemRL).setBackgroundColor(getResources().getColor(R.color.norvinex_c10));
                FrescoUtils.setUri(draweeView, item.logourl2);
                if (!TextUtils.isEmpty(item.banner1)) {
                    bannerLL.setVisibility(View.VISIBLE);
                    banner1SV.setVisibility(View.VISIBLE);
                    FrescoUtils.setUri(banner1SV, item.banner1);
                    // The listener captures this row's item, but domain is read at click time.
                    banner1SV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.bannerurl1)) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("url", item.bannerurl1);
                                intent.putExtra("EXTRA_PTAG", String.format("13005.%1$d.%2$d", domain, 1));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    banner1SV.setVisibility(View.GONE);
                    bannerLL.setVisibility(View.GONE);
                }
                // This check runs after banner1's, so bannerLL ends up gone only when neither
                // banner is set.
                if (!TextUtils.isEmpty(item.banner2)) {
                    bannerLL.setVisibility(View.VISIBLE);
                    banner2SV.setVisibility(View.VISIBLE);
                    FrescoUtils.setUri(banner2SV, item.banner2);
                    banner2SV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.bannerurl2)) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("url", item.bannerurl2);
                                intent.putExtra("EXTRA_PTAG", String.format("13005.%1$d.%2$d", domain, 2));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    banner2SV.setVisibility(View.GONE);
                    bannerLL.setVisibility(TextUtils.isEmpty(item.banner1) ? View.GONE : View.VISIBLE);
                }
            } else {
                TextView tv = (TextView) helper.getView(R.id.typeName);
                tv.setTextSize(12.0f);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_a4);
                FrescoUtils.setUri(draweeView, item.logourl);
                helper.getView(R.id.itemRL).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    class SmallTypeListAdapter extends QuickAdapter<FlistInfo> {
        private Context mContext;

        public SmallTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final FlistInfo item) {
            // A non-empty subtitle is shown in place of funname.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }

            if (!TextUtils.isEmpty(item.logourl)) {
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.typeImage), item.logourl);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击搜索历史
        if (parent == historyLV) {
            if (historyList == null || position >= historyList.size()) {
                return;
            }
            try {
                // Each history row is a map whose "name" key holds the keyword.
                String qryText = historyList.get(position).get("name");
                Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                // Empty category and function ids, so the search is driven by the keyword text
                // alone.
                intent.putExtra("categoryId", "");
                intent.putExtra("funcId", "");
                intent.putExtra("qryText", qryText);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 查找历史关键字
     */
    private void getHistoryKeyword() {
        // Clearing in place keeps the list the SimpleAdapter was given.
        historyList.clear();
        String[] keywords = getHistoryStrings();
        for (int i = 0; i < keywords.length; i++) {
            // At most the first 10 stored keywords are shown; the rest stay in the preference
            // string.
            if (i >= 10) {
                break;
            }
            String keyword = keywords[i];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", keyword);
            historyList.add(map);
        }
    }

    /**
     * 获取搜索历史
     */
    private String[] getHistoryStrings() {
        String history = UserPref.intent(mContext).getSearchHistory();
        if (TextUtils.isEmpty(history)) {
            return new String[0];
        }
        // Stored as comma-separated text, so "shoes,bags" yields two keywords in that order.
        return history.split(",");
    }

    /**
     * 设置搜索历史
     */
    private void setHistoryStrings(String value) {
        // Empty values are ignored, so the stored history never gains a blank first entry from
        // this method.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int size = historyList.size();
        // With no history loaded, the value becomes the whole stored string.
        if (size == 0) {
            UserPref.intent(mContext).setSearchHistory(value);
        } else {
            HashMap<String, String> tempMap = null;
            // If the value is already in the list, the last matching map is removed so that the
            // keyword appears only once, at the front.
            for (HashMap<String, String> map : historyList) {
                if (value.equals(map.get("name"))) {
                    tempMap = map;
                }
            }
            if (tempMap != null) {
                historyList.remove(tempMap);
            }
            // 尽量把最后搜索的放在之前
            StringBuilder builder = new StringBuilder();
            builder.append(value);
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
