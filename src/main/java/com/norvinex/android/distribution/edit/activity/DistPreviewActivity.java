/*
 * Shows a web preview of a distribution article and publishes it, handing off either to the edit
 * screen or to a share dialog. The action string from the intent decides the title bar and where
 * the in-memory block list mEditList comes from: PreviewManager for ACTION_ values, a server
 * detail fetch otherwise. It also decides which op and eid values are sent when publishing.
 * Publishing is an event chain: the share button validates the list, images without a url are
 * uploaded one per DistUploadImage event until all have one, then addEssay posts and the
 * DistAddEssay event opens ShareDialog. All results arrive as EventBus events, which are received
 * only while the activity is registered between onResume and onPause.
 */
package com.norvinex.android.distribution.edit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.CameraUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApWebView;
import com.norvinex.android.distribution.edit.manager.EditManager;
import com.norvinex.android.distribution.edit.manager.PreviewManager;
import com.norvinex.android.distribution.edit.widget.ShareDialog;
import com.norvinex.lib.base.utils.CookiesUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.bean.DistAddEssay;
import com.norvinex.lib.distribution.edit.bean.DistEssayInfo;
import com.norvinex.lib.distribution.edit.bean.DistUploadImage;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：分销预览
 */
public class DistPreviewActivity extends ApActivity{
    private static final String TAG = DistPreviewActivity.class.getSimpleName();

    /**
     * ACTION_ values make initTitle show the edit preview with the list from PreviewManager; any
     * other non-empty action loads the article detail from the server instead.
     */
    public static final String ACTION_NEW="ACTION_NEW";//新建
    public static final String ACTION_INCLUDE="ACTION_INCLUDE";//创作
    public static final String ACTION_DRAFT="ACTION_DRAFT";//草稿箱
    public static final String ACTION_REEDIT="ACTION_REEDIT";//再编辑

    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_EID = "EXTRA_EID";
    public static final String EXTRA_ISOWNER = "EXTRA_ISOWNER";//是否是文章的所有人
    public static final String EXTRA_CAN_QUOTE = "EXTRA_CAN_QUOTE";
    public static final String EXTRA_DID="EXTRA_DID";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_CHAN = "EXTRA_CHAN";
    public static final String EXTRA_COMMISSION = "EXTRA_COMMISSION";
    public static final String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * ENTER_FROM_ values fall into the detail branch of initTitle; ENTER_FROM_INCLUDE and
     * ENTER_FROM_REEDIT also get their own labels, commission line and button handling.
     */
    public static final String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";//从“创作”进入
    public static final String ENTER_FROM_EDIT="ENTER_FROM_EDIT";//新建
    public static final String ENTER_FROM_REEDIT="ENTER_FROM_REEDIT";//再编辑
    public static final String ENTER_FROM_RRAFT="ENTER_FROM_RRAFT";//草稿箱
    public static final String ENTER_FROM_REEDIT_FROM_FIND="ENTER_FROM_REEDIT_FROM_FIND";//从首页进入再编辑

    /**
     * Passed to EditManager.getList when building the publish payload, while the hand-offs to
     * DistEditActivity pass false.
     */
    private static final boolean IS_HTML = true;//内容是否是html

    private TextView titleTV;
    private TextView commissionTV;
    private View backBtn;
    private TextView shareBtn;
    private TextView rightBtn;
    private ApWebView previewWV;
    private CheckBox checkBtn;
    private ShareDialog shareDialog;
    private String mUrl;
    private String mAction;
    private String mEid;
    private String mDid;
    private String mChan;
    private boolean isOwner = false;
    /**
     * Index 0 holds the head object (title, imgUrl, eid and similar keys); later entries are
     * content blocks, where type "2" marks an image with a local imgUri and, once uploaded, an
     * imgUrl. Upload order numbers are indexes into this list.
     */
    private List<JSONObject> mEditList;//分销文章列表
    /**
     * Summary text sent to the share dialog under "text"; taken from the intent, then replaced
     * when the server detail arrives.
     */
    private String text;
    private String mCanQuote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_preview_activity);
        // Starts empty; initTitle replaces it for ACTION_ values and the detail event fills it
        // otherwise, so until then both buttons see an empty list.
        mEditList = new ArrayList<>();
        mAction = getIntent().getStringExtra(EXTRA_ACTION);
        mChan = getIntent().getStringExtra(EXTRA_CHAN);
        mEid = getIntent().getStringExtra(EXTRA_EID);
        mDid=getIntent().getStringExtra(EXTRA_DID);
        isOwner = getIntent().getBooleanExtra(EXTRA_ISOWNER, false);
        text=getIntent().getStringExtra(EXTRA_TEXT);
        initView();
    }

    /**
     * Appends the head, then each array element in order, without clearing the list first. A parse
     * failure stops at that point, so a bad content string leaves only the head and any elements
     * already added.
     */
    private void buildDetail(String head, String content) {//拼数据
        try {
            mEditList.add(new JSONObject(head));
            JSONArray list = new JSONArray(content);
            for (int i = 0; i < list.length(); i++) {
                mEditList.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        checkBtn = (CheckBox) findViewById(R.id.checkBtn);
        boolean isQuote = PreviewManager.i(mContext).isQuote();
        // Drafts always start with the box unchecked, whatever PreviewManager holds; canQuote
        // later turns checked into "0" and unchecked into "1".
        if (!TextUtils.isEmpty(mAction) && ACTION_DRAFT.equals(mAction)) {
            isQuote = false;
        }
        checkBtn.setChecked(isQuote);
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再编辑
                if (ENTER_FROM_REEDIT.equals(mAction)) {
                    // Re-edit does not publish here: it hands head and content to
                    // DistEditActivity, and does nothing while the list is still empty.
                    if (mEditList.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DistEditActivity.class);
                        intent.putExtra("EXTRA_HEAD", mEditList.get(0).toString());
                        intent.putExtra("EXTRA_CONTENT", EditManager.getList(false, mEditList));
                        intent.putExtra(EXTRA_EID, TextUtils.isEmpty(mEid) ? "" : mEid);
                        intent.putExtra(EXTRA_CHAN, TextUtils.isEmpty(mChan) ? "" : mChan);
                        intent.putExtra(EXTRA_ACTION, ENTER_FROM_REEDIT);
                        mContext.startActivity(intent);
                    }
                } else {
                    // A tap is ignored while isShow() returns true; show() is called below before
                    // the upload chain begins.
                    if (isShow()) {
                        return;
                    }
                    // judge returns "1" when the list may be published; any other string is shown
                    // to the user as a toast.
                    String result = EditManager.judge(mContext, mEditList);
                    if (result.equals("1")) {
                        ApStatisticalUtil.i().onEvent(DistPreviewActivity.this, "Event_Rebate_DocumentDetail_Quote");
                        // The progress dialog appears before uploads start; addEssay runs here
                        // only if every image already has a url, otherwise the upload events
                        // continue the chain.
                        show(getString(R.string.common_progress_title));
                        boolean isFinish = checkImgUrl();
                        //如果图片都有url
                        if (isFinish) {
                            addEssay();
                        }
                    } else {
                        ApToast.showLong(mContext, result);
                    }
                }
            }
        });
        initTitle();
        initWebView();
    }

    private void initWebView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without an EXTRA_URL the preview page is addressed by the article id, e.g. eid 42 gives
        // the preview url with ?t_id=E_42&head=no&rs=no&com=yes.
        if (TextUtils.isEmpty(url)) {
            url = Http.DIST_EDIT_PREVIEW_URL + "?t_id=E_" + mEid + "&head=no&rs=no&com=yes";
            if (!TextUtils.isEmpty(mAction) && mAction.equals(ENTER_FROM_INCLUDE)) {
                url = Http.DIST_EDIT_PREVIEW_URL + "?t_id=E_" + mEid + "&head=no&rs=no&com=yes";
            }
        }
        previewWV = (ApWebView) findViewById(R.id.previewWV);
        previewWV.getSettings().setJavaScriptEnabled(true);
        // Cookies are synced before loadUrl so the first page request carries them.
        CookiesUtil.syncCookies(this);
        previewWV.loadUrl(url);
    }

    private void initTitle() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        backBtn = findViewById(R.id.backBtn);
        rightBtn = (TextView) findViewById(R.id.rightTV);
        shareBtn = (TextView) findViewById(R.id.shareBtn);
        commissionTV= (TextView) findViewById(R.id.commissionTV);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (TextUtils.isEmpty(mAction)) {
            rightBtn.setVisibility(View.GONE);
        } else if (mAction.equals(ACTION_NEW) || mAction.equals(ACTION_INCLUDE) || mAction.equals(ACTION_DRAFT) || mAction.equals(ACTION_REEDIT)) {//新建&创作
            titleTV.setText(R.string.dist_edit_preview);
            findViewById(R.id.shareView).setVisibility(View.VISIBLE);
            // Replaces the empty list created in onCreate with the one PreviewManager holds.
            mEditList = PreviewManager.i(mContext).getEditList();
            checkBtn.setText(R.string.dist_edit_private_publishing);
        } else {//原文详情(属于分享过的文章)
            if (!TextUtils.isEmpty(mEid)) {
                //获取分享原文分销详情
                DistEdit.getInstance(getApplicationContext()).getDetail(mEid);
                show(getString(R.string.common_progress_title));
            }
            titleTV.setText(R.string.dist_text_edit_detail);
            if (mAction.equals(ENTER_FROM_INCLUDE)) {
                rightBtn.setVisibility(View.GONE);
                rightBtn.setText(R.string.dist_edit_want_quote);
                shareBtn.setText(R.string.dist_edit_want_quote);
                checkBtn.setVisibility(View.GONE);
                setCommission();

            } else if (mAction.equals(ENTER_FROM_REEDIT)) {
                // The right button stays hidden in both branches, yet its listener below is still
                // set; the share button carries the visible label.
                rightBtn.setVisibility(View.GONE);
               rightBtn.setText(R.string.dist_edit_want_mdf);
                shareBtn.setText(R.string.dist_edit_want_mdf);
                checkBtn.setVisibility(View.GONE);
                setCommission();
            }
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than two entries means a head plus at least two content blocks; with fewer,
                // only a toast is shown.
                if (mEditList.size() > 2) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DistEditActivity.class);
                    intent.putExtra("EXTRA_HEAD", mEditList.get(0).toString());
                    intent.putExtra("EXTRA_CONTENT", EditManager.getList(false, mEditList));
                    String eid = mEid;
                    String chan = mChan;
                    intent.putExtra(EXTRA_EID, TextUtils.isEmpty(eid) ? "" : eid);
                    intent.putExtra(EXTRA_CHAN, TextUtils.isEmpty(chan) ? "" : chan);
                    // Only the two ENTER_FROM_ actions are forwarded; for any other action
                    // EXTRA_ACTION is left unset.
                    if (mAction.equals(ENTER_FROM_INCLUDE)) {
                        intent.putExtra(EXTRA_ACTION, ENTER_FROM_INCLUDE);
                    } else if (mAction.equals(ENTER_FROM_REEDIT)) {
                        intent.putExtra(EXTRA_ACTION, ENTER_FROM_REEDIT);
                    }
                    startActivity(intent);
                } else {
                    ApToast.showShort(mContext, R.string.dist_edit_please_later);
                }
            }
        });
    }
    public void setCommission(){//设置佣金
        // Nothing changes unless the extra exists. An empty commission still makes the view
        // visible but with empty text, while a value is shown as a gray label followed by
        // MatchUtil.transPrice of it; any exception leaves the view as it was.
        boolean hasCommission=getIntent().hasExtra(EXTRA_COMMISSION);
        try {
            if (hasCommission) {
                String commission=getIntent().getStringExtra(EXTRA_COMMISSION);
                commission=TextUtils.isEmpty(commission)?"":"<font color='#666666'>"+getString(R.string.every_commission1_prospect)+"</font>"+MatchUtil.transPrice(commission);
                commissionTV.setText(Html.fromHtml(commission));
                commissionTV.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onEvent(DistEssayInfo bean){
        // The progress dialog is closed whether or not the fetch succeeded; on a non-zero error
        // code the list stays as it was.
        dismiss();
        if(bean.errCode==0){
            try {
                // title_img is stored under both imgUrl and title_img, because addEssay reads
                // imgUrl from the head.
                JSONObject object = new JSONObject();
                object.put("title",bean.obj.title);
                object.put("imgUrl",bean.obj.title_img);
                object.put("title_img",bean.obj.title_img);
                object.put("can_quote",bean.obj.can_quote);
                object.put("read_count",bean.obj.read_count);
                object.put("sell_count",bean.obj.sell_count);
                object.put("org_eid",bean.obj.org_eid);
                object.put("eid",bean.obj.eid);
                object.put("isoriginal",bean.obj.isoriginal);
                object.put("commission",bean.obj.commission);
                object.put("createtime",bean.obj.createtime);
                buildDetail(object.toString(),bean.obj.content);
                text= EditManager.getContent(bean.obj.content,50);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 遍历list判断图片是否都有url，遇到第一张没有url的图片时开始上传
     *
     * @return
     */
    public boolean checkImgUrl() {
        // Stops at the first type "2" block with no imgUrl and uploads it with its list index as
        // order number, so one upload is in flight at a time. Example: for [head, text, image with
        // url, image without url] it uploads index 3 and returns false; true comes back only when
        // no image lacks a url. If reading or encoding the file throws, the toast and dismiss end
        // the chain, and the false result still keeps addEssay from running.
        boolean isFinish = true;
        for (int i = 0; i < mEditList.size(); i++) {
            JSONObject bean = mEditList.get(i);
            if (bean.optString("type").equals("2")) {
                if (TextUtils.isEmpty(bean.optString("imgUrl"))) {
                    try {
                        LogUtil.e(TAG, "position = " + i + " start upload");
                        //如果没有url
                        Uri uri=Uri.parse(bean.optString("imgUri"));
                        String imgBase64 = CameraUtil.encodeBase64File(uri.getPath());
                        DistEdit.getInstance(getApplicationContext()).uploadImage(imgBase64, "" + i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApToast.showShort(mContext, getString(R.string.dist_edit_upload_image_failure));
                        dismiss();
                    }
                    isFinish = false;
                    break;
                }
            }
        }
        return isFinish;
    }

    /**
     * 图片上传结果返回
     *
     * @param bean
     */
    public void onEvent(DistUploadImage bean) {
        if (bean.errCode == 0) {
            // The order number echoes the index sent by checkImgUrl, so the url lands on the same
            // block; the scan then restarts from index 0 and either uploads the next missing image
            // or publishes.
            int position = Integer.parseInt(bean.obj.orderNo);
            setBean(position, "imgUrl", bean.obj.imgUrl);
            LogUtil.e(TAG, "position = " + position + "  upload success");
            boolean isFinish = checkImgUrl();
            //如果图片都有url
            if (isFinish) {
                addEssay();
            }
        } else {
            // A failure ends the chain; blocks already uploaded keep their imgUrl, so the next
            // share tap uploads only the rest.
            LogUtil.e(TAG, "upload failure");
            ApToast.showShort(mContext, getString(R.string.dist_edit_upload_image_failure));
            dismiss();
        }
    }

    public void addEssay() {
        JSONObject head = mEditList.get(0);
        // Defaults, used when mAction is empty or matches no branch: op 1, original article, and
        // the PreviewManager eid (or "0") for both orgEid and eid.
        String isOrigin = "1";
        String orgEid = PreviewManager.i(mContext).getEid();
        orgEid = TextUtils.isEmpty(orgEid) ? "0" : orgEid;
        String eid = orgEid;//修改用 op为4时为必传参数
        eid = TextUtils.isEmpty(orgEid) ? "0" : orgEid;

        String op = "1";
        // Example: ACTION_INCLUDE with mEid 42 sends op 1, isOrigin "0", orgEid 42 and eid 0;
        // ACTION_DRAFT sends op 4 with eid mDid and isOrigin from the head; ACTION_REEDIT sends op
        // 4 and keeps the PreviewManager eid.
        if (!TextUtils.isEmpty(mAction)) {
            if (mAction.equals(ACTION_NEW)) {//新建 op=1
                orgEid = "0";
                eid = "0";
            } else if (mAction.equals(ACTION_INCLUDE) || mAction.equals(ENTER_FROM_INCLUDE)) {
                orgEid = mEid;//该文章的eid
                isOrigin = "0";
                eid = "0";
            } else if (mAction.equals(ACTION_REEDIT)) {//再编辑 op=4
                isOrigin = mEditList.get(0).optString("isoriginal");
                orgEid = "0";
                op = "4";
            } else if (mAction.equals(ACTION_DRAFT)) {
                isOrigin = mEditList.get(0).optString("isoriginal");
                orgEid = "0";
                eid = mDid;
                op = "4";
            }
        }
        LogUtil.e("DistPreviewActivity===addEssy()>>>orgEid:"+orgEid);
        // The server result arrives as a DistAddEssay event; the last argument is the fixed from
        // value "3".
        DistEdit.getInstance(getApplicationContext()).addEssay(op, head.optString("title"), head.optString("imgUrl"),
                EditManager.getList(IS_HTML, mEditList), canQuote(),
                isOrigin, orgEid, eid, EditManager.getPids(mEditList), "3");//from=3
    }

    private String canQuote() {
        return checkBtn.isChecked() ? "0" : "1";//"can_quote  0：可以     1：不可以
    }

    public void onEvent(DistAddEssay bean) {
        // A null event is ignored entirely, leaving the progress dialog open; for status "1"
        // nothing is built but the dialog is still dismissed at the end.
        if (bean != null) {
            if (bean.status.equals("1")) {
                //status为1时不处理
            } else if (bean.errCode == 0) {
                JSONObject head = mEditList.get(0);
                String eid = bean.obj.eid;
                String orgEid;
                // Every branch sets orgEid to the eid returned by the server.
                if (TextUtils.isEmpty(mAction)) {
                    orgEid = eid;
                } else if (mAction.equals(ENTER_FROM_INCLUDE)) {
                    orgEid = eid;
                } else {
                    orgEid = eid;
                }
                String chan = mChan;
                // The server's g_chan wins over the channel from the intent when it is not empty.
                if (!TextUtils.isEmpty(bean.obj.g_chan)) {
                    chan = bean.obj.g_chan;
                }
                String url = Http.DIST_EDIT_SHARE_URL + "?t_id=E_" + eid + "&g_chan=" + chan + "&rs=no";
                String isQuote = "0";//是否可转载，0否，1是
                // isQuote is "1" only when the article was entered from ENTER_FROM_INCLUDE.
                if (!TextUtils.isEmpty(mAction) && mAction.equals(ENTER_FROM_INCLUDE)) {
                    isQuote = "1";
                }
                try {
                    // The keys are put on the head object inside mEditList itself, so the list
                    // keeps them after the dialog is shown.
                    head.put("url", url);
                    head.put("g_chan", chan);
                    head.put("eid", eid);
                    head.put("orgEid", orgEid);
                    head.put("isQuote", isQuote);
                    head.put("text", text);
                    //如果获取的佣金为0 price就是单价/10
                    long price = EditManager.getCommission(mEditList);
                    // Example: commission 0 and unit price 995 give 995 / 10 = 99, since the
                    // division is on longs.
                    if (price == 0) {
                        price = EditManager.getPrice(mEditList) / 10;
                    }
                    head.put("price", String.valueOf(price));
                    //再编辑不用显示金币数,其他的都传金币
                    if (!mAction.equals(ACTION_REEDIT)) {
                        head.put("coin", bean.obj.coinNum);
                    }
                    head.put("action", mAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new dialog is created for each successful publish; onResume closes it if it is
                // still visible when the activity comes back.
                shareDialog = new ShareDialog();
                shareDialog.setContent(head);
                shareDialog.show(getSupportFragmentManager(), "shareDialog");
            } else {
                ApToast.showShort(mContext, bean.errMsg);
                LogUtil.e(TAG, "DistAddEssa" + bean.errMsg);
            }
            dismiss();
        }
    }

    public void setBean(int position, String key, String value) {
        // Positions at or past the list end are ignored, so an order number beyond the list does
        // not throw here.
        if (position < mEditList.size()) {
            try {
                mEditList.get(position).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the onEvent handlers run only while
        // the activity is in the foreground; events posted while paused are not delivered to it.
        EventBus.getDefault().register(this);
        if (shareDialog != null && shareDialog.isVisible()) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; the title bar's back button calls this as well.
        finish();
    }
}
