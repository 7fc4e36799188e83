/*
 * Feeds a RecyclerView of home-page rows, each a HomeMainBodyBean whose numeric mtype string picks
 * a layout and view holder, and whose list field holds that row's JSON payload. Lists enter
 * through addAll or replaceAll. Both first split the first type 10 entry into rows of two products
 * each, appended at the end of the incoming list, and record in mTypeTenStarts the adapter
 * position where those rows begin. onBindViewHolder stores the position in holder.type for types 7
 * and 10, then calls the holder's setList, which parses the JSON and fills images, text, grids or
 * nested horizontal lists; a type 10 holder subtracts its run's recorded start from its position
 * to find its product offset. Any exception escaping setList hides that row instead of breaking
 * the list, and taps open category, group-buy or sort screens or hand a link to AppJsonUtil.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApWebView;
import com.norvinex.android.base.widget.FillGridView;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.spread.SpreadUtil;
import com.norvinex.android.distribution.home.adapter.ShareThemeAdapter;
import com.norvinex.android.module.groupon.activity.GrouponListActivity;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.home.widget.AdView;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.lib.module.home.bean.HomeMainBean;
import com.norvinex.lib.module.home.bean.HomeMainBean.HomeMainBodyBean;
import com.norvinex.lib.module.home.bean.HomeTypeTen;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row state lives in mList and mTypeTenStarts, which must change together through addAll or
 * replaceAll so that every recorded start matches a real position in mList.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ItemViewHolder> {


    /**
     * These values match the numeric mtype strings. getItemViewType parses mtype to an int and
     * onCreateViewHolder compares it against these constants; a value with no branch there falls
     * through to the empty type 0 holder.
     */
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;//焦点图
    private static final int VIEW_TYPE_2 = 2;//查看分类
    private static final int VIEW_TYPE_3 = 3;//5个分类展示
    private static final int VIEW_TYPE_4 = 4;//2个活动图片
    private static final int VIEW_TYPE_5 = 5;//单独大图
    private static final int VIEW_TYPE_6 = 6;//标题
    private static final int VIEW_TYPE_7 = 7;//商品展示
    private static final int VIEW_TYPE_8 = 8;//两列
    private static final int VIEW_TYPE_9 = 9;//查看更多
    private static final int VIEW_TYPE_10 = 10;//单占一行，显示两个
    private static final int VIEW_TYPE_11 = 11;
    private static final int VIEW_TYPE_12 = 12;
    private static final int VIEW_TYPE_13 = 13;//处理webview
    private static final int VIEW_TYPE_14 = 14;// nothing
    private static final int VIEW_TYPE_15 = 15;//单独大图2
    private static final int VIEW_TYPE_16 = 16;//可左右滑动
    private static final int VIEW_TYPE_17 = 17;


    /**
     * Rows as shown, after type 10 splitting, so an index here is an adapter position and matches
     * the values kept in mTypeTenStarts.
     */
    private List<HomeMainBodyBean> mList = new ArrayList<HomeMainBean.HomeMainBodyBean>();
    /**
     * Set once in the constructor and handed to each type 1 row's AdView when its holder is
     * created.
     */
    private int mType = 0;

    private static final int FROM_MAIN = 1;//首页

    public MainAdapter(int type) {
        mType = type;
    }

    /**
     * The caller's list is changed in place: its first type 10 entry is replaced by split rows at
     * its end before it is appended. The split start is computed from mList.size() before the
     * append, so divideAndRecordTypeTen must run before mList.addAll.
     */
    public void addAll(List<HomeMainBodyBean> list) {
        if (list != null) {
            divideAndRecordTypeTen(list);
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Both mList and mTypeTenStarts are cleared before splitting, so the start that
     * divideAndRecordTypeTen computes from mList.size() counts from zero and no stale start from
     * the old list survives.
     */
    public void replaceAll(List<HomeMainBodyBean> list) {
        if (list != null) {
            mList.clear();
            mTypeTenStarts.clear();
            divideAndRecordTypeTen(list);
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Splits only the first entry whose mtype is "10", in place, and records nothing. Called
     * directly instead of through divideAndRecordTypeTen, it leaves mTypeTenStarts without a start
     * for the new rows. The scan also stops at the first null entry, so a type 10 entry after a
     * null is never split.
     */
    public void divideTypeTen(List<HomeMainBodyBean> originList) {
        for (int i = 0; i < originList.size(); i++) {
            final HomeMainBodyBean bean = originList.get(i);
            if (bean != null && !originList.isEmpty()) {
                final String mtype = bean.mtype;
                // Compares with "10" as a string, so an mtype such as "010" is not matched here
                // even though getItemViewType would parse it to 10.
                if (!TextUtils.isEmpty(mtype) && mtype.equals(String.valueOf(VIEW_TYPE_10))) {
                    try {
                        HomeMainBodyBean tempBean = originList.get(i);
                        if (tempBean != null && tempBean.list != null) {
                            LogUtil.e("divideTypeTen" + tempBean.list);
                            // A payload that fastjson cannot parse throws into the outer catch,
                            // which leaves the original entry in the list unchanged.
                            HomeTypeTen homeTypeTens = JSON.parseObject(tempBean.list,
                                    HomeTypeTen.class);
                            // With no products the original entry stays in place and only the
                            // break below ends the scan.
                            if (homeTypeTens != null && homeTypeTens.productList != null && !homeTypeTens.productList.isEmpty()) {

                                List<ProductList> productList = new ArrayList<>();
                                productList.addAll(homeTypeTens.productList);

                                LogUtil.i("====replaceAll>>>divideTypeTen  " + productList.get(0).logourl);
                                LogUtil.e("productList.size = " + productList.size());
                                LogUtil.e("productList = " + productList.toString());
                                // Walks the products two at a time. For example, five products
                                // give rows holding [0,1], [2,3] and [4], which is three new type
                                // 10 entries.
                                for (int j = 0; j < productList.size(); j = j + 2) {
                                    HomeTypeTen tempOne;
                                    tempOne = new HomeTypeTen();
                                    LogUtil.e("", "productList.get(j) =" + productList.get(j).toString());
                                    tempOne.productList = new ArrayList<>();
                                    tempOne.productList.add(productList.get(j));
                                    try {
                                        // Guards the last pair when the count is odd, so the final
                                        // row can hold one product.
                                        if (productList.size() > (j + 1)) {
                                            tempOne.productList.add(productList.get(j + 1));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HomeMainBodyBean tempBean1 = new HomeMainBean.HomeMainBodyBean();
                                    // Each new row carries mtype "10" and re-serialized JSON, so
                                    // it passes through getItemViewType and onBindViewHolder like
                                    // any other type 10 entry.
                                    tempBean1.mtype = "10";
                                    tempBean1.list = JSON.toJSONString(tempOne);
                                    // New rows go to the end of originList, after every entry that
                                    // followed the original, not at its old index.
                                    originList.add(tempBean1);
                                }
                                // Index i still names the original entry here, because the new
                                // rows were only appended after it; removing it shifts every later
                                // entry down by one.
                                originList.remove(i);
                            }
                        }
                    } catch (Exception t) {

                    }

                    // Ends the scan after the first type 10 entry whether or not it was split, so
                    // later type 10 entries keep their full product list.
                    break;
                }
            } else {
                // stop at the first null entry
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so both become type 0. A non-numeric mtype
        // makes Integer.parseInt throw here, outside any catch.
        return TextUtils.isEmpty(mList.get(position).mtype) ? 0 : Integer.parseInt(mList.get(position).mtype);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        View view;
        if (viewType == VIEW_TYPE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_1, parent, false);
            viewHolder = new ItemViewHolder1(view);
        } else if (viewType == VIEW_TYPE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_2, parent, false);
            viewHolder = new ItemViewHolder2(view);
        } else if (viewType == VIEW_TYPE_4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_4, parent, false);
            viewHolder = new ItemViewHolder4(view);
        } else if (viewType == VIEW_TYPE_5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_5, parent, false);
            viewHolder = new ItemViewHolder5(view);
        } else if (viewType == VIEW_TYPE_6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_6, parent, false);
            viewHolder = new ItemViewHolder6(view);
        } else if (viewType == VIEW_TYPE_7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_7, parent, false);
            viewHolder = new ItemViewHolder7(view);
        } else if (viewType == VIEW_TYPE_8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_8, parent, false);
            viewHolder = new ItemViewHolder8(view);
        } else if (viewType == VIEW_TYPE_9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_9, parent, false);
            viewHolder = new ItemViewHolder9(view);
        } else if (viewType == VIEW_TYPE_10) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_10, parent, false);
            viewHolder = new ItemViewHolder10(view);
        } else if (viewType == VIEW_TYPE_11) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_11, parent, false);
            viewHolder = new ItemViewHolder11(view);
        } else if (viewType == VIEW_TYPE_12) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_12, parent, false);
            viewHolder = new ItemViewHolder12(view);
        } else if (viewType == VIEW_TYPE_13) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_13, parent, false);
            viewHolder = new ItemViewHolder13(view);
        } else if (viewType == VIEW_TYPE_14) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_14, parent, false);
            viewHolder = new ItemViewHolder14(view);
        } else if (viewType == VIEW_TYPE_3) {
            // Type 3 inflates the same layout as type 17 but binds through ItemViewHolder17New,
            // which fills four categories and a fixed fifth slot.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_17, parent, false);
            viewHolder = new ItemViewHolder17New(view);
        }else if (viewType == VIEW_TYPE_15) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_15_item, parent, false);
            viewHolder = new ItemViewHolder15(view);
        }  else if (viewType == VIEW_TYPE_16) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_16, parent, false);
            viewHolder = new ItemViewHolder16(view);
        } else if (viewType == VIEW_TYPE_17) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_17, parent, false);
            viewHolder = new ItemViewHolder17(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_0, parent, false);
            viewHolder = new ItemViewHolder0(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            HomeMainBodyBean bean = mList.get(position);
            // A type 10 entry with a missing or empty product list throws on get(0). The catch
            // then skips setList and hides the row, so it shows nothing of a recycled row. A null
            // mtype is also caught here.
            if (bean.mtype.equals("10")) {
                HomeTypeTen homeTypeTens = JSON.parseObject(bean.list, HomeTypeTen.class);
                List<ProductList> list = homeTypeTens.productList;
                LogUtil.i("====onBindViewHolder   " + list.get(0).logourl);
            }
            // ItemViewHolder7 passes this position to its grid adapter, and ItemViewHolder10 uses
            // it to find its product offset within its split run.
            if (bean.mtype.equals("7") || bean.mtype.equals("10")) {
                holder.type = position;
            }
            // A recycled row may have been hidden by an earlier failed bind, so visibility is
            // restored before every attempt.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setList(bean);
        } catch (Exception e) {
            // Hiding the row keeps the list scrolling when a payload is bad, but the row still
            // takes up its space.
            holder.itemView.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Base holder for every row type. The type field is written only by onBindViewHolder, and only
     * for mtype 7 and 10; for other holders it stays 0.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public int type;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the row from bean.list. An exception not caught inside an implementation reaches
         * onBindViewHolder, which hides the row.
         */
        public abstract void setList(HomeMainBodyBean bean);
    }

    public class ItemViewHolder14 extends ItemViewHolder {

        public ItemViewHolder14(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing, so the row shows its layout exactly as inflated.
         */
        @Override
        public void setList(HomeMainBodyBean bean) {

        }
    }

    public class ItemViewHolder13 extends ItemViewHolder {

        private ApWebView webWV;

        public ItemViewHolder13(View itemView) {
            super(itemView);
            webWV = (ApWebView) itemView.findViewById(R.id.webWV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // Only the first ActivityInfo is used; its actlink is loaded into the web view.
            List<ActivityInfo> list = JSON.parseArray(bean.list,
                    ActivityInfo.class);
            if (list != null && list.size() > 0) {
                // A null or non-numeric scale makes Float.parseFloat throw, and onBindViewHolder
                // then hides the row.
                float scale = Float.parseFloat(bean.scale);
                CommonUtils.scaleView(webWV, scale);
                webWV.loadUrl(list.get(0).actlink);
            }
        }
    }

    public class ItemViewHolder12 extends ItemViewHolder {

        private FocusRecycleView productRV;
        MainProductAdapter mMainProductAdapter;

        public ItemViewHolder12(View itemView) {
            super(itemView);
            productRV = (FocusRecycleView) itemView.findViewById(R.id.productRV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // A new adapter and layout manager are made on every bind, so a recycled row never
            // shows the products of the position it held before.
            mMainProductAdapter = new MainProductAdapter(productRV.getContext());
            LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRV.setLayoutManager(productLLM);
            productRV.setItemAnimator(new DefaultItemAnimator());
            productRV.setHasFixedSize(true);
            productRV.setAdapter(mMainProductAdapter);
            List<ProductList> list = JSON.parseArray(bean.list,
                    ProductList.class);
            mMainProductAdapter.setList(list);
        }
    }

    public class ItemViewHolder11 extends ItemViewHolder {

        private FillGridView productGV;

        public ItemViewHolder11(View itemView) {
            super(itemView);
            productGV = (FillGridView) itemView.findViewById(R.id.productGV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // Failures are caught here, so the row stays visible; if parsing fails before
            // setAdapter, the grid keeps the adapter from its previous binding.
            try {
                List<ProductList> list = JSON.parseArray(bean.list,
                        ProductList.class);
                MainTypeElevenAdapter adapter = new MainTypeElevenAdapter(productGV.getContext());
                adapter.addAll(list);
                productGV.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemViewHolder10 extends ItemViewHolder {

        private FillGridView productGV;

        public ItemViewHolder10(View itemView) {
            super(itemView);
            productGV = (FillGridView) itemView.findViewById(R.id.productGV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            try {
                // onBindViewHolder has already parsed this payload and read its first product, so
                // by here the product list exists and is not empty.
                HomeTypeTen homeTypeTens = JSON.parseObject(bean.list, HomeTypeTen.class);
                List<ProductList> list = homeTypeTens.productList;
                for (ProductList item : list) {
                    LogUtil.i("====ItemViewHolder10>>>setList  " + item.logourl);
                }
                LogUtil.e("--------------------------------->>>>>report type:" + type);

                // The start index is the row's distance from the first row of its split run, times
                // two, since each split row holds two products. For example, if that run starts at
                // position 4, the row at position 6 starts at product (6 - 4) * 2 = 4.
                MainTypeTenAdapter adapter = new MainTypeTenAdapter(productGV.getContext(), (type - getTypeTenStart(type)) * 2);
                adapter.addAll(list);
                productGV.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemViewHolder9 extends ItemViewHolder {

        public TextView rightTV;

        public ItemViewHolder9(View itemView) {
            super(itemView);
            rightTV = (TextView) itemView.findViewById(R.id.rightTV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            try {
                // HomeMainBean.getList returns null when it yields no array, and then the row
                // keeps its earlier text and listener.
                JSONArray jsonArray = HomeMainBean.getList(bean.list);
                if (jsonArray != null) {
                    // optJSONObject(0) returns null for an empty array or a non-object first
                    // element; the next line then throws, and the local catch leaves the text
                    // unchanged.
                    JSONObject item = jsonArray.optJSONObject(0);
                    rightTV.setText(item.optString("rightTitle"));
                    final String url = item.optString("url");
                    rightTV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the url does not resolve to an AppJson, it goes to onEvent0
                            // with an empty title; otherwise it is resolved a second time for
                            // onEvent.
                            AppJson appJson = AppJsonUtil.getAppJson(url);
                            if (appJson == null) {
                                AppJsonUtil.onEvent0(rightTV.getContext(), "", url);
                            } else {
                                AppJsonUtil.onEvent(rightTV.getContext(), AppJsonUtil.getAppJson(url));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemViewHolder8 extends ItemViewHolder {

        public TextView leftTV;
        public TextView rightTV;

        public ItemViewHolder8(View itemView) {
            super(itemView);
            leftTV = (TextView) itemView.findViewById(R.id.leftTV);
            rightTV = (TextView) itemView.findViewById(R.id.rightTV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            try {
                JSONArray jsonArray = HomeMainBean.getList(bean.list);
                if (jsonArray != null) {
                    JSONObject item = jsonArray.optJSONObject(0);
                    // optString returns "" for a missing key, so an absent title blanks the text
                    // rather than failing.
                    leftTV.setText(item.optString("leftTitle"));
                    rightTV.setText(item.optString("rightTitle"));
                    final String url = item.optString("url");
                    // Only the right-hand text reacts to taps; the left-hand title is display
                    // only.
                    rightTV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppJson appJson = AppJsonUtil.getAppJson(url);
                            if (appJson == null) {
                                AppJsonUtil.onEvent0(rightTV.getContext(), "", url);
                            } else {
                                LogUtil.i("MainAdapter url:" + url);
                                AppJsonUtil.onEvent(rightTV.getContext(), AppJsonUtil.getAppJson(url));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemViewHolder7 extends ItemViewHolder {

        private FillGridView productGV;

        public ItemViewHolder7(View itemView) {
            super(itemView);
            productGV = (FillGridView) itemView.findViewById(R.id.productGV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            try {
                List<ActivityInfo> list = JSON.parseArray(bean.list,
                        ActivityInfo.class);
                // type holds this row's adapter position, set in onBindViewHolder just before
                // setList.
                MainTypeSevenAdapter adapter = new MainTypeSevenAdapter(productGV.getContext(), type);
                adapter.addAll(list);
                productGV.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemViewHolder6 extends ItemViewHolder {

        public TextView leftTV;

        public ItemViewHolder6(View itemView) {
            super(itemView);
            leftTV = (TextView) itemView.findViewById(R.id.leftTV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // No local catch here: an empty array gives a null item and the exception reaches
            // onBindViewHolder, which hides the row.
            JSONArray jsonArray = HomeMainBean.getList(bean.list);
            if (jsonArray != null) {
                JSONObject item = jsonArray.optJSONObject(0);
                leftTV.setText(item.optString("leftTitle"));
            }
        }
    }

    public class ItemViewHolder5 extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<SimpleDraweeView>();

        public ItemViewHolder5(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            List<ActivityInfo> list = JSON.parseArray(bean.list,
                    ActivityInfo.class);
            if (list != null) {
                // There is only one image slot. Entries beyond it are skipped.
                for (int i = 0; i < list.size() && i < cateViews.size(); i++) {
                    final ActivityInfo item = list.get(i);
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    // This row loads acturl, while the type 4 and type 15 rows load acturl2.
                    FrescoUtils.autoScale(simpleDraweeView, item.acturl);
                    FrescoUtils.setReplaceColor(simpleDraweeView);
                    // The tap ignores the entry's own link: it always logs the same statistics
                    // event and opens GrouponListActivity with a fixed EXTRA_PTAG value.
                    simpleDraweeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApStatisticalUtil.i().onEvent(simpleDraweeView.getContext(), "Event_HomepageSeaFightGroup");
                            Intent intent = new Intent(simpleDraweeView.getContext(), GrouponListActivity.class);
                            intent.putExtra("EXTRA_PTAG", "13013.3.1");
                            simpleDraweeView.getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    public class ItemViewHolder4 extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
                R.id.cateSDV2,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<SimpleDraweeView>();

        public ItemViewHolder4(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            List<ActivityInfo> list = JSON.parseArray(bean.list,
                    ActivityInfo.class);
            if (list != null) {
                // There are two slots. Entries beyond them are skipped.
                for (int i = 0; i < list.size() && i < cateViews.size(); i++) {
                    final ActivityInfo item = list.get(i);
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    // The listener captures this item, so each slot opens its own entry's actlink.
                    FrescoUtils.autoScale(simpleDraweeView, item.acturl2);
                    FrescoUtils.setReplaceColor(simpleDraweeView);
                    simpleDraweeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppJson appJson = AppJsonUtil.getAppJson(item.actlink);
                            if (appJson == null) {
                                // When the link does not resolve to an AppJson, the entry's title2
                                // goes to onEvent0 with the raw link.
                                AppJsonUtil.onEvent0(simpleDraweeView.getContext(), item.title2, item.actlink);
                            } else {
                                AppJsonUtil.onEvent(simpleDraweeView.getContext(), AppJsonUtil.getAppJson(item.actlink));
                            }

                        }
                    });
                }
            }
        }
    }

    public class ItemViewHolder17New extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<>();

        public ItemViewHolder17New(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void setList(HomeMainBean.HomeMainBodyBean bean) {
            LogUtil.i("bean" + bean);
            List<ProductCategoryBean.CategoryListInfo
                    > list = JSON.parseArray(bean.list,
                    ProductCategoryBean.CategoryListInfo.class);
            // Categories are filled only when at least four arrive. With three or fewer, the first
            // four slots are not touched and keep whatever a recycled row showed, since nothing
            // resets them here.
            if (list != null && list.size() > 3) {
                // Only the first four slots take categories; the fifth is kept for the fixed sort
                // entry below.
                for (int i = 0; i < 4; i++) {
                    if (i < cateViews.size()) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final ProductCategoryBean.CategoryListInfo item = list.get(i);
                        String logo = item.logourl3;
                        FrescoUtils.setUri(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.cname);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }

            // The fifth slot is set on every bind, even when the list is null or short, to a fixed
            // local resource image that opens the sort screen.
            final SimpleDraweeView simpleDraweeViewLast = cateViews.get(4);
            simpleDraweeViewLast.setImageURI(Uri.parse("res:///2130903268"));
            simpleDraweeViewLast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("onclick");
                    Intent intent = new Intent(simpleDraweeViewLast.getContext(), TemplateActivity.class);
                    intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                    // SINGLE_TOP together with CLEAR_TOP brings back an existing TemplateActivity and
                    // clears any activities above it, instead of stacking a new one. NEW_TASK lets
                    // the start work from a context that is not an Activity.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    simpleDraweeViewLast.getContext().startActivity(intent);
                }
            });
        }
    }

    public class ItemViewHolder17 extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<>();

        public ItemViewHolder17(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void setList(HomeMainBean.HomeMainBodyBean bean) {
            LogUtil.i("bean" + bean);
            List<ProductCategoryBean.CategoryListInfo
                    > list = JSON.parseArray(bean.list,
                    ProductCategoryBean.CategoryListInfo.class);
            // Every slot is cleared of its image and listener first, so a recycled row with fewer
            // categories than before shows no stale entries.
            for (int i = 0; i < cateViews.size(); i++) {
                cateViews.get(i).setImageURI((Uri) null);
                cateViews.get(i).setOnClickListener(null);
            }
            if (list != null) {
                // Categories beyond the five slots are skipped by the bounds check below.
                for (int i = 0; i < list.size(); i++) {
                    if (i < cateViews.size()) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final ProductCategoryBean.CategoryListInfo item = list.get(i);
                        // This row reads logourl4, while the type 2 and type 3 holders read
                        // logourl3.
                        String logo = item.logourl4;
                        LogUtil.i("logo:"+item.logourl4);
                        FrescoUtils.setUri(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A category id of "0" is used as the marker for the sort screen
                                // in TemplateActivity. Every other id opens CategoryActivity for that
                                // category.
                                if ("0".equals(item.cid)) {
                                    Intent intent = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                                    intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                                    intent.setFlags(
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    simpleDraweeView.getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                    intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                    intent.putExtra("EXTRA_CHANNEL_NAME", item.cname);
                                    simpleDraweeView.getContext().startActivity(intent);
                                }
                            }
                        });
                    }

                }
            }
        }
    }

    public class ItemViewHolder16 extends ItemViewHolder {

        private FocusRecycleView productRV;
        ShareThemeAdapter mMainProductAdapter;

        public ItemViewHolder16(View itemView) {
            super(itemView);
            productRV = (FocusRecycleView) itemView.findViewById(R.id.productRV);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // A fresh adapter and layout manager are made on every bind, so a recycled row does
            // not keep the previous row's items.
            mMainProductAdapter = new ShareThemeAdapter(productRV.getContext(), 1);
            LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRV.setLayoutManager(productLLM);
            // Forwards drag start and end from the inner horizontal list to the adapter's
            // mOnMoveListener; while that field is null the events are dropped.
            productRV.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
                @Override
                public void onStart() {
                    if(mOnMoveListener !=null){
                        mOnMoveListener.onStart();
                    }
                }

                @Override
                public void onEnd() {
                    if(mOnMoveListener !=null){
                        mOnMoveListener.onEnd();
                    }
                }
            });
            productRV.setItemAnimator(new DefaultItemAnimator());
            productRV.setHasFixedSize(true);
            productRV.setAdapter(mMainProductAdapter);
            List<ActivityInfo> list = JSON.parseArray(bean.list,
                    ActivityInfo.class);
            mMainProductAdapter.setList(list);
        }
    }

    /**
     * Shows up to eight categories, each with an image and a title. cateIds and titleIds must have
     * the same length, since the constructor indexes both with the same i.
     */
    public class ItemViewHolder3 extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
                R.id.cateSDV6,
                R.id.cateSDV7,
                R.id.cateSDV8,
        };

        private final int[] titleIds = new int[]{
                R.id.cateTitleTV1,
                R.id.cateTitleTV2,
                R.id.cateTitleTV3,
                R.id.cateTitleTV4,
                R.id.cateTitleTV5,
                R.id.cateTitleTV6,
                R.id.cateTitleTV7,
                R.id.cateTitleTV8,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<SimpleDraweeView>();
        private List<TextView> titleViews = new ArrayList<TextView>();

        public ItemViewHolder3(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                TextView titleView = (TextView) itemView.findViewById(titleIds[i]);
                cateViews.add(cateView);
                titleViews.add(titleView);
            }
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            List<ProductCategoryBean.CategoryListInfo
                    > list = JSON.parseArray(bean.list,
                    ProductCategoryBean.CategoryListInfo.class);
            if (list != null) {
                // Categories beyond the eight slots are skipped.
                for (int i = 0; i < list.size() && i < cateViews.size(); i++) {
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    TextView text = titleViews.get(i);
                    final ProductCategoryBean.CategoryListInfo item = list.get(i);
                    String logo = item.logourl3;
                    FrescoUtils.setUri(simpleDraweeView, logo);
                    // Titles are set through SpreadUtil.setText rather than directly on the
                    // TextView.
                    SpreadUtil.setText(text, item.cname);
                    simpleDraweeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                            intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                            intent.putExtra("EXTRA_CHANNEL_NAME", item.cname);
                            simpleDraweeView.getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    public class ItemViewHolder2 extends ItemViewHolder {

        private final int[] cateIds = new int[]{
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
                R.id.cateSDV6,
                R.id.cateSDV7,
                R.id.cateSDV8,
        };

        private List<SimpleDraweeView> cateViews = new ArrayList<SimpleDraweeView>();

        public ItemViewHolder2(View itemView) {
            super(itemView);
            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            List<ProductCategoryBean.CategoryListInfo
                    > list = JSON.parseArray(bean.list,
                    ProductCategoryBean.CategoryListInfo.class);
            // Slots are reset before filling, so a recycled row with fewer categories than before
            // shows no stale images or taps.
            for (int i = 0; i < cateViews.size(); i++) {
                cateViews.get(i).setImageURI((Uri) null);
                cateViews.get(i).setOnClickListener(null);
            }
            if (list != null) {
                // Up to eight categories are used; the bounds check skips the rest.
                for (int i = 0; i < list.size(); i++) {
                    if (i < cateViews.size()){
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final ProductCategoryBean.CategoryListInfo item = list.get(i);
                        String logo = item.logourl3;
                        FrescoUtils.setUri(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.cname);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });
                    }

                }
            }
        }
    }

    public class ItemViewHolder1 extends ItemViewHolder {

        private AdView adView;

        public ItemViewHolder1(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.adView);
            // AdView receives the adapter's type once, when the holder is created, not on each
            // bind.
            adView.setType(mType);

        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // The raw JSON string goes straight to AdView, which does its own parsing.
            adView.setList(bean.list);
        }
    }

    public class ItemViewHolder0 extends ItemViewHolder {

        public ItemViewHolder0(View itemView) {
            // Fallback holder for an empty mtype, type 0 and any type without its own branch; it
            // binds nothing.
            super(itemView);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {

        }
    }

    //15
    public class ItemViewHolder15 extends ItemViewHolder {

        private FillGridView productGV;
        private final SimpleDraweeView cateSDV1;

        public ItemViewHolder15(View itemView) {
            super(itemView);
            productGV = (FillGridView) itemView.findViewById(R.id.productGV);
            cateSDV1 = (SimpleDraweeView) itemView.findViewById(R.id.cateSDV1);
        }

        @Override
        public void setList(HomeMainBodyBean bean) {
            // A null or empty list makes get(0) throw, and onBindViewHolder then hides the row.
            final List<ActivityInfo> list = JSON.parseArray(bean.list,
                    ActivityInfo.class);
            FrescoUtils.autoScale(cateSDV1, list.get(0).acturl2);
            FrescoUtils.setReplaceColor(cateSDV1);
            // The listener reads the list captured at this bind, so a tap always follows the first
            // entry bound to this row.
            cateSDV1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppJson appJson = AppJsonUtil.getAppJson(list.get(0).actlink);
                    if (appJson == null) {
                        AppJsonUtil.onEvent0(cateSDV1.getContext(), list.get(0).title2, list.get(0).actlink);
                    } else {
                        AppJsonUtil.onEvent(cateSDV1.getContext(), AppJsonUtil.getAppJson(list.get(0).actlink));
                    }

                }
            });
        }
    }


    /**
     * 获取第一条type为10的位置，没有则返回0
     */
    private int getFristType10() {
        // Scans mList, which holds rows after splitting, so the first match may be a split row or
        // an unsplit type 10 entry.
        for (int i = 0; i < mList.size(); i++) {
            if ("10".equals(mList.get(i).mtype)) {
                LogUtil.e("--------------------------------->>>>>report getFristType10:" + i);
                return i;
            }
        }
        return 0;
    }

    /**
     * Splits list and records the adapter position where its split rows begin, if it was split.
     */
    private void divideAndRecordTypeTen(List<HomeMainBodyBean> list) {
        // Finds the first type 10 entry before splitting, scanning only up to the first null
        // entry, the same range that divideTypeTen scans, so both find the same entry.
        int index = -1;
        for (int i = 0; i < list.size() && list.get(i) != null; i++) {
            if ("10".equals(list.get(i).mtype)) {
                index = i;
                break;
            }
        }
        HomeMainBodyBean first = index < 0 ? null : list.get(index);
        // The size is taken before divideTypeTen changes the list, because the start position is
        // worked out from the old length.
        int size = list.size();
        divideTypeTen(list);
        // The split is detected by identity: once divideTypeTen removes the original entry,
        // another object sits at its index. If nothing was split, the same object is still there
        // and nothing is recorded.
        if (first != null && (index >= list.size() || list.get(index) != first)) {
            // Split rows begin at the old size minus one, because removing the original shifts the
            // appended rows down one place; mList.size() converts that to an adapter position. For
            // example, with four rows already shown and an incoming [A, B(10), C], the result is
            // [A, C, T1, ...], so T1 sits at 4 + 3 - 1 = 6.
            mTypeTenStarts.add(mList.size() + size - 1);
        }
    }

    /**
     * Start position of the split run that holds position.
     */
    private int getTypeTenStart(int position) {
        // Falls back to the first type 10 row in mList when no recorded start is at or before
        // position.
        int start = getFristType10();
        // Starts are kept in ascending order, so the last one not past position is the nearest.
        // For example, with starts [6, 15], position 17 gives 15, position 8 gives 6, and position
        // 3 falls back to getFristType10.
        for (int s : mTypeTenStarts) {
            if (s <= position) {
                start = s;
            }
        }
        return start;
    }

    /**
     * Adapter positions where each split type 10 run begins. addAll only appends larger values and
     * replaceAll clears the list before refilling it, so the values stay in ascending order.
     */
    private final List<Integer> mTypeTenStarts = new ArrayList<Integer>();

    /**
     * Receives drag start and end events from every type 16 row's horizontal list; it is
     * null-checked before each use.
     */
    private FocusRecycleView.OnMoveListener mOnMoveListener;
}
