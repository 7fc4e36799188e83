/*
 * Runs the social-share flow through one static instance. getInstance stores the activity and
 * context. Each myShare overload wraps the image as a UMImage and passes it to share, which
 * registers the platform handlers, stores the title, text, image and link in fields, and shows a
 * new ShareDialog. When a channel is clicked, the dialog's listener reads those fields back and
 * reports the channel code. It then either posts platform content through the Umeng controller or
 * handles the share locally with an SMS intent, the clipboard or a QR dialog. Successful shares
 * are announced as a sticky ProductShareBean, so getInstance must be called with the current
 * activity before myShare.
 */
package com.norvinex.android.module.product.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.CommonTools;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.widget.QuickMarkDialog;
import com.norvinex.android.module.product.widget.ShareDialog;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

/**
 * Shared share helper, used through getInstance: each myShare call opens a ShareDialog, shares the
 * given title, text, image and link to the channel picked, and reports the channel to the
 * OnChannelClickLister ("1" WeChat friend, "2" moments, "3" Sina, "4" QZone, "5" QQ, "8" SMS,
 * "9" copy link, "10" QR code, "11" more pictures).
 */
public class ShareActivity extends ApActivity {

    /**
     * Held statically, so it keeps the last Activity and Context passed to getInstance until the
     * next call replaces them.
     */
    private static ShareActivity mInstance = null;

    private Activity mActivity;
    private Context mContext;
    private ShareDialog mShareDialog;
    /**
     * Set only by setOnChannelClickLister and kept across shares, so one listener hears about
     * every later share until it is replaced.
     */
    private OnChannelClickLister mOnChannelClickLister;
    /**
     * Replaced on every share; the SMS click asks this handler whether a messaging client exists.
     */
    private SmsHandler mSmsHandler;
    /**
     * Made in share and used only by the two WeChat clicks, which check that the app is installed
     * and supports the API.
     */
    private IWXAPI api;

    /**
     * Together with the next three fields, this is set by share and read later by the click
     * handlers, so they always hold the content of the latest myShare call.
     */
    private UMImage mShareImage;
    private String mShareTitle;
    private String mShareContent;
    private String mShareTargetUrl;

    /**
     * One social service under a fixed descriptor; each click sets its share media, and shareClick
     * posts through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    // 相关平台应用配置信息
    private String qqAppId = "YOUR_QQ_APP_ID";
    private String qqAppSecret = "YOUR_QQ_APP_SECRET";
    private String weixinAppId = "YOUR_WEIXIN_APP_ID";
    private String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";

    /**
     * 单例模式: the instance is made once, and every call sets the activity and context the next
     * share uses.
     */
    public static synchronized ShareActivity getInstance(Activity activity, Context context) {
        // The method is synchronized, so two first calls cannot create two instances.
        if (null == mInstance) {
            mInstance = new ShareActivity();
        }
        // Overwritten on every call, including the first, so every share uses whichever activity
        // asked last.
        mInstance.mActivity = activity;
        mInstance.mContext = context;
        return mInstance;
    }

    /** Shares with an image from a URL; hasTitle shows the distribution title bar. */
    public void myShare(String title, String content, String imageURL, String targeturl, boolean hasTitle) {
        // wechatOnly defaults to false, so every channel stays visible.
        myShare(title, content, imageURL, targeturl, hasTitle, false);
    }

    /** As above; wechatOnly offers just the two WeChat channels. */
    public void myShare(String title, String content, String imageURL, String targeturl, boolean hasTitle,
                        boolean wechatOnly) {
        // mContext must already be set by getInstance, because the UMImage is built with it here.
        share(title, content, new UMImage(mContext, imageURL), targeturl, hasTitle, wechatOnly);
    }

    /** Shares with an image from the resource res. */
    public void myShare(String title, String content, int res, String url, boolean hasTitle) {
        // Same default as the URL overload: wechatOnly is false.
        myShare(title, content, res, url, hasTitle, false);
    }

    public void myShare(String title, String content, int res, String url, boolean hasTitle, boolean wechatOnly) {
        share(title, content, new UMImage(mContext, res), url, hasTitle, wechatOnly);
    }

    /**
     * The platforms are registered again on each share, because their handlers keep the activity
     * and context of the latest getInstance call.
     */
    private void share(String title, String content, UMImage image, String targetUrl, boolean hasTitle,
                       boolean wechatOnly) {
        // The new handler replaces the previous one, and the SMS click checks this one.
        mSmsHandler = new SmsHandler();
        mSmsHandler.addToSocialSDK();
        new UMQQSsoHandler(mActivity, qqAppId, qqAppSecret).addToSocialSDK();
        new QZoneSsoHandler(mActivity, qqAppId, qqAppSecret).addToSocialSDK();
        // Two WeChat handlers share the same app id: this one serves friend chats, and the one
        // with setToCircle(true) serves moments.
        UMWXHandler wxHandler = new UMWXHandler(mContext, weixinAppId, weixinAppSecret);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, weixinAppId, weixinAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 屏蔽掉“内容正在加载中”
        mController.getConfig().closeToast();
        // Created for each share with the signature check off, which is the false argument.
        api = WXAPIFactory.createWXAPI(mContext, weixinAppId, false);

        // These are stored before the dialog opens because the listener reads the fields, not
        // these arguments, when a channel is clicked.
        mShareTitle = title;
        mShareContent = content;
        mShareImage = image;
        mShareTargetUrl = targetUrl;
        // A new dialog is built each time, and the field keeps only the latest one for
        // dismissDialog.
        mShareDialog = new ShareDialog(mActivity, listener);
        mShareDialog.show();
        // The dialog's views exist once it is shown.
        mShareDialog.DistShareTitleRL.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        // Only the six listed views are hidden; every other view in the dialog keeps its
        // visibility.
        if (wechatOnly) {
            View[] others = {mShareDialog.share_sms, mShareDialog.share_erweima, mShareDialog.share_qqfriends,
                    mShareDialog.share_qqzone, mShareDialog.share_sina, mShareDialog.share_fuzhilj};
            for (View view : others) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** Reports the channel picked to the listener, if one is set. */
    private void onChannel(String channel) {
        // Without a listener the channel code is dropped, and sharing goes on regardless.
        if (null != mOnChannelClickLister) {
            mOnChannelClickLister.onClick(channel);
        }
    }

    private void dismissDialog() {
        // The field is null only before the first share; after that this dismisses the latest
        // dialog.
        if (null != mShareDialog) {
            mShareDialog.dismiss();
        }
    }

    /** Tells subscribers (sticky) that a share went out. */
    private void postShareSuccess() {
        // isSuccess is the only field set, and a sticky post is delivered even to subscribers that
        // register later.
        ProductShareBean productShareBean = new ProductShareBean();
        productShareBean.isSuccess = true;
        EventBus.getDefault().postSticky(productShareBean);
    }

    /**
     * 各分享渠道的点击处理
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {

        @Override
        public void btnShareSINAClick(View v) {
            // The code is reported before the post starts, so the listener learns of the click
            // even if the share later fails.
            onChannel("3");
            // Sina gets the link inside the text, as the SMS body does.
            SinaShareContent sina = new SinaShareContent();
            // No separator is added between text and link: content "abc" and link "xyz" give
            // "abcxyz".
            sina.setShareContent(mShareContent + mShareTargetUrl);
            sina.setShareImage(mShareImage);
            sina.setTargetUrl(mShareTargetUrl);
            mController.setShareMedia(sina);
            // postShare reports its result later through the callback; the dialog closes at once
            // without waiting.
            shareClick(SHARE_MEDIA.SINA);
            dismissDialog();
        }

        @Override
        public void btnShareQQZONEClick(View v) {
            onChannel("4");
            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(mShareContent);
            qzone.setTargetUrl(mShareTargetUrl);
            // QZone and QQ get a title; Sina gets none.
            qzone.setTitle(mShareTitle);
            qzone.setShareImage(mShareImage);
            mController.setShareMedia(qzone);
            shareClick(SHARE_MEDIA.QZONE);
            dismissDialog();
        }

        @Override
        public void btnShareQQClick(View v) {
            onChannel("5");
            QQShareContent qq = new QQShareContent();
            qq.setShareContent(mShareContent);
            qq.setTitle(mShareTitle);
            qq.setTargetUrl(mShareTargetUrl);
            qq.setShareImage(mShareImage);
            mController.setShareMedia(qq);
            shareClick(SHARE_MEDIA.QQ);
            dismissDialog();
        }

        @Override
        public void btnShareWEICHARTClick(View v) {
            // Without WeChat only a toast shows; no channel is reported and the dialog stays.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                // Reported only once WeChat passes the check, so a failed check reports no
                // channel.
                onChannel("1");
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(mShareContent);
                weixinContent.setTitle(mShareTitle);
                weixinContent.setTargetUrl(mShareTargetUrl);
                weixinContent.setShareImage(mShareImage);
                mController.setShareMedia(weixinContent);
                shareClick(SHARE_MEDIA.WEIXIN);
                dismissDialog();
            } else {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_weixin_tip));
            }
        }

        @Override
        public void btnShareWEICHARTCIRCLEClick(View v) {
            // The same check as for friend chats, with the moments-specific toast on failure.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                onChannel("2");
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(mShareContent);
                circleMedia.setTitle(mShareTitle);
                circleMedia.setShareImage(mShareImage);
                circleMedia.setTargetUrl(mShareTargetUrl);
                mController.setShareMedia(circleMedia);
                shareClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismissDialog();
            } else {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_weixin_circle_tip));
            }
        }

        @Override
        public void btnShareSMSClick(View v) {
            // Checks run in order: no SMS client, then no SIM or an empty operator name. Each
            // failure shows a toast and leaves the dialog open.
            if (!mSmsHandler.isClientInstalled()) {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_sms_tip));
            } else if (CommonTools.isSimAbsent(mContext) || "".equals(CommonTools.getOperatorName(mContext))) {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_sim_tip));
            } else {
                onChannel("8");
                // The empty smsto: recipient leaves the choice of recipient to the messaging app.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", mShareContent + mShareTargetUrl);
                mContext.startActivity(sendIntent);
                // Success is posted as soon as the composer starts; whether a message is actually
                // sent is not known here.
                postShareSuccess();
                dismissDialog();
            }
        }

        @Override
        public void btnShareERWEMAClick(View v) {
            // The share dialog closes first; channel "10" and success are reported only when the
            // QR dialog is dismissed.
            dismissDialog();
            // QuickMarkDialog draws the QR code of the link itself.
            QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            bundle.putString("shareTargetUrl", mShareTargetUrl);
            quickMarkDialog.setArguments(bundle);
            quickMarkDialog.setOnDissmissLister(new QuickMarkDialog.OnDissmissLister() {
                @Override
                public void onDialogDismiss() {
                    onChannel("10");
                    postShareSuccess();
                }
            });
            // mActivity must be a FragmentActivity, or this cast throws ClassCastException.
            quickMarkDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "quickMarkDialog");
        }

        @Override
        public void btnShareFUZHILJClick(View v) {
            onChannel("9");
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the link is copied, trimmed of surrounding whitespace; success is posted right
            // away.
            cmb.setText(mShareTargetUrl.trim());
            ApToast.showShort(mContext, mContext.getString(R.string.success_copy_link));
            postShareSuccess();
            dismissDialog();
        }

        @Override
        public void btnShareMorePic(View v) {
            // Only reports "11" and closes the dialog; acting on it is left to the listener.
            onChannel("11");
            dismissDialog();
        }
    };

    /**
     * 直接分享到指定平台: only eCode 200 counts as success.
     */
    private void shareClick(SHARE_MEDIA share) {
        // onStart does nothing; the whole outcome is decided in onComplete from the status code.
        mController.postShare(mContext, share, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Any status other than 200 shows the failure toast and posts nothing.
                if (eCode == 200) {
                    ApToast.showShort(mContext, mContext.getString(R.string.share_success));
                    postShareSuccess();
                } else {
                    ApToast.showShort(mContext, mActivity.getString(R.string.share_fail));
                }
            }
        });
    }

    /**
     * 在分享的url后追加内容: appends to the link of the share opened last.
     */
    public void setShareTargetUrl(String url) {
        // Appends rather than replaces: with link "a", calling this with "b" makes the next click
        // share "ab".
        mShareTargetUrl += url;
    }

    /**
     * Stored on the shared instance, so it also applies to shares opened later by other screens.
     */
    public void setOnChannelClickLister(OnChannelClickLister onChannelClickLister) {
        this.mOnChannelClickLister = onChannelClickLister;
    }

    /**
     * 点击事件的观察者: told the channel picked (see the class comment).
     */
    public interface OnChannelClickLister {
        void onClick(String channel);
    }
}
