/*
 * Lets the user pick a product category or type a keyword, then opens
 * DistProductSearchResultActivity for it. Categories arrive as a ProductCategoryBean event while
 * the screen is resumed: the left list shows top-level categories, and the right grid shows the
 * function entries of the selected one, where a tap sends categoryId and funcId. Keyword searches,
 * typed or picked from history, send Integer.MAX_VALUE for both ids plus qryText. Search history
 * lives in UserPref as one comma-joined string, newest first, and is mirrored into historyList for
 * the history list's SimpleAdapter. Every launch forwards the entry action and the raw EXTRA_PIDS
 * extra unchanged.
 */
package com.norvinex.android.distribution.product.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

public class DistProductSearchActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String ENTER_EDIT_ESSAY = "ENTER_EDIT_ESSAY";
    /**
     * Intent extra key for the entry action; its value is forwarded to every result screen this
     * activity opens.
     */
    public static final String ENTER_ACTION = "ENTER_ACTION";
    public static final String EXTRA_PIDS = "EXTRA_PIDS";

    /**
     * Entry action value that makes handleNewIntent finish this activity at creation.
     */
    public static final String ACTION_ENTER_FROM_SEARCH = "ACTION_ENTER_FROM_SEARCH";

    /**
     * Filled by splitting EXTRA_PIDS on commas when that extra is present; stays null otherwise.
     */
    private String[] pids;
    /**
     * Never null after onCreate, because a missing or empty ENTER_ACTION becomes the empty string.
     */
    private String mEnterAction = "";


    private EditText searchKeywordET;
    private LinearLayout icSearchKeywordView;
    private LinearLayout cancelSearchView;

    private ListView bigLV;
    private GridView smallGV;

    private BigTypeListAdapter mBigTypeListAdapter;
    private SmallTypeListAdapter mSmallTypeListAdapter;
    /**
     * Category id sent with grid taps; onEvent sets it to the first category, and taps in the left
     * list set it to the tapped one.
     */
    private String categoryId;

    /**
     * Backing list of mHistoryAdapter, holding maps with a single "name" key; getHistoryKeyword
     * refills it in place, so the adapter keeps the same list object.
     */
    private List<HashMap<String, String>> historyList;
    private LinearLayout showHistoryView;
    private Button clearHistoryBtn;
    private ListView historyLV;
    private SimpleAdapter mHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate; finish() only marks the activity to close, so the rest of
        // onCreate still builds the views.
        handleNewIntent();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_activity);
        mEnterAction = getIntent().getStringExtra(ENTER_ACTION);
        if (TextUtils.isEmpty(mEnterAction)) {
            mEnterAction = "";
        }
        String mExtraPids = getIntent().getStringExtra(EXTRA_PIDS);
        if (!TextUtils.isEmpty(mExtraPids)) {
            pids = mExtraPids.split(",");
            LogUtil.i("DistAddProductActivity receive pids" + pids.toString());
        }
        // initView must run first, because initData sets adapters on the views it looks up.
        initView();
        initData();
    }

    private void handleNewIntent() {
        String action = getIntent().getStringExtra(ENTER_ACTION);
        if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_SEARCH)) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only while resumed, matching the unregister in onPause, so onEvent
        // runs only while the screen is in front.
        EventBus.getDefault().register(this);
        if (mBigTypeListAdapter.getCount() == 0) {
            // The reply arrives as a ProductCategoryBean event in onEvent; one lost while paused is
            // asked for again here.
            DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        icSearchKeywordView = (LinearLayout) findViewById(R.id.icSearchKeywordView);
        cancelSearchView = (LinearLayout) findViewById(R.id.cancelSearchView);

        showHistoryView = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryBtn = (Button) findViewById(R.id.clearHistoryBtn);

        searchKeywordET = (EditText) findViewById(R.id.searchKeywordET);
        searchKeywordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reloads history from preferences and shows the clear button only
                // when at least one entry exists; losing focus hides the whole history panel.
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

        searchKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consume = false;
                // Only the keyboard's search action is consumed; other editor actions fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    consume = true;
                }
                return consume;
            }
        });

        historyList = new ArrayList<>();

        icSearchKeywordView.setOnClickListener(this);
        cancelSearchView.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);

        bigLV = (ListView) findViewById(R.id.bigLV);
        smallGV = (GridView) findViewById(R.id.smallLV);

        historyLV = (ListView) findViewById(R.id.historyLV);
        // The activity itself handles this list's taps, which is why onItemClick checks which view
        // the tap came from.
        historyLV.setOnItemClickListener(this);
    }

    private void initData() {
        mBigTypeListAdapter = new BigTypeListAdapter(this, R.layout.product_search_big_type_item);
        bigLV.setAdapter(mBigTypeListAdapter);
        bigLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selecting a category redraws the left list for the new highlight, replaces the
                // grid with that category's flist and updates categoryId; any exception is
                // swallowed, leaving whatever state had been reached.
                if (mBigTypeListAdapter != null && position < mBigTypeListAdapter.getCount()) {
                    try {
                        mBigTypeListAdapter.setSelectPosition(position);
                        mBigTypeListAdapter.notifyDataSetChanged();
                        mSmallTypeListAdapter.clear();
                        categoryId = mBigTypeListAdapter.getItem(position).cid;
                        mSmallTypeListAdapter.addAll(mBigTypeListAdapter.getItem(position).flist);
                    } catch (Exception e) {

                    }
                }
            }
        });

        mSmallTypeListAdapter = new SmallTypeListAdapter(this, R.layout.product_search_small_type_item);
        smallGV.setAdapter(mSmallTypeListAdapter);
        smallGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mSmallTypeListAdapter != null && position < mSmallTypeListAdapter.getCount()) {
                    try {
                        Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
                        intent.putExtra(DistProductSearchActivity.ENTER_ACTION, mEnterAction);
                        // Passes the raw EXTRA_PIDS string from this activity's intent, not the
                        // split pids array.
                        intent.putExtra(DistProductSearchActivity.EXTRA_PIDS, getIntent().getStringExtra(DistProductSearchActivity.EXTRA_PIDS));
                        LogUtil.i("DistProductSearchActivity pids" + getIntent().getStringExtra(DistProductSearchActivity.EXTRA_PIDS));

                        intent.putExtra("categoryId", categoryId);
                        // funcId comes from the tapped grid entry, while categoryId is whichever
                        // category was last selected.
                        intent.putExtra("funcId", mSmallTypeListAdapter.getItem(position).funid);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // historyList is filled before the SimpleAdapter is built over it, and the adapter maps
        // each entry's "name" value to historyTV.
        getHistoryKeyword();
        mHistoryAdapter = new SimpleAdapter(this, historyList, R.layout.product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyLV.setAdapter(mHistoryAdapter);
    }

    /**
     * When obj holds at least one category, the first one is preselected, which matches the
     * adapter's default selectPosition of 0.
     */
    public void onEvent(ProductCategoryBean categoryBean) {
        if (categoryBean != null) {
            // Both adapters are cleared first, so each event replaces the lists instead of
            // appending to them.
            mBigTypeListAdapter.clear();
            mSmallTypeListAdapter.clear();

            List<ProductCategoryBean.CategoryListInfo> clist = categoryBean.obj;
            mBigTypeListAdapter.addAll(clist);
            if (!clist.isEmpty()) {
                mSmallTypeListAdapter.addAll(clist.get(0).flist);
                categoryId = categoryBean.obj.get(0).cid;
            }
        }
    }

    private void performSearch() {
        // Leading and trailing spaces are trimmed; an empty or blank query does nothing, not even
        // clearing focus.
        String qryText = searchKeywordET.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            // History is written before navigating. setHistoryStrings first reloads historyList
            // from preferences.
            setHistoryStrings(qryText);
            Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
            intent.putExtra(DistProductSearchActivity.ENTER_ACTION, mEnterAction);
            intent.putExtra(DistProductSearchActivity.EXTRA_PIDS, getIntent().getStringExtra(DistProductSearchActivity.EXTRA_PIDS));
            // Keyword searches send String.valueOf(Integer.MAX_VALUE) for both ids, as a history
            // pick does, whereas category browsing sends real ids.
            intent.putExtra("categoryId", String.valueOf(Integer.MAX_VALUE));
            intent.putExtra("funcId", String.valueOf(Integer.MAX_VALUE));
            intent.putExtra("qryText", qryText);
            startActivity(intent);

            // Clearing focus fires the focus listener, which hides the history panel.
            searchKeywordET.clearFocus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icSearchKeywordView:
                performSearch();
                // The keyboard is hidden after the search whether or not the query was empty;
                // isActive reports whether any view is active in the input method.
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(icSearchKeywordView.getWindowToken(), 0);
                }
                break;
            case R.id.cancelSearchView:
                finish();
                break;
            case R.id.clearHistoryBtn:
                // An empty stored string makes getHistoryStrings return an empty array, so the
                // reload leaves historyList empty and the clear button is hidden.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only taps from historyLV within historyList's bounds are handled. Unlike performSearch,
        // a history pick does not rewrite the stored history, so the chosen entry keeps its place.
        if (adapterView == historyLV && historyList != null && position < historyList.size()) {
            try {
                String qryText = historyList.get(position).get("name");
                // Setting the text only shows the chosen keyword in the box; the search itself is
                // started directly below.
                searchKeywordET.setText(qryText);

                Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
                intent.putExtra(DistProductSearchActivity.ENTER_ACTION, mEnterAction);
                intent.putExtra(DistProductSearchActivity.EXTRA_PIDS, getIntent().getStringExtra(DistProductSearchActivity.EXTRA_PIDS));
                intent.putExtra("categoryId", String.valueOf(Integer.MAX_VALUE));
                intent.putExtra("funcId", String.valueOf(Integer.MAX_VALUE));
                intent.putExtra("qryText", qryText);
                startActivity(intent);

                showHistoryView.setVisibility(View.GONE);
                searchKeywordET.clearFocus();


                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(searchKeywordET.getWindowToken(), 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void getHistoryKeyword() {
        historyList.clear();

        String[] keywords = getHistoryStrings();
        // Only the first 10 stored keywords are loaded, and these are the newest because
        // setHistoryStrings writes the newest first.
        for (int i = 0; i < keywords.length && i < 10; i++) {
            String keyword = keywords[i];
            HashMap<String, String> map = new HashMap<>();
            map.put("name", keyword);
            historyList.add(map);
        }
    }

    private String[] getHistoryStrings() {
        String history = UserPref.intent(this).getSearchHistory();
        // An empty or null preference yields no entries; otherwise the string is split on commas,
        // so each keyword is one comma-separated field.
        return TextUtils.isEmpty(history) ? new String[]{} : history.split(",");
    }

    private void setHistoryStrings(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Rebuilds from the stored list, which is capped at 10 entries: the value goes first,
            // an equal entry is removed, and the rest follow in order. For example, stored "a,b,c"
            // with value "b" becomes "b,a,c"; with 10 stored and a new value, 11 are written and
            // the next read keeps the first 10.
            getHistoryKeyword();
            int size = historyList.size();
            // With nothing stored, the stored history becomes just this one value.
            if (size == 0) {
                UserPref.intent(this).setSearchHistory(value);
            } else {
                HashMap<String, String> tempMap = null;
                // If the value occurs more than once, only the last match is removed.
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
                int tempSize =historyList.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",").append(historyList.get(i).get("name"));
                }

                LogUtil.i("builder.toString() = " + builder.toString());
                UserPref.intent(this).setSearchHistory(builder.toString());
            }
        }
    }

    /**
     * Left-hand category list; it highlights the row at selectPosition, which starts at 0 and is
     * set by taps.
     */
    class BigTypeListAdapter extends QuickAdapter<ProductCategoryBean.CategoryListInfo> {

        private int selectPosition = 0;

        private Context mContext;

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
            draweeView.setAspectRatio(1.0f);

            // The selected row gets the c10 background, c2 text and the logourl2 image; other rows
            // get a white background, a4 text and logourl. Both branches set each of these, so a
            // row's look depends only on whether it is selected.
            if (selectPosition == helper.getPosition()) {
                helper.getView(R.id.itemRL).setBackgroundColor(getResources().getColor(R.color.norvinex_c10));
                ((TextView) helper.getView(R.id.typeName)).setTextSize(12);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_c2);

                if (selectPosition != 0) {
                }
                FrescoUtils.setUri(draweeView, Uri.parse(item.logourl2));
            } else {
                ((TextView) helper.getView(R.id.typeName)).setTextSize(12);
                helper.setTextColorRes(R.id.typeName, R.color.norvinex_a4);
                FrescoUtils.setUri(draweeView, Uri.parse(item.logourl));
                helper.getView(R.id.itemRL).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Right-hand grid of the selected category's function entries.
     */
    class SmallTypeListAdapter extends QuickAdapter<ProductCategoryBean.FlistInfo> {

        private Context mContext;

        public SmallTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ProductCategoryBean.FlistInfo item) {
            // The label prefers subtitle and falls back to funname when subtitle is null or empty.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }

            // The image is only set when logourl is non-empty; otherwise the image view is left as
            // it was.
            if (!TextUtils.isEmpty(item.logourl)) {
                SimpleDraweeView draweeView = helper.getView(R.id.typeImage);
                FrescoUtils.setUri(draweeView, item.logourl);
            }
        }
    }
}
