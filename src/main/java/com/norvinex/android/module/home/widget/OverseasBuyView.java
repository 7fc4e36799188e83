/*
 * Inflates a bar with two radio options. When the checked option changes, it shows the separator
 * under the chosen button, hides the other one, and passes the choice to an optional listener.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvinex.android.R;

/**
 * a view of overseas buy or overseas quality
 */
public class OverseasBuyView extends LinearLayout {

    private Context mContext;
    private RadioButton overseasBuyBtn, overseasQualityBtn;
    private View sepView1, sepView2;
    private RadioGroup radioGroup;
    /**
     * May be null. Check changes still move the separators but no callback is made.
     */
    private OnCheckChangedListener mOnCheckChangedListener;

    public OverseasBuyView(Context context) {
        this(context, null);
    }

    public OverseasBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.overseas_buy_view, this);
        overseasBuyBtn = (RadioButton) findViewById(R.id.overseasBuyBtn);
        overseasQualityBtn = (RadioButton) findViewById(R.id.overseasQualityBtn);
        sepView1 = findViewById(R.id.sepView1);
        sepView2 = findViewById(R.id.sepView2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.overseasBuyBtn:
                        sepView1.setVisibility(VISIBLE);
                        // INVISIBLE rather than GONE keeps the separator's space, so the bar does
                        // not shift when the selection moves.
                        sepView2.setVisibility(INVISIBLE);
                        if (null != mOnCheckChangedListener) {
                            mOnCheckChangedListener.overseasBuy();
                        }
                        break;
                    case R.id.overseasQualityBtn:
                        sepView2.setVisibility(VISIBLE);
                        sepView1.setVisibility(INVISIBLE);
                        if (null != mOnCheckChangedListener) {
                            mOnCheckChangedListener.overseasQuality();
                        }
                        break;
                    // Any other id, such as -1 when the group's check is cleared, leaves the
                    // separators and listener untouched.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Has no pending work to cancel, unlike HotView, whose onDestroy stops its countdown.
     */
    public void onDestroy() {
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.mOnCheckChangedListener = listener;
    }

    /**
     * Receives exactly one call per check change to either known button, after the separators have
     * been updated.
     */
    public interface OnCheckChangedListener {

        void overseasBuy();

        void overseasQuality();
    }
}
