/*
 * Binds each product into a row layout through QuickAdapter's convert callback, showing its title,
 * share count, commission, price, image and first tag, and wiring three taps. The share button
 * joins the product's detail pictures into one comma-separated string, builds a share URL from the
 * product id and the channel set by setChan, opens the share panel and registers a channel
 * listener. Picking a channel reports the share, then either opens the multi-picture screen or
 * asks DistEdit to share the product. Tapping the row opens the product detail screen, and the
 * clip area opens a clipboard dialog with the selling point. The hosting Context must be an
 * Activity, because the share and clip taps cast it.
 */
package com.norvinex.android.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.RebateProductShareActivity;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DistProductAdapter extends QuickAdapter<DistFindProduct.ProductListInfo> {
    public static final String MODE_DIST_HOME = "MODE_DIST_HOME";
    public static final String MODE_DIST_NORMAL = "MODE_DIST_NORMAL";
    private Context mContext;
    /**
     * Channel passed into share URLs. It stays empty until setChan is called.
     */
    private String mChan = "";
    private String mMode = MODE_DIST_NORMAL;
    /**
     * These share fields are shared by all rows. The channel listener reads picUrls and
     * productName when a channel is picked, so they hold whatever the most recent share tap
     * stored.
     */
    private ArrayList<String> detailpics;
    private String picUrls;
    /**
     * Intent extra keys under which the multi-picture share screen is handed the joined urls,
     * product name, share URL and product id.
     */
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private String productName;
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";

    public DistProductAdapter(Context context) {
        super(context, R.layout.dist_home_product_item);
        mContext = context;
    }

    public void setChan(String g_chan) {
        this.mChan = g_chan;
    }

    public void setMode(String mode) {
        mMode = mode;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final DistFindProduct.ProductListInfo item) {

        // Nothing is bound for a null item.
        if (item != null) {
            // A non-empty subtitle takes the place of the name as the row title.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }

            helper.setText(R.id.tv_transmit, item.quote_count);// 转换次数

            // Both amounts go through MatchUtil.transPriceNew and get a yuan sign in front.
            helper.setText(R.id.tv_brokerage,
                    "￥" + MatchUtil.transPriceNew(item.unit_commission));// 转换佣金
            helper.setText(R.id.tv_price,
                    "￥" + MatchUtil.transPriceNew(item.price));// 产品原价

            final SimpleDraweeView logo = helper.getView(R.id.imageIV);
            FrescoUtils.setUri(logo, item.logourl);

            SimpleDraweeView tag = helper.getView(R.id.tagIV);
            // Only the first tag's picture is shown. With a null or empty tag list the tag view is
            // hidden, so a recycled row does not keep a tag from a previous item.
            if (item.tags != null && !item.tags.isEmpty()) {
                tag.setVisibility(View.VISIBLE);
                FrescoUtils.setUri(tag, item.tags.get(0).pictureUrl);
            } else {
                tag.setVisibility(View.GONE);
            }

            helper.getView(R.id.btn_share).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Join the detail picture urls with commas
                            detailpics = item.detailpics;
                            // The comma is added only once the builder already holds text, so
                            // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" and an empty list becomes an
                            // empty string.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < detailpics.size(); i++) {
                                String itm = detailpics.get(i);
                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(",");
                                }
                                stringBuilder.append(itm);
                            }
                            // Stored in adapter fields rather than locals, because the channel
                            // callback below reads them later, when the user picks a channel.
                            picUrls = stringBuilder.toString();
                            productName = item.name;
                            LogUtil.i("pid："+item.pid);
                            final String shareTargetUrl = DistFind.getInstance(
                                    context).getShareTargetUrl(item.pid,
                                    mChan);
                            // The cast requires the adapter's Context to be an Activity. In the
                            // share, the commission goes through transPriceWithoutSignNew, without
                            // the yuan sign shown on the row.
                            RebateProductShareActivity
                                    .getInstance((Activity) mContext, mContext)
                                    .myShare(
                                            item.name,
                                            mContext.getString(R.string.share_content3),
                                            item.logourl,
                                            shareTargetUrl, true,
                                            MatchUtil.transPriceWithoutSignNew(item.unit_commission),item.sellingPoint,item.descword);
                            LogUtil.i("click======sellingPoint:"+item.sellingPoint+";;;;;;descword:"+item.descword);
                            // The channel listener is registered after myShare. Its callback
                            // reports every channel to shareFinish before it branches.
                            RebateProductShareActivity
                                    .getInstance((Activity) mContext, mContext)
                                    .setOnChannelClickLister(
                                            new RebateProductShareActivity.OnChannelClickLister() {
                                                @Override
                                                public void onClick(String type) {

                                                    DistEdit.getInstance(context)
                                                            .shareFinish(type,
                                                                    shareTargetUrl, null);

                                                    // Channel "11" opens the multi-picture share screen
                                                    if ("11".equals(type)) {
                                                        // The four extras carry the joined picture urls, the
                                                        // product name, the share URL and the product id.
                                                        // shareProduct is not called on this path.
                                                        Intent intent = new Intent(
                                                                mContext,
                                                                ShareMorePicActivity.class);
                                                        intent.putExtra(
                                                                EXTRA_URLS,
                                                                picUrls);
                                                        intent.putExtra(
                                                                EXTRA_PRODUCT_NAME,
                                                                productName);
                                                        intent.putExtra(
                                                                EXTRA_SHARE_URL,
                                                                shareTargetUrl);
                                                        intent.putExtra(
                                                                EXTRA_PRODUCT_ID,
                                                                item.pid);
                                                        LogUtil.i("picUrls:" + picUrls);
                                                        mContext.startActivity(intent);
                                                    } else {
                                                        // Every channel other than "11" is passed to
                                                        // shareProduct with the product id, using the
                                                        // application Context.
                                                        DistEdit.getInstance(
                                                                mContext.getApplicationContext()).shareProduct(item.pid,
                                                                type);
                                                    }

                                                }
                                            });

                            ApStatisticalUtil
                                    .i()
                                    .onEvent(
                                            mContext,
                                            " Event_Rebate_HomepageList_Share");

                        }

                    });

            helper.getView(R.id.rl_item_detail).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The detail screen gets the product id and EXTRA_DIST set to true.
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_PID", item.pid);
                            intent.setClass(mContext, ProductDetailActivity.class);
                            intent.putExtra("EXTRA_DIST", true);
                            mContext.startActivity(intent);
                        }
                    });
            
            View btnLayout = helper.getView(R.id.clipView);
            btnLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                   // Requires the Context to be an ApActivity. The dialog is given the item's
                   // selling point text.
                   IntentUtil.showClipboardDialog((ApActivity)mContext,item.sellingPoint);
                }
            });
        }
    }

}
