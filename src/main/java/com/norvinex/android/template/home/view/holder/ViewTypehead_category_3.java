/*
 * Binds a home-page row of up to five category images under an optional title bar. onCreateView
 * must run first: it collects the five image views in slot order and tags each with a 1-based
 * position, and onBindingView relies on those fields. onBindingView sets the bottom spacer height
 * and shows or hides the title row. It then clears every slot and fills one slot per list item.
 * Tapping the title row's right area routes bean.link as an app link or a web page; tapping a slot
 * reports a click event when pprd is set and opens either the sort page or a category page,
 * passing a ptag built from the slot position.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.main_moudle.holder.BaseMainHolder;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.dranerel.lib.report.util.NetworkUtils;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ViewTypehead_category_3 extends BaseMainHolder<HomeMainBodyBean> {

    /**
     * Image views in slot order; index i holds the view found from cateIds[i], so list item i
     * always goes to slot i.
     */
    private List<SimpleDraweeView> cateViews;
    private TextView marginBottomTV;

    /**
     * Five view ids fix both the number of slots and their order; list items past the fifth are
     * never shown.
     */
    private final int[] cateIds = {R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5};

    private LinearLayout titleLL;
    public TextView leftTV;
    public FrameLayout rightFL;


    public ViewTypehead_category_3(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_17;
    }

    @Override
    protected void onCreateView(View view) {
        cateViews = new ArrayList<SimpleDraweeView>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView)view.findViewById(cateIds[i]);
            // Stores the 1-based slot number under R.id.position; the click handler appends it to
            // the report event name, so the first slot reports 1.
            cateView.setTag(R.id.position, i + 1);
            cateViews.add(cateView);
        }
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);

        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin)) {
            // The margin string sets the spacer's height in pixels; an empty margin collapses it
            // to zero height.
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(bean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        // With no title the whole title row is hidden and no new listener is set; with a title,
        // the right area shows only when a link exists.
        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }

            leftTV.setText(bean.title);
            // Copied into a final local so the click listener keeps the link of this bind.
            final String url = bean.link;
            rightFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppJson appJson = AppJsonParser.parse(url);
                    Logger.d("mess", "appjson------:" + appJson + ",url:" + url);
                    // A link the app-link parser returns null for is opened as a web page with an
                    // empty title; anything it parses goes through the app router.
                    if (appJson == null) {
                        AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                    } else {
                        Logger.log("MainAdapter url:" + url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                    }
                }
            });
        }

        List<HomeMainBodyInfoBean> list = bean.list;
        // The holder is reused across beans, so every slot is first emptied and made unclickable;
        // a shorter list then leaves its unused slots blank. The Uri cast picks the Uri overload
        // of setImageURI for the null argument.
        for (SimpleDraweeView slot : cateViews) {
            slot.setImageURI((Uri) null);
            slot.setOnClickListener(null);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Items beyond the five slots are skipped, so a list of seven fills slots 1 to 5
                // only.
                if (i < cateViews.size()) {
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    final HomeMainBodyInfoBean item = list.get(i);
                    String logo = item.logoImg;
                    // The same 1-based number as the slot's position tag, captured for the ptag
                    // extra.
                    final int position = i + 1;
                    Logger.log("logo:" + item.logoImg);

                    FrescoImageLoader2.displayImage(simpleDraweeView, logo);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event name is the page prefix of pprd followed by the slot's
                            // position tag; the second slot appends 2.
                            if (!TextUtils.isEmpty(bean.pprd)) {
                                ReportTracker.getInstance().reportEvent(NetworkUtils.getPagePrefix(bean.pprd) + v.getTag(R.id.position), "", getPAGE(), "", "", UserPrefs.getUin());
                            }

                            // cid "0" opens the sort page instead of a category
                            if ("0".equals(item.cid)) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                                intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // With an empty pprd the format yields 13013.2.N, such as
                                // 13013.2.1 for the first slot; otherwise the position is appended
                                // to pprd, so pprd x_ on slot 4 gives x_4. CLEAR_TOP brings a
                                // TemplateActivity already in the task to the top instead of
                                // stacking another.
                                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ? String.format("13013.2.%d", position) : bean.pprd + position);
                                simpleDraweeView.getContext().startActivity(intent);
                            } else {
                                // Any other cid, including null, opens the category page with that
                                // id and the item's category name.
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ? String.format("13013.2.%d", position) : bean.pprd + position);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        }
                    });

                }
            }
        }
    }
}
