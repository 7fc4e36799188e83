/*
 * Shows the user's red packets of one status in a list, loading up to 100 at once with no paging.
 * refresh sends the query through CouponListApi with a tag built from the status; onEvent receives
 * BeanUserCoupon replies, keeps one only if its extra equals this tab's tag and the reply
 * succeeded, then replaces items and redraws. Several tabs can be registered at the same time, so
 * the tag is what keeps one tab's reply out of another's list.
 */
package com.norvinex.android.template.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.R;
import com.norvinex.android.template.api.UserApi;
import com.norvinex.android.template.bean.BeanUserCoupon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the red-packet screen: the user's red packets of one status (1 unused, 2 used,
 * 3 expired).
 */
public class RedBagFragment extends Fragment {
    private static final String ARG_STATUS = "status";
    /**
     * One request of this size fills the tab; there is no load-more.
     */
    private static final int PAGE_SIZE = 100;

    private int status;
    private TextView noDataView;
    /**
     * Filled by onEvent and read by the adapter; each accepted reply replaces its contents.
     */
    private final List<BeanUserCoupon.CouponItem> items = new ArrayList<>();
    private RedBagAdapter adapter;

    public static RedBagFragment newInstance(int status) {
        RedBagFragment fragment = new RedBagFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments or a missing key fall back to status 1.
        status = getArguments() != null ? getArguments().getInt(ARG_STATUS, 1) : 1;
        View root = inflater.inflate(R.layout.temp_order_list_fragment, container, false);
        noDataView = (TextView) root.findViewById(R.id.noDataTV);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.dataRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RedBagAdapter();
        recyclerView.setAdapter(adapter);
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so replies arriving after the view is gone are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads this tab's list from the server.
     */
    public void refresh() {
        CouponListApi.INSTANCE.load(status, PAGE_SIZE, tag());
    }

    private String tag() {
        // E.g. status 2 gives "REDBAG_2".
        return "REDBAG_" + status;
    }

    public void onEvent(BeanUserCoupon bean) {
        // Every tab receives every coupon-list reply; keep only the one tagged for this tab.
        if (adapter == null || !tag().equals(bean.extra) || !bean.isSuccessCode() || bean.data == null || bean.data.list == null) {
            return;
        }
        // The list is replaced, not appended, since each query returns the whole first 100 from
        // offset 0.
        items.clear();
        items.addAll(bean.data.list);
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the coupon-list query of one status with a tag, so the reply reaches one tab.
     */
    static class CouponListApi extends BaseApiService<UserApi> {
        static final CouponListApi INSTANCE = new CouponListApi();

        void load(int status, int pageSize, String tag) {
            // The query always starts at offset 0; the tag goes into the request so the reply can
            // be matched to this tab.
            getApi().getCoupons(status, 0, pageSize, "N").enqueue(new NetworkRequest<BeanUserCoupon>(BeanUserCoupon.class, false, tag));
        }
    }

    class RedBagAdapter extends RecyclerView.Adapter<RedBagAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redbag_usable, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BeanUserCoupon.CouponItem item = items.get(position);
            // Only the unused tab gets the usable background; used and expired share the disabled
            // one.
            boolean usable = status == 1;
            holder.money.setText(PriceFormatUtils.isIntegerValue(item.couponFee) ? "" + item.couponFee.intValue() : item.couponFee.stripTrailingZeros().toString());
            holder.title.setText(item.title);
            holder.describe.setText(item.desc);
            // The selection check box of the shared row layout is hidden, as rows here cannot be
            // picked.
            holder.itemView.findViewById(R.id.cb_select_item).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.couponRL).setBackgroundResource(usable ? R.mipmap.bg_coupon_redbag : R.mipmap.bg_coupon_redbag_unable);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView money;
            final TextView title;
            final TextView describe;

            Holder(View itemView) {
                super(itemView);
                money = (TextView) itemView.findViewById(R.id.moneyTV);
                title = (TextView) itemView.findViewById(R.id.titleTV);
                describe = (TextView) itemView.findViewById(R.id.describeTV);
            }
        }
    }
}
