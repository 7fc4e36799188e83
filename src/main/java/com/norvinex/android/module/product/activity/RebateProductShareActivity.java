/*
 * Shows a dialog of share channels for a product or rebate link and carries out the channel the
 * user picks. One of the three entry methods registers the SMS, QQ, QZone, WeChat and Sina
 * handlers, stores the title, text, image and target URL in fields, and shows
 * RebateProductShareDialog wired to the shared listener. Each listener callback reports a channel
 * code to the optional OnChannelClickLister, then either hands platform content to the social SDK
 * through shareClick or acts locally by opening the SMS composer, copying to the clipboard or
 * showing a QR dialog. Success is announced by posting a sticky ProductShareBean with isSuccess
 * set to true on EventBus. Callers get the object through getInstance, which keeps one static
 * instance and rebinds its activity and context on each call.
 */
package com.norvinex.android.module.product.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.CommonTools;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.widget.QuickMarkDialog;
import com.norvinex.android.module.product.widget.RebateProductShareDialog;
import com.norvinex.android.module.zxing.encoding.EncodingHandler;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class RebateProductShareActivity extends ApActivity {

    /**
     * Recreated by every entry method; the callbacks null-check it before dismissing.
     */
    private RebateProductShareDialog mShareDialog;
    /**
     * Optional observer of channel codes; each callback checks it for null before reporting.
     */
    private OnChannelClickLister mOnChannelClickLister;

    /**
     * Bound, along with mActivity, by setActivity on every getInstance call; toasts, SDK handlers,
     * intents and the clipboard all go through these two fields.
     */
    private Context mContext;
    private Activity mActivity;
    private int height;

    /**
     * Replaced on every addSMS call; btnShareSMSClick asks it whether an SMS client is installed.
     */
    private SmsHandler mSmsHandler;
    private WeiXinShareContent mWeiXinShareContent;

    private CircleShareContent mCircleShareContent;

    private QZoneShareContent mQZoneShareContent;

    private UMQQSsoHandler mQqSsoHandler;

    private UMWXHandler mWxHandler;

    private QQShareContent mQqShareContent;

    private SinaShareContent mSinaShareContent;

    private String mIntroduceUrl;

    /**
     * Built from an image URL or from a drawable resource id, depending on which entry method ran
     * last.
     */
    private UMImage mShareImage;

    private String mShareTitle;

    private String mShareContent;

    private String mShareUrl;

    /**
     * Read by every channel: appended to the text for Sina and SMS, used as the QR payload and
     * copied to the clipboard.
     */
    private String mShareTargetUrl;
    /**
     * Shared instance handed out by getInstance; whichever caller called it most recently owns the
     * bound activity and context.
     */
    private static RebateProductShareActivity mInstance = null;

    /**
     * Half the side of the square cleared in the middle of the code drawn by createCode; with 100,
     * only pixels strictly inside halfW-100 and halfW+100 fall in it, so the window is 199 pixels
     * wide.
     */
    private static final int IMAGE_HALFWIDTH = 100;// 宽度值，影响中间图片大小

    /**
     * Each channel sets its share media on this service and then posts through it; its config also
     * holds the Sina SSO handler that onActivityResult looks up.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    // 相关平台应用配置信息
    private String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * The QQ id and this secret go, as appId and appKey, to both the QQ and the QZone handler.
     */
    private String qqAppSecret = "YOUR_QQ_APP_SECRET";
    /**
     * Used by both WeChat handlers and by createWXAPI in every entry method.
     */
    private String weixinAppId = "YOUR_WEIXIN_APP_ID";

    private String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
    private String renrenAppId = "YOUR_RENREN_APP_ID";

    private String renrenAppKey = "YOUR_RENREN_APP_KEY";

    private String renrenSecret = "YOUR_RENREN_SECRET";

    /**
     * Recreated by each entry method; the two WeChat callbacks dereference it, so an entry method
     * must have run before they fire.
     */
    private IWXAPI api;

    private String sinaAppId = "YOUR_SINA_APP_ID";

    private String sinaAppSecret = "YOUR_SINA_APP_SECRET";
    private Bitmap mBp;
    /**
     * Set by the QR callback; if encoding throws, it keeps whatever value it held before.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        // 1.添加短信平台
        addSMS();
        // Registers the same platforms that each entry method registers again before showing the
        // dialog.
        addQQQZonePlatform();
        addWXPlatform();
        addSinaSso();
        // Suppresses the SDK's "content loading" toast.
        mController.getConfig().closeToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 单例模式
     */
    public static synchronized RebateProductShareActivity getInstance(Activity activity,
            Context context) {
        // The class-level lock from synchronized keeps two threads from both seeing null and
        // creating separate instances.
        if (null == mInstance) {
            mInstance = new RebateProductShareActivity();
        }
        // Rebinding on every call means later callbacks use the newest caller's activity and
        // context, not the one that first created the instance.
        mInstance.setActivity(activity, context);
        return mInstance;
    }

    /**
     * 设置全局都要使用的大对象
     */
    private void setActivity(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    // 3.添加短信
    private void addSMS() {
        // A fresh handler on each call, so the installed-client check always uses the most recent
        // registration.
        mSmsHandler = new SmsHandler();
        mSmsHandler.addToSocialSDK();

    }

    // 4.添加QZONE,QQ
    private void addQQQZonePlatform() {
        // QQ and QZone share one id and key pair.
        String appId = qqAppId;
        String appKey = qqAppSecret;
        // 添加QQ支持
        mQqSsoHandler = new UMQQSsoHandler(mActivity, appId, appKey);
        mQqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    // 5.添加微信平台
    private void addWXPlatform() {
        mWxHandler = new UMWXHandler(mContext, weixinAppId, weixinAppSecret);
        // 关闭压缩提示
        mWxHandler.showCompressToast(false);
        mWxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, weixinAppId, weixinAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    // 7.添加新浪SSO授权
    private void addSinaSso() {
        // Stored on mController's config, where onActivityResult finds it by request code when the
        // Sina login returns.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * 我的分享
     * 
     * @param content
     * @param targeturl
     */
    public void myShare(String title, String content, String imageURL, String targeturl,
            boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
        // 1.添加短信平台
        addSMS();

        // 4.添加QZONE,QQ
        addQQQZonePlatform();

        // 5.添加微信平台
        addWXPlatform();

        // 7.添加新浪SSO授权
        addSinaSso();

        // 屏蔽掉“内容正在加载中”
        mController.getConfig().closeToast();
        // The third argument of createWXAPI is the signature-check flag, here turned off; the
        // WeChat callbacks use this object to test whether WeChat is installed and supports the
        // API.
        api = WXAPIFactory.createWXAPI(mContext, weixinAppId, false);
        // The listener callbacks read these four fields later, when the user taps a channel, so
        // they must be set before the dialog is shown.
        mShareTitle = title;
        mShareContent = content;
        // The image is loaded from the given URL rather than from a bundled resource.
        mShareImage = new UMImage(mContext, imageURL);
        mShareTargetUrl = targeturl;
        // Commission, selling point and descword go only to the dialog; the channels share just
        // the title, text, image and target URL.
        mShareDialog = new RebateProductShareDialog(mActivity, listener, productCommision,
                sellingpoint, descword);
        mShareDialog.show();

    }

    /**
     * 优惠推广分享
     * 
     * @param url
     */
    public void rebateProductShare(String title, String content, int res,
            String url, boolean hasTitle, String productCommision, String sellingPoint, String descword) {
        // 1.添加短信平台
        addSMS();

        // 3.添加QZONE,QQ
        addQQQZonePlatform();

        // 4.添加微信平台
        addWXPlatform();

        // 5.添加新浪SSO授权
        addSinaSso();

        // 屏蔽掉“内容正在加载中”
        mController.getConfig().closeToast();
        api = WXAPIFactory.createWXAPI(mContext, weixinAppId, false);
        mShareTitle = title;
        mShareContent = content;
        // Unlike the first myShare, the image comes from a drawable resource id.
        mShareImage = new UMImage(mContext, res);
        mShareTargetUrl = url;
        mShareDialog = new RebateProductShareDialog(mActivity, listener, productCommision, sellingPoint, descword);
        mShareDialog.show();

    }

    /**
     * 我的分享
     * 
     * @param url
     */
    public void myShare(String title, String content, int res, String url, boolean hasTitle,
            String productCommision,String sellingPoint,
            String descword) {
        // 1.添加短信平台
        addSMS();

        // 3.添加QZONE,QQ
        addQQQZonePlatform();

        // 4.添加微信平台
        addWXPlatform();

        // 5.添加新浪SSO授权
        addSinaSso();

        // 屏蔽掉“内容正在加载中”
        mController.getConfig().closeToast();
        // Same steps as rebateProductShare; Java picks this overload over the first myShare
        // because the third argument is an int resource id rather than a String URL.
        api = WXAPIFactory.createWXAPI(mContext, weixinAppId, false);
        mShareTitle = title;
        mShareContent = content;
        mShareImage = new UMImage(mContext, res);
        mShareTargetUrl = url;
        mShareDialog = new RebateProductShareDialog(mActivity, listener, productCommision, sellingPoint, descword);
        mShareDialog.show();
    }

    /**
     * 各分享渠道的点击处理
     * */
    RebateProductShareDialog.OnShareClickListener listener = new RebateProductShareDialog.OnShareClickListener() {

        // 新浪微博分享
        @Override
        public void btnShareSINAClick() {
            // The code is reported before anything is posted, so a report does not mean the share
            // succeeded; codes follow the table in OnChannelClickLister.
            if (null != mOnChannelClickLister) {
                mOnChannelClickLister.onClick("3");
            }
            mSinaShareContent = new SinaShareContent();
            // Text and URL are joined with no separator: content "Deal " and URL "x/1" give "Deal
            // x/1".
            mSinaShareContent.setShareContent(mShareContent + mShareTargetUrl);
            mSinaShareContent.setShareImage(mShareImage);
            mSinaShareContent.setTargetUrl(mShareTargetUrl);
            // The media must be set before shareClick, because postShare sends whatever media the
            // controller currently holds.
            mController.setShareMedia(mSinaShareContent);
            shareClick(SHARE_MEDIA.SINA);
            // The dialog closes as soon as the post starts; the result shows up later as a toast
            // from shareClick's callback.
            if (null != mShareDialog) {
                mShareDialog.dismiss();
            }
            ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_SinaWeibo");
        }

        // Qzone分享
        @Override
        public void btnShareQQZONEClick() {
            if (null != mOnChannelClickLister) {
                mOnChannelClickLister.onClick("4");
            }
            // Built fresh on each tap, so it always carries the fields of the latest entry method.
            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(mShareContent);
            qzone.setTargetUrl(mShareTargetUrl);
            qzone.setTitle(mShareTitle);
            qzone.setShareImage(mShareImage);
            mController.setShareMedia(qzone);
            shareClick(SHARE_MEDIA.QZONE);
            if (null != mShareDialog) {
                mShareDialog.dismiss();
            }
            ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_QQZone");
        }

        // QQ分享
        @Override
        public void btnShareQQClick() {
            if (null != mOnChannelClickLister) {
                mOnChannelClickLister.onClick("5");
            }
            // 设置QQ分享的默认内容
            mQqShareContent = new QQShareContent();
            mQqShareContent.setShareContent(mShareContent);
            mQqShareContent.setTitle(mShareTitle);
            mQqShareContent.setTargetUrl(mShareTargetUrl);
            mQqShareContent.setShareImage(mShareImage);
            mController.setShareMedia(mQqShareContent);
            shareClick(SHARE_MEDIA.QQ);
            if (null != mShareDialog) {
                mShareDialog.dismiss();
            }
            ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_QQFriend");
        }

        // 微信分享好友
        @Override
        public void btnShareWEICHARTClick() {
            // WeChat must be both installed and API-capable; otherwise only a toast appears, no
            // channel is reported and the dialog stays open.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                if (null != mOnChannelClickLister) {
                    mOnChannelClickLister.onClick("1");
                }
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                // 设置微信好友分享内容
                weixinContent.setShareContent(mShareContent);
                // 设置微信好友分享title
                weixinContent.setTitle(mShareTitle);
                weixinContent.setTargetUrl(mShareTargetUrl);
                weixinContent.setShareImage(mShareImage);
                mController.setShareMedia(weixinContent);

                shareClick(SHARE_MEDIA.WEIXIN);
                if (null != mShareDialog) {
                    mShareDialog.dismiss();
                }
                ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_WechatFriend");
            } else {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_weixin_tip));
            }
        }

        // 微信分享朋友圈
        @Override
        public void btnShareWEICHARTCIRCLEClick() {
            // Same installed-and-supported gate as the friend share, with a Moments-specific toast
            // on failure.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                if (null != mOnChannelClickLister) {
                    mOnChannelClickLister.onClick("2");
                }
                CircleShareContent circleMedia = new CircleShareContent();
                // 设置朋友圈分享内容
                circleMedia.setShareContent(mShareContent);
                // 设置朋友圈title
                circleMedia.setTitle(mShareTitle);
                circleMedia.setShareImage(mShareImage);
                circleMedia.setTargetUrl(mShareTargetUrl);
                mController.setShareMedia(circleMedia);
                shareClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                if (null != mShareDialog) {
                    mShareDialog.dismiss();
                }
                ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_WechatFriendSquare");
            } else {
                ApToast.showShort(mContext,
                        mActivity.getString(R.string.share_no_weixin_circle_tip));
            }
        }

        // 短信分享
        @Override
        public void btnShareSMSClick() {
            // Checks run in order: first for a missing SMS client, then for no usable SIM
            // (isSimAbsent returning true, or getOperatorName returning an empty string). The composer
            // opens only when neither applies.
            if (!mSmsHandler.isClientInstalled()) {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_sms_tip));
            } else if (CommonTools.isSimAbsent(mContext)
                    || "".equals(CommonTools.getOperatorName(mContext))) {
                ApToast.showShort(mContext, mActivity.getString(R.string.share_no_sim_tip));
            } else {
                if (null != mOnChannelClickLister) {
                    mOnChannelClickLister.onClick("8");
                }
                // The "smsto:" URI has no number, so the composer opens with no recipient and
                // takes its body from the sms_body extra.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", mShareContent + mShareTargetUrl);
                mContext.startActivity(sendIntent);
                // Success is posted as soon as the composer opens, not when a message is actually
                // sent; because it is sticky, subscribers that register later still receive it.
                ProductShareBean productShareBean = new ProductShareBean();
                productShareBean.isSuccess = true;
                EventBus.getDefault().postSticky(productShareBean);
                if (null != mShareDialog) {
                    mShareDialog.dismiss();
                }
                ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_SMS");
            }
        }

        // 二维码分享
        @Override
        public void btnShareERWEMAClick() {
            // The share dialog is closed before the QR dialog opens, so the two never show at
            // once.
            if (null != mShareDialog) {
                mShareDialog.dismiss();
            }

            // 绘制二维码
            try {
                // Encodes the target URL at size 350; on WriterException only a stack trace is
                // printed and the flow goes on, since the dialog receives the URL and not this
                // bitmap.
                qrCodeBitmap = EncodingHandler.createQRCode(mShareTargetUrl, 350);
            } catch (WriterException e) {

                e.printStackTrace();
            }
            QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            // QuickMarkDialog reads the URL back from its arguments under this key.
            bundle.putString("shareTargetUrl", mShareTargetUrl);
            quickMarkDialog.setArguments(bundle);
            // 监听dialog消失的事件。
            quickMarkDialog.setOnDissmissLister(new QuickMarkDialog.OnDissmissLister() {
                @Override
                public void onDialogDismiss() {
                    // Unlike the other channels, code "10" and the success event are sent only
                    // when the QR dialog is dismissed, not when it opens.
                    if (null != mOnChannelClickLister) {

                        mOnChannelClickLister.onClick("10");
                    }
                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);

                }
            });

            // The bound activity must be a FragmentActivity for this cast and the support fragment
            // manager to work.
            quickMarkDialog
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                            "quickMarkDialog");

            ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_QRCode");
        }

        public Bitmap createCode(
                String str, Bitmap mbitmap,
                BarcodeFormat format) throws WriterException {

            // 首先处理一个内置图片缩放成我们所要的大小
            Matrix m = new Matrix();
            // Scale factors map the source to 200 by 200; a 50-pixel-wide source gives sx 4.0.
            float sx = 200f / mbitmap.getWidth();
            float sy = 200f / mbitmap.getHeight();
            m.setScale(sx, sy);// 设置缩放比例

            Bitmap bitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(),
                    mbitmap.getHeight(), m, false);

            // 交给MultiFormatWriter生成二维码矩阵
            MultiFormatWriter writer = new MultiFormatWriter();
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置字符集编码类型
            // Encodes at 400 by 400 with a UTF-8 character set hint, so width and height read back
            // below are what the pixel loop walks.
            BitMatrix matrix = writer.encode(str, format, 400, 400, hst);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            /**
             * 对获取的BitMatrix进行像素画
             * 绘制自定义的图片
             */
            int halfW = width / 2;
            int halfH = height / 2;
            // New int arrays start at 0, which is fully transparent in ARGB_8888, so light modules
            // stay transparent and only dark ones are set to opaque black.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 中间留200*200的空间
                    if (x > halfW - IMAGE_HALFWIDTH
                            && x < halfW + IMAGE_HALFWIDTH
                            && y > halfH - IMAGE_HALFWIDTH
                            && y < halfH + IMAGE_HALFWIDTH) {
                        // Shifts into the scaled 200 by 200 image: with width 400, halfW is 200,
                        // so x 101 reads column 1 and x 299 reads column 199, meaning column 0 and
                        // row 0 of the image are never drawn.
                        pixels[y * width + x] = bitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y
                                - halfH + IMAGE_HALFWIDTH);
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        }
                    }

                }
            }
            // setPixels uses width as the stride because the array is filled row by row as y *
            // width + x.
            Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap1;
        }

        // 复制链接
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void btnShareFUZHILJClick() {
            if (null != mOnChannelClickLister) {
                mOnChannelClickLister.onClick("9");
            }
            // android.content.ClipboardManager needs API 11, hence the HONEYCOMB target.
            ClipboardManager cmb = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // trim drops leading and trailing whitespace before the URL reaches the clipboard.
            cmb.setText(mShareTargetUrl.trim()); //将内容放入粘贴管理器
            ApToast.showShort(mContext, mContext.getString(R.string.success_copy_link));
            // Copying counts as success at once, with the same sticky event as the other local
            // channels.
            ProductShareBean productShareBean = new ProductShareBean();
            productShareBean.isSuccess = true;
            EventBus.getDefault().postSticky(productShareBean);
            if (null != mShareDialog) {
                mShareDialog.dismiss();
            }
            ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_Share_CopyLink");

        }

        @Override
        public void btnShareMorePic() {
            // Reports code "11", closes the dialog and logs; nothing is shared from here.
            if (mOnChannelClickLister != null) {
                mOnChannelClickLister.onClick("11");
            }
            if (mShareDialog != null) {
                mShareDialog.dismiss();
            }
            ApStatisticalUtil.i().onEvent(mContext,"Event_Rebate_Share_MultiShare ");
        }
    };

    /**
     * 直接分享到指定平台，分享结果在回调中提示并通知
     */
    private void shareClick(SHARE_MEDIA share) {
        // Posts the media most recently set on mController to the given platform.
        mController.postShare(mContext, share, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only eCode 200 counts as success and posts the sticky event; any other code
                // shows the failure toast and posts nothing.
                if (eCode == 200) {
                    ApToast.showShort(mContext, mContext.getString(R.string.share_success));
                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);
                } else {
                    ApToast.showShort(mContext, mActivity.getString(R.string.share_fail));
                }

            }
        });
    }

    /**
     * 在分享的url后追加内容
     * */
    public void setShareTargetUrl(String url) {
        // Appends rather than replaces: "a/b" followed by setShareTargetUrl("?c=1") gives
        // "a/b?c=1"; since entry methods overwrite the field, call this after an entry method and
        // before the user picks a channel.
        mShareTargetUrl += url;
    }

    /**
     * Null is allowed, since every callback checks before reporting.
     */
    public void setOnChannelClickLister(OnChannelClickLister mOnChannelClickLister) {
        this.mOnChannelClickLister = mOnChannelClickLister;
    }

    /**
     * 点击事件的观察者
     */
    public interface OnChannelClickLister {
        /**
         * 返回被点击的渠道。
         * "1"表示微信分享朋友
         * "2"表示微信分享朋友圈
         * "3"表示新浪分享
         * "4"表示QQ空间分享
         * "5"表示QQ分享
         * "8"表示短信分享
         * "9"复制链接
         * "10"二维码分享
         * "11"更多图片分享
         */
        void onClick(String channel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the base activity handle the result before the SSO check runs.
        super.onActivityResult(requestCode, resultCode, data);

        /** SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // getSsoHandler returns null for request codes that belong to no registered SSO handler,
        // so ordinary activity results skip the callback.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
