/*
 * Shows a dialog after a post succeeds, driven by a JSONObject that setContent supplies before it
 * is shown. The content's action sets the back button's label and behaviour and decides whether
 * dismissing opens the distribution screen, and its coin value picks the success text. Sharing
 * passes title, text, image and url to ShareActivity and, once a channel is picked, tags the
 * target url and reports the share through DistEdit. The content is saved to the instance state as
 * a string and parsed back when the dialog is recreated.
 */
package com.norvinex.android.distribution.edit.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.module.product.bean.ProductShareBean;

import org.json.JSONObject;

public class ShareDialog extends DialogFragment implements
        View.OnClickListener {

    private JSONObject mContent;

    private View mView;
    private TextView shareBtn;
    private TextView backBtn;
    private TextView notifyTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.PostDialog);
        // The saved copy is restored only when nothing was set, so setContent wins. If parsing
        // fails, mContent stays null and clicks do nothing.
        if (mContent == null && savedInstanceState != null && savedInstanceState.getString("content") != null) {
            try {
                mContent = new JSONObject(savedInstanceState.getString("content"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContent != null) outState.putString("content", mContent.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.dist_share_dialog, null);

        initView();
        initData();

        return mView;
    }

    private void initView() {
        shareBtn = ((TextView) mView.findViewById(R.id.shareBtn));
        backBtn = ((TextView) mView.findViewById(R.id.backBtn));
        notifyTV = ((TextView) mView.findViewById(R.id.notifyTV));
        shareBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initData() {
        if(mContent != null){
            try {
                // ENTER_FROM_INCLUDE gets the modify label; any other or missing action gets the
                // check-list label.
                this.backBtn.setText(mContent.optString("action").equals("ENTER_FROM_INCLUDE") ? R.string.diolog_hint_mdf : R.string.diolog_hint_check_list);

                String coin = mContent.optString("coin", "");
                String notify = getActivity().getString(R.string.dist_edit_post_suc);
                // A coin of "" or "0" keeps the plain success text; e.g. a coin of "5" is put into
                // the reward message.
                if(!TextUtils.isEmpty(coin) && !coin.equals("0"))
                    notify = getActivity().getString(R.string.dist_edit_post_suc_reward_coin, coin);

                notifyTV.setText(notify);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skipped during a configuration change and for ENTER_FROM_INCLUDE, whose back button
        // opens the editor instead. Otherwise DistributionActivity is brought forward with
        // CLEAR_TOP and the generalize entry action.
        if(getActivity() != null && !getActivity().isChangingConfigurations() && mContent != null && !mContent.optString("action").equals("ENTER_FROM_INCLUDE")) {
            Intent intent = new Intent(getActivity(), DistributionActivity.class);
            intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_GENERALIZE");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDismiss(dialog);
    }

    public void onEvent(ProductShareBean productShareBean){
        if(productShareBean.isSuccess){

        }
    }

    @Override
    public void onClick(final View v) {
        try {
            if(mContent == null) return;
            if(v == shareBtn){
                ShareActivity
                        .getInstance(getActivity(), getContext());
                String text = mContent.optString("text");
                // An empty text falls back to the stock share sentence.
                if(TextUtils.isEmpty(text)) text = this.getString(R.string.dist_text_edit_share_content);
                ShareActivity
                        .getInstance(getActivity(), getContext())
                        .myShare(mContent.optString("title"),
                                text, mContent.optString("imgUrl"), mContent.optString("url"),true);

                ShareActivity
                        .getInstance(getActivity(), getContext())
                        .setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
                            @Override
                            public void onClick(String index) {
                                // The channel goes out as "&channel=" + index, e.g. "&channel=2".
                                // The share is then reported with orgEid, isQuote and that index,
                                // and failures are only printed.
                                ShareActivity
                                        .getInstance(getActivity(), getContext())
                                        .setShareTargetUrl("&channel=" + index);
                                try {

                                    DistEdit.getInstance(getContext().getApplicationContext()).share(mContent.optString("orgEid"), mContent.optString("isQuote"), index);
                                    DistEdit.getInstance(getContext()).shareFinish(index, mContent.optString("url"), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else if(v == backBtn){

                // Reopens the editor in re-edit mode with eid and g_chan, passing "" for missing
                // values, and finishes the host activity instead of dismissing.
                if(mContent.optString("action").equals("ENTER_FROM_INCLUDE")) {
                    Intent intent = new Intent();
                    String eid = mContent.optString("eid");
                    String chan = mContent.optString("g_chan");
                    intent.setClass(getContext(), DistEditActivity.class);
                    intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                    intent.putExtra("EXTRA_CHAN", TextUtils.isEmpty(chan) ? "" : chan);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT_WITH_INCLUDE");
                    getContext().startActivity(intent);
                    getActivity().finish();
                    return;
                }

                // Dismissing triggers onDismiss, which opens the distribution screen unless a
                // configuration change is under way.
                dismiss();
            }
        } catch (Exception e) {
            // Any failure in a click finishes the host activity.
            getActivity().finish();
        }
    }

    public JSONObject getContent() {
        return mContent;
    }

    public void setContent(JSONObject content) {
        this.mContent = content;
    }
}
