/*
 * Shows six promotional image slots fed by four setChannel calls. Channels 1 and 3 each fill one
 * slot (0 and 3) with an acturl image through FrescoUtils.autoScale. Channels 2 and 4 each fill
 * two slots (1–2 and 4–5) from the acturl2 of their first two activities. Tapping slot 0 opens
 * GrouponListActivity once channel 1 is set, and the other slots pass the matching ActivityInfo to
 * IntentUtil.handleActivity. Slots whose channel is unset ignore taps.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.module.groupon.activity.GrouponListActivity;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeThemeView extends LinearLayout {

    /**
     * The order of these ids fixes the slot index used by the click handler and the setChannel
     * methods.
     */
    private final int[] themeIds = new int[]{R.id.themeSDW1, R.id.themeSDW2, R.id.themeSDW3, R.id.themeSDW4, R.id.themeSDW5,
            R.id.themeSDW6};
    /**
     * Filled in themeIds order, so index i is the view for themeIds[i].
     */
    private List<SimpleDraweeView> themeSDWs = new ArrayList<>();


    private HomeQueryAct bean1;
    private HomeQueryAct bean2;
    private HomeQueryAct bean3;
    private HomeQueryAct bean4;


    private Context mContext;

    public HomeThemeView(Context context) {
        this(context, null);
    }

    public HomeThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化 View 集合
     */
    private void initView() {
        // Inflating into this view lets the findViewById calls below find the six slots.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.home_theme_view, this);

        for (int i = 0; i < themeIds.length; i++) {
            SimpleDraweeView themeSDW = (SimpleDraweeView) findViewById(themeIds[i]);
            // A final copy lets each listener know its own slot.
            final int position = i;
            themeSDW.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityInfo bean = null;
                    // A missing obj or an empty activityList throws inside this try. The exception
                    // is logged and bean stays null, so the tap is ignored.
                    try {
                        // Slot 0 only checks that channel 1 was set, then opens
                        // GrouponListActivity without reading the bean.
                        if (position == 0 && bean1 != null) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, GrouponListActivity.class);
                            mContext.startActivity(intent);
                            return;
                        } else if (position == 1 && bean2 != null) {
                            bean = bean2.obj.activityList.get(0);
                        } else if (position == 2 && bean2 != null) {
                            // The second slot of a pair needs at least two activities; with only
                            // one, a tap does nothing.
                            if (bean2.obj.activityList.size() > 1) {
                                bean = bean2.obj.activityList.get(1);
                            }
                        } else if (position == 3 && bean3 != null) {
                            bean = bean3.obj.activityList.get(0);
                        } else if (position == 4 && bean4 != null) {
                            bean = bean4.obj.activityList.get(0);
                        } else if (position == 5 && bean4 != null) {
                            if (bean4.obj.activityList.size() > 1) {
                                bean = bean4.obj.activityList.get(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        IntentUtil.handleActivity(mContext, bean);
                    }
                }
            });
            themeSDWs.add(themeSDW);
        }
    }

    public void onDestroy() {
    }

    public void setChannel1(HomeQueryAct bean) {
        bean1 = bean;
        // Needs bean.obj with at least one activity; nothing here catches a failure, so it reaches
        // the caller.
        FrescoUtils.autoScale(themeSDWs.get(0), Uri.parse(bean.obj.activityList.get(0).acturl));
    }

    public void setChannel2(HomeQueryAct bean) {
        bean2 = bean;
        FrescoUtils.setUri(themeSDWs.get(1), Uri.parse(bean.obj.activityList.get(0).acturl2));
        // With a single activity, the second slot of this pair stays empty.
        if (bean.obj.activityList.size() > 1) {
            FrescoUtils.setUri(themeSDWs.get(2), Uri.parse(bean.obj.activityList.get(1).acturl2));
        }
    }

    public void setChannel3(HomeQueryAct bean) {
        bean3 = bean;
        FrescoUtils.autoScale(themeSDWs.get(3), Uri.parse(bean.obj.activityList.get(0).acturl));
    }

    public void setChannel4(HomeQueryAct bean) {
        bean4 = bean;
        FrescoUtils.setUri(themeSDWs.get(4), Uri.parse(bean.obj.activityList.get(0).acturl2));
        if (bean.obj.activityList.size() > 1) {
            FrescoUtils.setUri(themeSDWs.get(5), Uri.parse(bean.obj.activityList.get(1).acturl2));
        }
    }
}
