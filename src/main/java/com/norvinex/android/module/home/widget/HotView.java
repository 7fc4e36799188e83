/*
 * Fills a home header block from home query beans: a limited product with price and time left, a
 * hot activity image, and two star product slots, each opening a product or web screen when
 * tapped. setTime works out the milliseconds left and then shows a day count, shows an end text,
 * or starts a one-second tick loop. In that loop the Handler calls startTimer, which posts the
 * next tick while time remains, and remain is the state the two share. onDestroy drops any pending
 * tick. On the first global focus change, three blocks get a height equal to groupRL's width.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

/**
 * Shows a hot limit product, a hot activity and the star products.
 */
public class HotView extends LinearLayout {

    private final Context mContext;
    private SimpleDraweeView limitSDV, starProductIV, newProductIV1, newProductIV2;
    private TextView hotDescTV, hotPriceTV, timeTV, hourTV, minTV, secTV, newProductTV1, newProductTV2;
    private RelativeLayout groupRL;
    private View timeView;
    private LinearLayout frameLL, productLL;

    public HotView(Context context) {
        this(context, null);
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_header_hot_view, this);
        frameLL = (LinearLayout) findViewById(R.id.frameLL);
        groupRL = (RelativeLayout) findViewById(R.id.groupRL);
        productLL = (LinearLayout) findViewById(R.id.productLL);
        limitSDV = (SimpleDraweeView) findViewById(R.id.limitSDV);
        hotDescTV = (TextView) findViewById(R.id.hotDescTV);
        hotPriceTV = (TextView) findViewById(R.id.hotPriceTV);
        timeView = findViewById(R.id.timeView);
        timeTV = (TextView) findViewById(R.id.timeTV);
        hourTV = (TextView) findViewById(R.id.hourTV);
        minTV = (TextView) findViewById(R.id.minTV);
        secTV = (TextView) findViewById(R.id.secTV);
        starProductIV = (SimpleDraweeView) findViewById(R.id.starProductIV);
        newProductIV1 = (SimpleDraweeView) findViewById(R.id.newProductIV1);
        newProductIV2 = (SimpleDraweeView) findViewById(R.id.newProductIV2);
        newProductTV1 = (TextView) findViewById(R.id.newProductTV1);
        newProductTV2 = (TextView) findViewById(R.id.newProductTV2);
        // Runs once: the listener removes itself after the first focus change, so the three blocks
        // are resized a single time, using groupRL's width at that moment.
        getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                autoScaleFrame(frameLL);
                autoScaleFrame(groupRL);
                autoScaleFrame(productLL);
                getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            }
        });
    }

    public void setLimitProduct(final HomeQueryMain.LimitProduct bean) {
        if (bean != null) {
            hotDescTV.setText(bean.title);
            String price = bean.price;
            // The price string is parsed as an integer and divided by 100 with integer division,
            // so "1999" shows as 19; an empty price leaves the old text in place.
            if (!TextUtils.isEmpty(price)) {
                hotPriceTV.setText("" + Integer.parseInt(price) / 100);
            }
            FrescoUtils.setUri(limitSDV, bean.plogo);
            // endTime is read as epoch milliseconds and compared with the current clock time in
            // setTime.
            setTime(Long.parseLong(bean.endTime));
            // The listener keeps the bean, so a tap opens the detail screen for the pid of the
            // most recently set product.
            groupRL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String pId = bean.pid;
                    intent.putExtra("EXTRA_PID", pId);
                    intent.setClass(mContext, ProductDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setHotActivity(final HomeQueryMain.HotActivity bean) {
        if (bean != null) {
            FrescoUtils.setUri(starProductIV, bean.actUrl);
            // actType is read at tap time. "0" opens a product list by activity id, "1" opens a
            // product link or a web page, and "2" opens a product detail. Any other value does
            // nothing.
            starProductIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.actType.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ACT_ID", bean.actId);
                        intent.putExtra("EXTRA_CATE_NAME", bean.title2);
                        intent.setClass(mContext, ProductActivity.class);
                        mContext.startActivity(intent);
                    } else if (bean.actType.equals("1")) {
                        Intent intent = new Intent();
                        String actlink = bean.actLink;
                        // If a product id can be taken from the link, the native detail screen
                        // opens. Otherwise the raw link is loaded in WebActivity.
                        String pId = MatchUtil.getProductId(actlink);
                        if (!TextUtils.isEmpty(pId)) {
                            intent.putExtra("EXTRA_PID", pId);
                            intent.setClass(mContext, ProductDetailActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            intent.putExtra("url", actlink);
                            intent.putExtra("EXTRA_TITLE", bean.title2);
                            intent.setClass(mContext, WebActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (bean.actType.equals("2")) {
                        Intent intent = new Intent();
                        // plist is used directly as the product id once its line breaks are
                        // removed.
                        intent.putExtra("EXTRA_PID", bean.plist.replace("\n", ""));
                        intent.setClass(mContext, ProductDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    public void setStarProduct(final List<HomeQueryMain.StarProductList> list) {
        if (list != null && !list.isEmpty() && list.size() > 0) {
            // A one-element list fills the first slot, then get(1) throws and is caught, and the
            // second slot is cleared.
            try {
                FrescoUtils.setUri(newProductIV1, list.get(0).plogo);
                newProductTV1.setText(list.get(0).title);
                // The list is captured, so a tap reads its first element when the tap happens, not
                // when this method ran.
                newProductIV1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_PID", list.get(0).pid);
                        intent.setClass(mContext, ProductDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                FrescoUtils.setUri(newProductIV2, list.get(1).plogo);
                newProductTV2.setText(list.get(1).title);
                newProductIV2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_PID", list.get(1).pid);
                        intent.setClass(mContext, ProductDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                newProductIV2.setImageURI((Uri) null);
                newProductTV2.setText("");
                newProductIV2.setOnClickListener(null);
            }
        }
    }

    /**
     * Removes queued ticks so the countdown loop stops. Without this, the Handler keeps posting to
     * itself every second while time remains.
     */
    public void onDestroy() {
        handler.removeMessages(0);
    }

    /**
     * Milliseconds in one day, 86,400,000. It is used both to pick the display mode and to strip
     * whole days from remain.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * Milliseconds left until the limited product ends. setTime sets it and each tick of
     * startTimer lowers it.
     */
    private long remain = 0;

    public void setTime(long endTime) {
        Calendar now = Calendar.getInstance();
        remain = endTime - now.getTimeInMillis();
        LogUtil.e("remain time = " + remain + "   ,  " + ONE_DAY);
        // Clears any tick already queued, so that calling setTime again does not run two countdown
        // chains at once.
        handler.removeMessages(0);
        if (remain > ONE_DAY) {
            // Whole days only, truncated: 2.5 days left shows as 2.
            long day = (remain / ONE_DAY);
            timeTV.setText(mContext.getString(R.string.few_days_rest, day));
            timeTV.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
        } else if (remain > 0) {
            // Starts the per-second loop right away. From then on each handled message calls
            // startTimer.
            handler.sendEmptyMessage(0);
            timeTV.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeTV.setText(R.string.product_over);
            timeTV.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per handled message. It takes one second off remain before showing the time, so
     * the first tick already shows one second less than setTime computed.
     */
    private void startTimer() {
        remain -= 1000;
        // Example: remain 3,725,000 drops to 3,724,000, which gives hour 1, min 2 (124,000 /
        // 60,000) and seconds 4 (4,000 / 1000).
        long hour = remain % ONE_DAY / (60 * 60 * 1000);
        long min = (remain % ONE_DAY % (60 * 60 * 1000) / (60 * 1000));
        long seconds = (remain % ONE_DAY % (60 * 60 * 1000) % (60 * 1000) / 1000);
        hourTV.setText(fullZero(hour));
        minTV.setText(fullZero(min));
        secTV.setText(fullZero(seconds));
        // Once remain drops below zero, no further tick is posted and the loop ends.
        if (remain < 0) {
            handler.removeMessages(0);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private String fullZero(long time) {
        return (time < 10) ? ("0" + String.valueOf(time)) : String.valueOf(time);
    }

    /**
     * Every message it receives, whatever its content, runs one countdown tick. All posts and
     * removals use what = 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startTimer();
        }
    };

    private void autoScaleFrame(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is taken from groupRL's width for each view passed in, including groupRL
        // itself, which makes groupRL square.
        int width = groupRL.getWidth();
        layoutParams.height = width;
        view.setLayoutParams(layoutParams);
    }
}
