/*
 * Shows activity banners as image items sized from the module bean, and opens each banner's link
 * on tap. The viewType given to the constructor, not the one RecyclerView passes, picks the item
 * layout and later the web-page options. setItems swaps the list and refreshes. onBindViewHolder
 * sizes the frame, loads bannerImg and attaches a ThemeClickListener, which calls back into
 * onItemClick to report the tap and route actLink.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.dranerel.lib.report.util.NetworkUtils;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页 活动展示的 adapter(活动)
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    private Context context;
    private HomeMainBodyBean homeBean;
    private List<HomeMainBodyInfoBean> items;
    private int defaultSpan = 1;
    /**
     * Fallbacks used by applyLayoutSize when the bean gives no width or height; they are set as
     * raw layout-param values.
     */
    private int defaultWidth = 750;
    private int defaultHeight = 220;
    /**
     * 0 or 1, selecting both the inflated layout and the web-page flags in onItemClick.
     */
    private int viewType = 0;

    public ThemeAdapter(Context context, int viewType, HomeMainBodyBean homeInfoBean) {
        this.homeBean = homeInfoBean;
        this.context = context;
        this.viewType = viewType;
    }

    public void setItems(List<HomeMainBodyInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        public View frameView;
        public SimpleDraweeView imageView;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.frameView = itemView.findViewById(R.id.frameView);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }

    private void applyLayoutSize(View view) {
        // There are three cases. Height and width both present: both are parsed. Only height
        // present: parsed height with width 750. Otherwise, including width alone: 220 by 750. For
        // example, height "300" with an empty width gives 300 by 750.
        if (!TextUtils.isEmpty(this.homeBean.height) && !TextUtils.isEmpty(this.homeBean.width)) {
            setSize(view, NumberUtil.parseInt(this.homeBean.height), NumberUtil.parseInt(this.homeBean.width));
        } else if (!TextUtils.isEmpty(this.homeBean.height)) {
            setSize(view, NumberUtil.parseInt(this.homeBean.height), this.defaultWidth);
        } else {
            setSize(view, this.defaultHeight, this.defaultWidth);
        }
    }

    /**
     * Mutates the params object the view already holds instead of setting new ones, so the view
     * must have params when it is bound. Note the argument order: height, then width.
     */
    private void setSize(View view, int height, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        lp.width = width;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        // The layout follows the constructor's viewType; the parameter of the same name is not
        // consulted.
        if (this.viewType == 0) {
            root = View.inflate(parent.getContext(), R.layout.home_share_theme_item, null);
        } else if (this.viewType == 1) {
            root = View.inflate(parent.getContext(), R.layout.home_share_theme_item_main, null);
        }
        ThemeHolder themeHolder = new ThemeHolder(root);
        return themeHolder;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(ThemeHolder holder, final int position) {
        final HomeMainBodyInfoBean item = this.items.get(position);
        applyLayoutSize(holder.frameView);
        FrescoImageLoader2.displayImage(holder.imageView, item.bannerImg);
        // The listener captures this bind's position and item.
        holder.frameView.setOnClickListener(ThemeClickListener.create(this, position, item));
    }

    /**
     * Package-private so ThemeClickListener can call it. The tap is reported as in SeckillAdapter,
     * with encoded pprd plus the 1-based position. An empty actLink only reports and navigates
     * nowhere. Both ptags passed on use the unencoded pprd. The two trailing flags are true only
     * for viewType 0.
     */
    void onItemClick(int position, HomeMainBodyInfoBean bean, View v) {
        if (!TextUtils.isEmpty(this.homeBean.pprd)) {
            ReportTracker.getInstance().reportEvent(NetworkUtils.encodePtag(this.homeBean.pprd) + (position + 1), "", getTagName(), "", "", UserPrefs.getUin());
        }
        if (!TextUtils.isEmpty(bean.actLink)) {
            AppJson appJson = AppJsonParser.parseAppJson(bean.actLink);
            if (appJson == null) {
                AppJsonRouter.startWebActivityWithOptions(this.context, bean.activityName, bean.actLink, this.homeBean.pprd + (position + 1), this.viewType == 0, this.viewType == 0);
            } else {
                AppJsonRouter.openUrlWithPtag(this.context, bean.actLink, this.homeBean.pprd + (position + 1));
            }
        }
    }

    private String getTagName() {
        // Resolves a string resource named "ThemeAdapter" if one exists; otherwise the class name
        // itself is used as the tag.
        int id = this.context.getResources().getIdentifier(getClass().getSimpleName(), "string", this.context.getPackageName());
        return id == 0 ? getClass().getSimpleName() : this.context.getString(id);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Null until setItems is called.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
}
