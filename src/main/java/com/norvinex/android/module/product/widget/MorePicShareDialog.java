/*
 * A frameless dialog fragment that inflates its own layout with a share button and a close icon.
 * Tapping share runs the callback registered through setOnShareClickLister, if there is one, and
 * then closes the dialog; the close icon only closes it.
 */
package com.norvinex.android.module.product.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.android.R;

/**
 * 多图分享下的dialog
 */
public class MorePicShareDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Stays null until setOnShareClickLister is called; onClick checks for null, so a share tap
     * with no callback simply dismisses.
     */
    private ShareWeChat mShareWeChat;
    private View mView;
    private TextView shareBtn;
    private ImageView dismissIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container argument is ignored, so the returned view comes only from the layout and
        // this fragment's style.
        mView = View.inflate(getActivity(), R.layout.dist_more_pic_share_dialog,null);
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View view) {
        shareBtn = (TextView) view.findViewById(R.id.shareBtn);
        dismissIV = (ImageView) view.findViewById(R.id.dismissIV);
        shareBtn.setOnClickListener(this);
        dismissIV.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the views stored in initView, which onCreateView runs before
        // any click can arrive.
        if (v == shareBtn) {
            if(mShareWeChat != null){
                mShareWeChat.onClickBtn();
            }
            // Dismissal follows the callback whether or not one was registered, so the callback
            // runs while the dialog is still showing.
            dismiss();
        } else if (v == dismissIV) {
            dismiss();
        }
    }

    public interface ShareWeChat{
        void onClickBtn();
    }

    public void setOnShareClickLister(ShareWeChat shareWeChat){
        mShareWeChat = shareWeChat;
    }



}
