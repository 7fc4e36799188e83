/*
 * Shows a row of dot images for pager pages, with one dot drawn checked and the rest unchecked.
 * setIndicatorCount rebuilds the row and checks the first dot. selectIndicator moves the check to
 * another index, and setIndicatorStyle swaps the two drawables used from then on.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.lib.base.util.Logger;

public class IndicatorView extends LinearLayout {

    private final Context context;

    private ImageView[] indicators;

    private int checkedResid;

    private int uncheckedResid;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // These are the default dot drawables. setIndicatorStyle replaces them, but dots already
        // built keep their backgrounds until the next selectIndicator or setIndicatorCount call.
        checkedResid = AppResources.DrawableRes.indicator_point_checked;
        uncheckedResid = AppResources.DrawableRes.indicator_point_unchecked;
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        // With zero or one page the row is left empty after removeAllViews.
        if (count <= 1) {
            Logger.d("dade", "隐藏vp底部圆点");
        } else {
            indicators = new ImageView[count];
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, so every dot, the first one included, gets 14 px on its
                // left.
                params.setMargins(14, 0, 0, 0);

                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lp);

                indicators[i] = imageView;
                if (i == 0) {
                    indicators[i].setBackgroundResource(checkedResid);
                } else {
                    indicators[i].setBackgroundResource(uncheckedResid);
                }

                // The LinearLayout params passed here, not the plain ones set on the image above,
                // decide how the dot is laid out in the row.
                addView(indicators[i], params);
            }
        }
    }

    public void selectIndicator(int index) {
        if (indicators != null) {
            for (int i = 0; i < indicators.length; i++) {
                // An index outside 0 to length-1 leaves every dot unchecked.
                if (i == index) {
                    indicators[i].setBackgroundResource(checkedResid);
                } else {
                    indicators[i].setBackgroundResource(uncheckedResid);
                }
            }
        }
    }

    public void setIndicatorStyle(int checkedResid, int uncheckedResid) {
        this.checkedResid = checkedResid;
        this.uncheckedResid = uncheckedResid;
    }

}
