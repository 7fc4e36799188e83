/*
 * Shows one channel's products in a two-column grid under a full-width header row. onCreate reads
 * the channel id and name from the Intent, builds the RecyclerView and its adapter, registers with
 * EventBus and asks Home for page 1 of the channel's data. The reply comes back as a HomeQueryCate
 * event, and its product list is handed to CateListAdapter, which redraws the grid. Only the first
 * page is ever requested here, and the EventBus registration made in onCreate is dropped in
 * onDestroy.
 */
package com.norvinex.android.module.home.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryCate;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CateActivity extends ApActivity {

    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";

    /**
     * Number of products asked for in each getCateInfo request.
     */
    private static final int PAGE_SIZE = 12;

    /**
     * The "0" default is always overwritten in onCreate, either by the extra or by the "1"
     * fallback when the extra is missing.
     */
    private String mChannelId = "0";
    private String mChannelName = "";

    /**
     * Holds the product list from the most recent successful reply; it is the same list object
     * that is passed to the adapter.
     */
    private List<ProductList> productList;

    /**
     * Only ever set to 1, because this screen has no load-more path.
     */
    private int mPageNo = 1;

    private RecyclerView cateListView;
    private CateListAdapter mCateListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing EXTRA_CHANNEL_ID gives null here, and the check below turns it into "1". A
        // missing name stays null.
        mChannelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        mChannelName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
        LogUtil.e("mChannelId = " + mChannelId);
        if (mChannelId == null) {
            mChannelId = "1";
        }
        setContentView(R.layout.cate_activity);
        initView();
        // The adapter is created in initView before registering, so an event delivered to onEvent
        // always finds mCateListAdapter set. Registration also comes before initData, so a reply
        // posted through EventBus reaches this activity.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initView() {
        mCateListAdapter = new CateListAdapter(this);
        cateListView = (RecyclerView) findViewById(R.id.cateListView);

        // Two columns. The span lookup below makes position 0 (the header) fill both columns, and
        // each product fills one column, so products sit in pairs under the header.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCateListAdapter.getItemViewType(position) == CateListAdapter.TYPE_HEAD ? 2 : 1;
            }
        });
        cateListView.setLayoutManager(gridLayoutManager);
        cateListView.setItemAnimator(new DefaultItemAnimator());
        // Item changes do not resize the RecyclerView itself, so layout can skip measuring it
        // again on each adapter update.
        cateListView.setHasFixedSize(true);
        cateListView.setAdapter(mCateListAdapter);
    }

    private void initData() {
        mPageNo = 1;
        // Requests page 1 of PAGE_SIZE items for the channel. The result is delivered back through
        // EventBus as a HomeQueryCate to onEvent.
        Home.getInstance(getApplicationContext()).getCateInfo("" + mChannelId, mPageNo, PAGE_SIZE);
    }

    /**
     * EventBus delivers this while the activity is registered, between onCreate and onDestroy.
     */
    public void onEvent(HomeQueryCate bean) {
        // errCode 0 means success. The whole product list replaces the adapter's list; nothing is
        // appended. On any other code only a log line is written, and the grid keeps whatever it
        // showed before.
        if (bean.errCode == 0) {
            productList = bean.obj.productList;
            mCateListAdapter.setList(productList);
        } else {
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Position 0 always gets the header layout, and every other position gets a product cell.
     * getItemCount is the list size plus one, so product positions are shifted by one.
     */
    public class CateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType returns these values, and onCreateViewHolder uses them to pick a layout.
         * TYPE_HEAD is also read by the span lookup in initView.
         */
        private static final int TYPE_HEAD = 0;
        private static final int TYPE_PRODUCT = 1;

        private List<ProductList> mList;
        private Context mContext;

        public CateListAdapter(Context context) {
            mContext = context;
        }

        public void setList(List<ProductList> list) {
            this.mList = list;
            // A full refresh rebinds the header and every product row, because the list reference
            // is swapped, not edited.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            if (viewType == TYPE_HEAD) {
                View view = View.inflate(parent.getContext(), R.layout.home_header_cate_item, null);
                holder = new HeadViewHolder(view);
            } else {
                View view = View.inflate(parent.getContext(), R.layout.product_grid_item, null);
                holder = new ProductViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadViewHolder) {
                // The header row has nothing to bind
            } else if (holder instanceof ProductViewHolder) {
                // Any exception thrown while binding one product is printed and swallowed, so that
                // cell keeps whatever it last showed and the rest of the list still binds.
                try {
                    initProductView((ProductViewHolder) holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void initProductView(ProductViewHolder holder, int position) {
            // Adapter positions are one ahead of list indexes because of the header; for example,
            // position 1 reads mList.get(0), and position 5 reads mList.get(4).
            ProductList item = mList.get(position - 1);
            // Empty fields clear the text or image, so a recycled holder does not keep the previous
            // item's text or image.
            if (!TextUtils.isEmpty(item.depotName)) {
                holder.depotNameTV.setText(item.depotName);
            } else {
                holder.depotNameTV.setText("");
            }

            if (!TextUtils.isEmpty(item.origin)) {
                holder.originTV.setText(item.origin);
            } else {
                holder.originTV.setText("");
            }

            // Forces a square image cell whatever the layout's own size.
            holder.image.setAspectRatio(1f);
            if (!TextUtils.isEmpty(item.blogourl)) {
                FrescoUtils.setUri(holder.image, item.blogourl);
            } else {
                holder.image.setImageURI((Uri) null);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_PRODUCT;
        }

        @Override
        public int getItemCount() {
            // With no list yet the count is 0, so even the header row is hidden until the first
            // setList. A list of 3 products gives 4 rows.
            return mList == null ? 0 : mList.size() + 1;
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public TextView depotNameTV;
            public TextView originTV;

            public SimpleDraweeView image;

            public ProductViewHolder(View itemView) {
                super(itemView);
                depotNameTV = (TextView) itemView.findViewById(R.id.itemDepotNameTV);
                originTV = (TextView) itemView.findViewById(R.id.itemOriginTV);
                image = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            }
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView cateRV;

            public HeadViewHolder(View itemView) {
                super(itemView);
                cateRV = (RecyclerView) itemView.findViewById(R.id.cateRV);
            }
        }
    }
}
