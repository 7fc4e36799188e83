/*
 * Shows a fixed block of text in a bottom-anchored dialog built from R.layout.dialog_reward_rule,
 * with the text filled in by initView and the window sized by loadData.
 */
package com.norvinex.android.template.order.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranerel.lib.base.util.ScreenUtils;
import com.norvinex.android.R;
import com.norvinex.android.base.dialog.BaseDialogFragment;

public class RewardRuleDialog extends BaseDialogFragment {

    private TextView contentView;

    public static RewardRuleDialog newInstance() {
        RewardRuleDialog purchaseConfirmDialog = new RewardRuleDialog();
        return purchaseConfirmDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_rule;
    }

    @Override
    protected void initView(View rootView) {
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // The text is set in code here and replaces whatever the layout gives tv_content.
        contentView.setText("感谢您的热心晒单，我们将选出优秀的晒单内容进行展示，请收下我们为您准备的晒单福利感谢您的热心晒单，我们将选出优秀的晒单内容进行展示，请收下我们为您准备的晒单福利感谢您的热心晒单，我们将选出优秀的晒单内容进行展示，请收下我们为您准备的晒单福利");
    }

    @Override
    protected void loadData() {
        super.loadData();

        // getDialog() must already return the created dialog here, because its window is changed
        // in place.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Element 0 of the screen size is taken as the width, so the dialog spans the full screen
        // width.
        params.width = ScreenUtils.getScreenSize(context)[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
