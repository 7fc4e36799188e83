/*
 * Routes push events into activity launches and keeps the push alias registered. i() hands out one
 * shared instance and refreshes the static application context that every other method reads, so
 * it has to be called first. The public setAlias resets the retry budget and asks JPush to bind
 * the md5 of the stored sid as alias. Its callback either passes a success result to
 * onEvent(ATokenBean) or saves the new alias through Home, and onEvent may queue a delayed message
 * whose handler saves the token again. loadImage fetches one fixed image through Fresco and logs
 * how long it took.
 */
package com.norvinex.android.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.order.activity.PaySuccessActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.home.bean.ATokenBean;
import com.norvinex.lib.module.home.bean.JPushBean;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Set;

public class JPushUtil {

    /**
     * 重试次数
     */
    private static final int MAX_RETRIES = 3;
    /**
     * 默认重试间隔
     */
    private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 5 * 60 * 1000;

    /**
     * When true, a failed onEvent result schedules a delayed save. The public setAlias sets it,
     * and a matching success clears it.
     */
    public boolean isRetries = false;
    /**
     * Immediate re-tries left after a non-zero JPush callback code. Only the public setAlias
     * resets it to MAX_RETRIES.
     */
    public int retriesCount = MAX_RETRIES;

    private static final String TAG = "JPushUtil";

    /**
     * Created on the first i() call and reused afterwards.
     */
    private static JPushUtil sJPushUtil;

    /**
     * Keeps the application context rather than the passed one, so a short-lived Activity is not
     * held by the static field. The context is replaced on every call, even once the instance
     * exists.
     */
    public static JPushUtil i(Context context) {
        mContext = context.getApplicationContext();
        if (sJPushUtil == null) {
            sJPushUtil = new JPushUtil();
        }
        return sJPushUtil;
    }

    private static Context mContext;

    private JPushUtil() {
        EventUtil.register(this);
        // The no-argument Handler binds to the Looper of the thread that first calls i(). Each
        // message carries an ATokenBean whose aToken, sid and token go straight to
        // Home.saveAToken.
        mRetriesHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ATokenBean event = (ATokenBean) msg.obj;
                Home.getInstance(mContext).saveAToken(event.aToken, event.sid, event.token);
            }
        };

    }


    /**
     * Picks the target screen from event.type. A type with no matching case starts nothing.
     */
    public void onJPushEvent(JPushBean event) {
        Intent intent = new Intent();
        // Needed because the activities are started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (event.type) {
            case 1:
            case 14:
            case 15:
                // Types 1, 14 and 15 first let AppJsonUtil handle the url. If it declines, a url
                // with a product id opens product detail and any other url opens a web page.
                if (!AppJsonUtil.onEvent(mContext, event.url)) {
                    String pid = MatchUtil.getProductId(event.url);
                    if (!TextUtils.isEmpty(pid)) {
                        intent.putExtra("EXTRA_PID", pid);
                        intent.setClass(mContext, ProductDetailActivity.class);
                        String ptag = Uri.parse(event.url).getQueryParameter("ptag");
                        // A ptag starting with '2' gets its first digit replaced by '1', so "2035"
                        // becomes "1035". An empty or null ptag is passed on unchanged.
                        if (!TextUtils.isEmpty(ptag) && ptag.startsWith("2")) {
                            ptag = "1" + ptag.substring(1, ptag.length());
                        }
                        intent.putExtra("EXTRA_PTAG", ptag);

                    } else {
                        intent.putExtra("url", event.url);
                        intent.putExtra("EXTRA_TITLE", event.title);
                        intent.setClass(mContext, WebActivity.class);
                    }
                    mContext.startActivity(intent);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Types 2 to 5 all open the same order detail screen, marked as coming from
                // pending orders.
                intent.setClass(mContext, OrderDetailsNewActivity.class);
                intent.putExtra("EXTRA_ORDERID", event.orderid);
                intent.putExtra("EXTRA_COME_FROM", "extra_from_order_pending");
                mContext.startActivity(intent);
                break;
            case 6:
            case 7:
            case 8:
            case 9:

                // Types 6 to 9 open the coupon list with no extras.
                intent.setClass(mContext, UserCouponActivity.class);
                mContext.startActivity(intent);

                break;
            case 10:
                intent.setClass(mContext, PaySuccessActivity.class);
                intent.putExtra("EXTRA_NAME", event.rname);
                intent.putExtra("EXTRA_ORDERID", event.orderid);
                intent.putExtra("extra_isfrom_order", true);
                // The group-buy id is added only when gbid parses to a number above zero. A
                // non-numeric gbid makes parseInt throw here.
                if (!TextUtils.isEmpty(event.gbid) && Integer.parseInt(event.gbid) > 0) {
                    intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, event.gbid);
                }
                mContext.startActivity(intent);
                break;
            case 11:
                intent.putExtra("EXTRA_PID", event.pid);
                intent.setClass(mContext, ProductDetailActivity.class);
                mContext.startActivity(intent);
                break;
            case 12:
                intent.setClass(mContext, GrouponOrderActivity.class);
                mContext.startActivity(intent);
                break;
            case 13:
                intent.putExtra("EXTRA_PID", event.pid);
                intent.putExtra("EXTRA_GBPID", event.gbpid);
                intent.putExtra("EXTRA_ORDER", true);
                intent.setClass(mContext, ProductDetailActivity.class);
                mContext.startActivity(intent);
                break;
            case 101:
            case 102:
            case 103:
                // Types 101 to 103 do anything only for rebate users. Type 101 opens the default
                // page, and 102 and 103 add ENTER_ACTION to open a different entry.
                if (UserPref.intent(mContext).isRebate()) {
                    intent.setClass(mContext, DistributionActivity.class);
                    if (event.type != 101) {
                        intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                    }
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * A result counts as confirmed only when errCode is 0 and aToken equals the md5 of the current
     * sid. Confirmation stops retry mode, and a mismatch is treated like an error.
     */
    public void onEvent(ATokenBean event) {
        if (event == null) {
            return;
        }
        String token = CommonUtils.md5(UserPref.intent(mContext).getSid());

        LogUtil.e("JPush", "--------------------------->>>>>>>>onEvent:code:" +
                        event.errCode
        );
        if (event.errCode == 0 && event.aToken.equals(token)) {
            isRetries = false;
        } else {
            // Error code 3004 never schedules anything.
            if (event.errCode != 3004) {
                LogUtil.e("JPush", "--------------------------->>>>>>>>onEvent:faile");

                if (isRetries) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = event;
                    // Waits DEFAULT_RETRY_SLEEP_TIME_MILLIS (300000 ms). Uses what = 1, the id
                    // that setAlias removes.
                    mRetriesHandler.sendMessageDelayed(msg, DEFAULT_RETRY_SLEEP_TIME_MILLIS);

                }
            }
        }
    }

    /**
     * Starts a fresh registration with a full retry budget. It then drops any delayed save that
     * onEvent queued earlier, since those use message id 1.
     */
    public void setAlias(boolean isRetries, boolean isJPushIdChange) {
        this.isRetries = isRetries;
        retriesCount = MAX_RETRIES;
        setAlias(isJPushIdChange);
        mRetriesHandler.removeMessages(1);
    }

    /**
     * Recomputes the alias from the current sid each time, so a retry picks up an sid that changed
     * in between.
     */
    private void setAlias(boolean isJPushIdChange) {
        String sid = UserPref.intent(mContext).getSid();
        String token = CommonUtils.md5(sid);
        setAlias(token, sid, UserPref.intent(mContext).getAToken(), isJPushIdChange);
    }


    public Handler mRetriesHandler;

    /**
     * On code 0, an alias equal to the stored aToken with no push-id change is handed to onEvent
     * as a success. Any other alias is saved through Home. In both cases the alias becomes the
     * stored aToken.
     */
    private void setAlias(final String token, final String sid, final String aToken, final boolean isJPushIdChange) {
        JPushInterface.setAlias(mContext.getApplicationContext(), token, new TagAliasCallback() {
            //返回的结果
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == 0) {
                    if (alias.equals(aToken) && !isJPushIdChange) {
                        ATokenBean aToKenBean = new ATokenBean();
                        aToKenBean.aToken = alias;
                        aToKenBean.errCode = 0;
                        aToKenBean.errMsg = "";
                        onEvent(aToKenBean);
                    } else {
                        LogUtil.e("-------->>>>>>saveAToken");
                        Home.getInstance(mContext.getApplicationContext()).saveAToken(alias, sid, aToken);
                    }
                    UserPref.intent(mContext).setAToken(alias);
                } else {
                    // With MAX_RETRIES 3, the count goes 3→2→1→0 across failures, giving at most
                    // four attempts per public setAlias call.
                    if (retriesCount > 0) {
                        setAlias(isJPushIdChange);
                        retriesCount--;
                    }
                }
            }
        });
    }


    /**
     * Holds the start timestamp until a callback overwrites it with the elapsed milliseconds.
     */
    static long time;

    public static void loadImage() {
        time = System.currentTimeMillis();
        Uri mUriImage = Uri.parse("http://m.shop.example/static/op/intro/20160320.jpg");
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(mUriImage).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(mImageRequest, mContext);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                time = System.currentTimeMillis() - time;
                LogUtil.e("---->>>>>bitmap:" + bitmap.getWidth() + ",time:" + time);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                time = System.currentTimeMillis() - time;
                LogUtil.e("---->>>>>onFailureImpl:time:" + time);
            }
        }, CallerThreadExecutor.getInstance());
    }

}
