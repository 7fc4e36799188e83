/*
 * Hosts the editor for a distribution essay. The essay is held as a list of JSON objects: index 0
 * is the header (title and cover image), and each later entry is a body line whose "type" selects
 * a frame, text, image or product view. A blank essay is built locally; drafts and re-edits are
 * either built from intent extras or filled in when a detail request answers on EventBus. Camera,
 * gallery and product-search results land on the entry picked last through setPosition. Saving
 * uploads pending images one at a time, each reply starting the next, and sends the draft once
 * every image has a remote URL.
 */
package com.norvinex.android.distribution.edit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.CameraUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.distribution.edit.manager.EditManager;
import com.norvinex.android.distribution.edit.manager.PreviewManager;
import com.norvinex.android.distribution.edit.widget.DistTextEditDialog;
import com.norvinex.android.distribution.edit.widget.SelectPhotoDialog;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.base.utils.ResourcesUtils;
import com.norvinex.lib.distribution.edit.bean.DistAddEssay;
import com.norvinex.lib.distribution.edit.bean.DistEssayInfo;
import com.norvinex.lib.distribution.edit.bean.DistUploadImage;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for composing or re-editing an essay, backed by mEditList and shown through the nested
 * EditAdapter.
 */
public class DistEditActivity extends ApActivity {
    private static final String TAG = DistEditActivity.class.getSimpleName();

    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_EID = "EXTRA_EID";
    public static final String EXTRA_DID = "EXTRA_DID";
    public static final String EXTRA_CHAN = "EXTRA_CHAN";
    public static final String EXTRA_HEAD = "EXTRA_HEAD";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String ENTER_FROM_PRODUCT = "ENTER_FROM_PRODUCT";
    public static final String EXTRA_CAN_QUOTE = "EXTRA_CAN_QUOTE";
    public static final String ENTER_FROM_DRAFT = "ENTER_FROM_DRAFT";
    public static final String ENTER_FROM_REEDIT = "ENTER_FROM_REEDIT";
    public static final String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";
    public static final String ENTER_FROM_REEDIT_WITH_INCLUDE = "ENTER_FROM_REEDIT_WITH_INCLUDE";
    private static final String PHOTO_FILE_DIR = Environment.getExternalStorageDirectory() + "/norvinex/essay/picture";
    /**
     * Upper limit checked before adding another image (type "2") or product (type "3") line.
     */
    private static final int MAX_NUM = 20;
    /**
     * Index of the entry that the next camera, gallery or product-search result is written to; set
     * by handleEditImage, handleEditProduct and setProduct.
     */
    private int mPosition = 0;

    private RecyclerView editRV;
    private EditAdapter mEditAdapter;
    private boolean mHasFocus = false;
    private DistTextEditDialog mDistTextEditDialog;
    private SelectPhotoDialog mSelectPhotoDialog;
    /**
     * Entry 0 is the header object; entries 1 and up are body lines whose "type" is "0", "1", "2"
     * or "3". The adapter reads this list directly, so every change must be followed by a notify
     * call.
     */
    private List<JSONObject> mEditList;
    private CameraUtil mCameraUtil;
    /**
     * Used only in onActivityResult to route single sign-on results back to the social SDK.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    private String mAction;
    private String mEid;
    private String mDid;
    private String mChan;
    private String mCanQuote;
    /**
     * False while essay detail is loading or a draft save is in flight; the save button refuses to
     * act until it is true again.
     */
    private boolean mIsReady = false;
    /**
     * True while a save started from the back dialog is pending. The activity finishes once it
     * completes.
     */
    private boolean mFinishAfterSave = false;

    /**
     * Reads the launch extras and picks how to build the list. With no action, a blank essay with
     * a random cover is ready at once. A re-edit is built from extras, and draft or include
     * re-edits are requested by id and built later in onEvent(DistEssayInfo).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_edit_activity);
        EventBus.getDefault().register(this);

        mEditList = new ArrayList<JSONObject>();
        mCameraUtil = new CameraUtil(this);
        // The action decides the branch below; the channel and both ids are kept for preview and
        // save.
        mAction = getIntent().getStringExtra(EXTRA_ACTION);
        mChan = getIntent().getStringExtra(EXTRA_CHAN);
        mEid = getIntent().getStringExtra(EXTRA_EID);
        mDid = getIntent().getStringExtra(EXTRA_DID);

        if (TextUtils.isEmpty(mAction)) { // 新增
            mEditList = getData();
            switchImage();
            setTitle(getString(R.string.dist_text_edit_title));
            mIsReady = true;
        } else {
            setTitle(getString(R.string.dist_text_reedit_title));
            // The header JSON and the content JSON array arrive as extras, so no request is
            // needed.
            if (mAction.equals(ENTER_FROM_REEDIT)) {
                String head = getIntent().getStringExtra(EXTRA_HEAD);
                String content = getIntent().getStringExtra(EXTRA_CONTENT);
                buildDetail(head, content);
                mIsReady = true;
            } else if (mAction.equals(ENTER_FROM_REEDIT_WITH_INCLUDE)) {
                // Rewritten to the plain re-edit action, so preview and save later treat this
                // entry path as an ordinary re-edit.
                mAction = ENTER_FROM_REEDIT;
                // The list stays empty until onEvent(DistEssayInfo) builds it from the response.
                DistEdit.getInstance(getApplicationContext()).getDetail(mEid);
                mIsReady = false;
            } else if (mAction.equals(ENTER_FROM_DRAFT)) {
                DistEdit.getInstance(getApplicationContext()).getDetail(mDid);
                mIsReady = false;
            }
        }
        // Runs after the branches so the adapter is created with whatever the list holds at this
        // point.
        initView();

        // A product passed in fills index 2, the first body slot's follower in the blank layout
        // built by getData.
        if (getIntent().hasExtra(ENTER_FROM_PRODUCT)) {
            setProduct((ProductGetProduct) getIntent().getParcelableExtra(ENTER_FROM_PRODUCT));
        }

        LogUtil.e(TAG, "onCreate ----------------- ");
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.titleTV)).setText(title);
    }

    /**
     * Appends the header, then each content item, then one closing line from EditManager.getOne().
     * Empty content gets a text line plus the closing line instead. Appending assumes the list is
     * empty, which holds for both callers. Parse errors are only printed, which can leave the list
     * partly built.
     */
    private void buildDetail(String head, String content) {
        try {
            mEditList.add(new JSONObject(head));
            JSONArray list = new JSONArray(content);
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    mEditList.add(list.getJSONObject(i));
                }
                mEditList.add(EditManager.getOne()); // add the end
            } else { // if there isn't any edit content, then add a default edit line.
                mEditList.add(EditManager.getOne("1"));
                mEditList.add(EditManager.getOne());
            }
            // can_quote maps to the preview's quote flag. Empty gives false, "0" gives true and
            // "1" gives false. Any other value falls back to Boolean.parseBoolean, so "true" gives
            // true and "abc" gives false.
            String canQuote = mEditList.get(0).optString("can_quote");

            boolean isQuote = Boolean.parseBoolean(canQuote);
            if (TextUtils.isEmpty(canQuote)) {
                isQuote = false;
            } else if (canQuote.equals("0")) {
                isQuote = true;
            } else if (canQuote.equals("1")) {
                isQuote = false;
            }
            // Stored on the shared PreviewManager so the preview screen can read it.
            PreviewManager.i(mContext).setIsQuote(isQuote);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the toolbar buttons and attaches the adapter. The adapter is created last, so the
     * button handlers assume mEditAdapter is set by the time a user can tap.
     */
    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.addTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last entry becomes a text line, then add() appends a fresh line after it.
                int position = mEditAdapter.getItemCount() - 1;
                setBean(position, "type", "1");
                add();
            }
        });

        findViewById(R.id.addImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mEditAdapter.getItemCount() - 1;
                // countByType skips the header, so the cover image does not count toward the
                // 20-image limit.
                if (countByType("2") < MAX_NUM) {
                    mEditAdapter.handleEditImage(position);
                } else {
                    ApToast.showShort(mContext, getString(R.string.top_up_picture, MAX_NUM));
                }
            }
        });

        findViewById(R.id.previewBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus away first lets focus-change listeners write pending edits, such as
                // the title, into the list before it is checked.
                clearFocus();
                // EditManager.judge returns "1" when the essay can be previewed; any other result
                // is shown to the user as a message.
                String result = EditManager.judge(mContext, mEditList);
                if (result.equals("1")) {
                    LogUtil.e(TAG, "getCommission = " + EditManager.getCommission(mEditList));

                    PreviewManager p = PreviewManager.i(mContext);

                    String content = EditManager.buildPreview(mEditList);
                    String url = p.startBuild(content);
                    p.setEditList(mEditList);
                    p.setEid(mEid);
                    LogUtil.i("DistEditActivity>>>>>>>setEid:"+mEid);
                    Intent intent = new Intent(mContext, DistPreviewActivity.class);

                    String eid = mEid;
                    intent.putExtra(EXTRA_EID, eid);

                    String did = mDid;
                    intent.putExtra(EXTRA_DID, did);

                    // The editor's entry actions are translated to the preview's own action names.
                    // An empty action means a new essay.
                    String action = mAction;
                    if (TextUtils.isEmpty(mAction)) {
                        action = "ACTION_NEW";
                    } else {
                        if (mAction.equals(ENTER_FROM_DRAFT)) action = "ACTION_DRAFT";
                        else if (mAction.equals(ENTER_FROM_REEDIT)) action = "ACTION_REEDIT";
                        else if (mAction.equals(ENTER_FROM_INCLUDE)) action = "ACTION_INCLUDE";
                    }
                    intent.putExtra(EXTRA_ACTION, action);

                    intent.putExtra("EXTRA_URL", "file://" + url);

                    try {
                        // The "content" field of the built preview JSON is passed to
                        // EditManager.getContent with 50 and sent on as the preview text.
                        String text = new JSONObject(content).optString("content");
                        text = EditManager.getContent(text, 50);
                        intent.putExtra("EXTRA_TEXT", text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    startActivity(intent);
                } else {
                    ApToast.showLong(mContext, result);
                }
            }
        });

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
                // Blocks saving while detail is still loading or an earlier save has not answered.
                if (!mIsReady) {
                    ApToast.showShort(mContext, R.string.dist_edit_please_later);
                    return;
                }
                // An essay that EditManager reports as empty only shows a tip; nothing is saved.
                if (EditManager.isEmpty(mEditList)) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.app_tip)
                            .setMessage(R.string.dist_edit_draft_tip)
                            .setPositiveButton(R.string.text_confirm, null)
                            .show();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.app_tip)
                            .setMessage(R.string.dist_edit_draft_modify_tip)
                            .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    show(getString(R.string.common_progress_title));
                                    // When an image still lacks a remote URL, the save goes on in
                                    // onEvent(DistUploadImage) after each upload answers.
                                    boolean isFinish = checkImgUrl();
                                    if (isFinish) { // all images have been uploaded
                                        saveDraft();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.text_cancel, null)
                            .show();
                }
            }
        });

        // Created here, after the list is set up, because the button handlers above call into
        // mEditAdapter.
        mEditAdapter = new EditAdapter();
        editRV = (RecyclerView) findViewById(R.id.editRV);
        editRV.setLayoutManager(new LinearLayoutManager(this));
        editRV.setItemAnimator(new DefaultItemAnimator());
        editRV.setAdapter(mEditAdapter);
    }

    /**
     * Blank essay: a header with an empty title, one text line and one line from
     * EditManager.getOne().
     */
    public List<JSONObject> getData() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(EditManager.getHead(""));
        list.add(EditManager.getOne("1"));
        list.add(EditManager.getOne());
        return list;
    }

    /**
     * Picks a random bundled cover for the header, saves it as a local file and marks the header
     * as an image with no remote URL. checkImgUrl will therefore upload it on the next save.
     */
    private void switchImage() {
        // nextInt(10) + 1 yields 1 to 10, so the names run from bg_discovery_cover_1 to
        // bg_discovery_cover_10.
        String picName = "bg_discovery_cover_" + (new Random().nextInt(10) + 1);
        InputStream inputStream = getResources().openRawResource(ResourcesUtils.getMipmapResId(mContext, picName));
        Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The decoded bitmap is written to a file so it can be shown and uploaded by URI like a
        // picked photo.
        Uri imgUri = CameraUtil.saveBitmapFile(mBitmap);

        // Index 0 is the header; its "type" of "2" lets checkImgUrl treat the cover like any other
        // image.
        setBean(0, "type", "2");
        setBean(0, "imgUri", imgUri.toString());
        setBean(0, "imgUrl", "");
        setBean(0, "imagesize", mCameraUtil.getImageSize(imgUri.getPath()));
        LogUtil.e(TAG, "imgPath = " + imgUri.getPath());
        LogUtil.e(TAG, "imgUri = " + imgUri.toString());
    }

    /**
     * Finds the first image entry, header included, that has no remote URL and starts one base64
     * upload for it. The entry index is used as the order number. Returns true only when no such
     * entry exists. Because of the break, at most one upload runs per call. Example: with pending
     * images at 0 and 3, the first call uploads 0; its reply triggers a call that uploads 3; that
     * reply's call returns true.
     */
    public boolean checkImgUrl() {
        boolean isFinish = true;
        for (int i = 0; i < mEditList.size(); i++) {
            JSONObject item = mEditList.get(i);
            // An empty imgUrl marks a local image not yet uploaded; camera results and switchImage
            // clear it on purpose.
            if (item.optString("type").equals("2") && TextUtils.isEmpty(item.optString("imgUrl"))) {
                isFinish = false;
                try {
                    LogUtil.e(TAG, "position = " + i + " start upload");
                    Uri uri = Uri.parse(item.optString("imgUri"));
                    String baseFile = CameraUtil.encodeBase64File(uri.getPath());
                    // The index goes out as a string and comes back as orderNo, which is how the
                    // reply finds the entry.
                    DistEdit.getInstance(getApplicationContext()).uploadImage(baseFile, i + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ApToast.showShort(mContext, getString(R.string.dist_edit_upload_image_failure));
                    mFinishAfterSave = false;
                    dismiss();
                }
                // Stops after the first pending image so uploads run one after another, not in
                // parallel.
                break;
            }
        }
        return isFinish;
    }

    /**
     * Sends the whole list as a draft. The header supplies the title, cover, origin flag and
     * original essay id. mIsReady stays false until onEvent(DistAddEssay) answers.
     */
    public void saveDraft() {
        JSONObject head = mEditList.get(0);
        // Op "1" creates a new draft and op "4" updates the one in mDid. After the first
        // successful save, mDid is set, so later saves become updates.
        String op = TextUtils.isEmpty(mDid) ? "1" : "4";
        String isOrigin;
        // Essays opened from an include are always saved as not original ("0"); otherwise the
        // header's isoriginal is used, defaulting to "1".
        if (TextUtils.isEmpty(mAction)) {
            isOrigin = head.optString("isoriginal", "1");
        } else {
            if (mAction.equals(ENTER_FROM_INCLUDE)) {
                isOrigin = "0";
            } else {
                isOrigin = head.optString("isoriginal", "1");
            }
        }
        // An org_eid of "-100" is replaced by the essay's own eid.
        String org_eid = head.optString("org_eid");
        if (org_eid.equals("-100")) {
            org_eid = head.optString("eid");
        }

        // The uploaded cover URL is preferred; the local URI is sent only if no upload URL is
        // present.
        String titleImg = head.optString("imgUrl");
        if (TextUtils.isEmpty(titleImg)) {
            titleImg = head.optString("imgUri");
        }
        // Used for logging only; the request below builds the same list again with the same
        // arguments.
        String mContent = EditManager.getList( false, mEditList);
        LogUtil.i("my save content:"+mContent);
        DistEdit.getInstance(getApplicationContext()).addEssay(op, head.optString("title"), titleImg,
                EditManager.getList(false ,mEditList), "1", isOrigin, org_eid, mDid, EditManager.getPids(mEditList), "1");
        mIsReady = false;
    }

    /**
     * Counts body lines of the given type. It starts at index 1 so the header, whose type may be
     * "2", is never counted.
     */
    public int countByType(String type) {
        int num = 0;
        for (int i = 1; i < mEditList.size(); i++) {
            if (mEditList.get(i).optString("type").equals(type)) num++;
        }
        return num;
    }

    /**
     * Reply to one image upload. Success stores the URL at the entry named by orderNo and starts
     * the next upload, or the save if none remain. Failure cancels the save and any pending
     * finish. Replies arriving while the activity is not running are ignored.
     */
    public void onEvent(DistUploadImage bean) {
        if (isRunning()) {
            if (bean.errCode == 0) {
                // orderNo is the index string that checkImgUrl sent; if entries moved meanwhile,
                // the URL lands on whatever entry now holds that index.
                int position = Integer.parseInt(bean.obj.orderNo);
                setBean(position, "imgUrl", bean.obj.imgUrl);
                LogUtil.e(TAG, "position = " + position + "  upload success");
                boolean isFinish = checkImgUrl();
                if (isFinish) { // all images have been uploaded
                    saveDraft();
                }
            } else {
                LogUtil.e(TAG, "upload failure");
                ApToast.showShort(mContext, getString(R.string.dist_edit_upload_image_failure));
                mFinishAfterSave = false;
                dismiss();
            }
        }
    }

    /**
     * Reply to the detail request from onCreate. The response fields are packed into a header JSON
     * so buildDetail can be shared with the extras-based re-edit path.
     */
    public void onEvent(DistEssayInfo bean) {
        dismiss();
        // Set back to true on error as well, so the save button is not locked forever; the list
        // may then be empty.
        mIsReady = true;
        if (bean.errCode == 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("title", bean.obj.title);
                object.put("imgUrl", bean.obj.title_img);
                object.put("can_quote", bean.obj.can_quote);
                object.put("read_count", bean.obj.read_count);
                object.put("org_eid", bean.obj.org_eid);
                object.put("eid", bean.obj.eid);
                object.put("sell_count", bean.obj.sell_count);
                object.put("isoriginal", bean.obj.isoriginal);
                object.put("commission", bean.obj.commission);
                object.put("createtime", bean.obj.createtime);
                // The list is empty at this point in both fetch paths, so the header lands at
                // index 0.
                buildDetail(object.toString(), bean.obj.content);
                mEditAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Product chosen in the search screen opened by handleEditProduct. It fills the entry at
     * mPosition as a product line, then adds a new line after the last one.
     */
    public void onEvent(DistFindProduct.ProductListInfo bean) {
        setBean(getPosition(), "type", "3");
        setBean(getPosition(), "pid", bean.pid);
        setBean(getPosition(), "name", bean.name);
        setBean(getPosition(), "logourl", bean.logourl);
        setBean(getPosition(), "price", bean.price);
        setBean(getPosition(), "descword", bean.descword);
        LogUtil.e("----------------->>>" + bean.toString());
        setBean(getPosition(), "rate", bean.rate);
        add();

        mEditAdapter.notifyDataSetChanged();
    }

    /**
     * Fills index 2 with the product passed at launch; in the blank layout from getData that is
     * the trailing line, after which add() appends another.
     */
    public void setProduct(ProductGetProduct bean) {
        setPosition(2);
        setBean(getPosition(), "type", "3");
        setBean(getPosition(), "pid", bean.obj.productExt.pid);
        setBean(getPosition(), "name", bean.obj.productExt.name);
        setBean(getPosition(), "logourl", bean.obj.productExt.logourl);
        setBean(getPosition(), "price", bean.obj.productExt.price);
        setBean(getPosition(), "descword", bean.obj.productExt.descword);
        // The rate text comes from a string resource fed with unit commission divided by price.
        // For example, 5 over "50" gives 0.1 before formatting.
        setBean(getPosition(), "rate", getString(R.string.product_detail_dist_rate, bean.obj.productExt.unitcommission / Float.valueOf(bean.obj.productExt.price)));
        add();

        mEditAdapter.notifyDataSetChanged();
    }

    /**
     * Reply to saveDraft. Only status "1" replies handled while the activity runs are acted on.
     * The progress dialog is dismissed in both outcomes, and the activity closes if the save began
     * from the back dialog.
     */
    public void onEvent(DistAddEssay bean) {
        if (bean != null && bean.status.equals("1") && isRunning()) {
            mIsReady = true;
            if (bean.errCode == 0) {
                ApToast.showShort(mContext, R.string.success_saved_draft);
                // Keeping the returned id makes later saves use op "4" on this same draft.
                mDid = bean.obj.eid;
            } else {
                ApToast.showShort(mContext, bean.errMsg);
                LogUtil.e(TAG, "DistAddEssa" + bean.errMsg);
            }
            dismiss();
            // Closes after a failed save as well as a successful one, once the back dialog asked
            // for a finish.
            if (mFinishAfterSave) {
                finish();
            }
        }
    }

    /**
     * Delivers camera or gallery results to CameraUtil, which calls back with the image URI, then
     * passes the same result to the social SDK's sign-on handler if one matches the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult -----------------");

        // The URI is written to the entry chosen in handleEditImage; that entry becomes an image
        // line with no remote URL, so it is uploaded on the next save.
        mCameraUtil.onActivityResult(requestCode, resultCode, data, new CameraUtil.OnCameraCallback() {
            @Override
            public void callback(Uri uri) {
                int position = getPosition();
                LogUtil.e("--------------------------------------------- " + uri);
                setBean(position, "type", "2");
                setBean(position, "imgUrl", "");
                setBean(position, "imgUri", uri.toString());
                setBean(position, "imagesize", mCameraUtil.getImageSize(uri.getPath()));
                // Index 0 is the header cover, so no new body line is added after it.
                if (position != 0) { // title image
                    add();
                }
                LogUtil.e("onActivityResult mPosition = " + position);
                mEditAdapter.notifyDataSetChanged();
            }
        });

        // SSO authorization callback
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Only request codes the social SDK registered have a handler; others return null and are
        // skipped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Must be called before starting a camera, gallery or product pick, since their results are
     * written to this index.
     */
    public void setPosition(int position) {
        mPosition = position;
        LogUtil.e(" mPosition = " + mPosition);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Adds a line after the last entry unless the last entry already has type "0". Repeated taps
     * therefore never stack empty lines. Errors, such as an empty list making the index -1, are
     * only printed.
     */
    public void add() {
        clearFocus();
        try {
            int position = mEditAdapter.getItemCount() - 1;
            // Only a last line whose type is not "0" gets a new line after it.
            if (!mEditList.get(position).optString("type").equals("0")) {
                mEditList.add(position + 1, EditManager.getOne());
                mEditAdapter.notifyItemInserted(position + 1);
                editRV.smoothScrollToPosition(position + 1);
                mEditAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry if the index is in range. If fewer than two entries remain, it appends a
     * fresh line so the header always has a line below it.
     */
    public void remove(int position) {
        clearFocus();
        if (mEditList.size() > position) {
            mEditList.remove(position);
        }

        if (mEditList.size() < 2) { // set a default edit line
            mEditList.add(EditManager.getOne());
        }
        mEditAdapter.notifyItemRemoved(position);
        mEditAdapter.notifyDataSetChanged();
    }

    /**
     * Writes one string field into the entry at position; positions at or past the end of the list
     * are ignored.
     */
    public void setBean(int position, String key, String value) {
        if (position < mEditList.size()) {
            try {
                mEditList.get(position).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives focus to the back button, so whichever field had it loses it and runs its focus-change
     * listener. For the title that listener is what copies the text into the header.
     */
    public void clearFocus() {
        findViewById(R.id.backBtn).setFocusable(true);
        findViewById(R.id.backBtn).setFocusableInTouchMode(true);
        findViewById(R.id.backBtn).requestFocus();
    }

    /**
     * An empty essay asks only whether to leave. Otherwise Yes saves and then finishes once the
     * save answers, and No leaves without saving.
     */
    @Override
    public void onBackPressed() {
        clearFocus();
        if (EditManager.isEmpty(mEditList)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.dist_edit_exit_tip)
                    .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, null)
                    .show();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.dist_edit_exit_modify_tip)
                    .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            show(getString(R.string.common_progress_title));
                            // Set before the upload chain starts so that onEvent(DistAddEssay)
                            // finishes the activity; upload failures clear it.
                            mFinishAfterSave = true;
                            if (checkImgUrl()) { // all images have been uploaded
                                saveDraft();
                            }
                        }
                    })
                    .setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus, balancing the register call in onCreate, so no events reach this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.e(TAG, "onDestroy -----------------");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG, "onConfigurationChanged -----------------");
    }

    /**
     * Shows mEditList: position 0 uses the header layout and every other position uses one body
     * layout whose views are toggled by the entry's type.
     */
    public class EditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_TYPE_HEADER = 0;
        private static final int ITEM_TYPE_BODY = 1;

        /**
         * Views inflated without a parent carry no layout params, so full width and wrap-content
         * height are set here.
         */
        private void fillLayout(View view) {
            // full width, height wraps the content
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first entry is the header; every other position uses the body layout.
            return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_BODY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ITEM_TYPE_HEADER) {
                View header = View.inflate(parent.getContext(), R.layout.dist_edit_header_item, null);
                fillLayout(header);
                holder = new HeadViewHolder(header);
            } else {
                View beautyView = View.inflate(parent.getContext(), R.layout.dist_edit_item, null);
                fillLayout(beautyView);
                holder = new BodyViewHolder(beautyView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadViewHolder) {
                onBindHeaderView(((HeadViewHolder) holder), position);
            } else if (holder instanceof BodyViewHolder) {
                onBindBodyView(((BodyViewHolder) holder), position);
            }
        }

        /**
         * Edit Header View
         */
        private void onBindHeaderView(final HeadViewHolder holder, final int position) {
            // Listeners are reset on every bind so they capture the current position and holder.
            final JSONObject item = mEditList.get(position);

            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleEditImage(position);
                }
            };
            holder.addImgBtn.setOnClickListener(onClick);

            holder.titleET.setText(item.optString("title"));

            String url = item.optString("imgUrl");
            String uri = item.optString("imgUri");
            LogUtil.e(TAG, "show titleImage = " + (TextUtils.isEmpty(uri) ? url : uri));
            // A local URI wins over the remote URL, so a newly picked or generated cover shows
            // before it is uploaded.
            FrescoUtils.setUri(holder.headerImgIV, TextUtils.isEmpty(uri) ? url : uri);

            holder.refreshImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the cover with another random one; the full refresh rebinds the
                    // header to show it.
                    switchImage();
                    notifyDataSetChanged();
                }
            });

            // Caps the title at 20 characters; the counter view is hidden.
            holder.titleET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            holder.countTV.setVisibility(View.GONE);

            // The title reaches the list only when the field loses focus, which is why preview,
            // save and back call clearFocus first.
            holder.titleET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        setBean(0, "title", holder.titleET.getText().toString().trim());
                    }
                }
            });
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {
            private EditText titleET;
            private TextView countTV;
            private View addImgBtn;
            private final ImageView refreshImgBtn;
            public SimpleDraweeView headerImgIV;

            public HeadViewHolder(View itemView) {
                super(itemView);
                titleET = (EditText) itemView.findViewById(R.id.titleET);
                countTV = (TextView) itemView.findViewById(R.id.countTV);
                addImgBtn = itemView.findViewById(R.id.addImgBtn);
                refreshImgBtn = (ImageView) itemView.findViewById(R.id.refreshImgBtn);
                headerImgIV = (SimpleDraweeView) itemView.findViewById(R.id.headerImgIV);
            }
        }

        /**
         * Edit Body View
         */
        private void onBindBodyView(final BodyViewHolder holder, final int position) {
            // Views are reused between types, so every optional view is hidden first and then only
            // those for this entry's type are shown.
            final JSONObject item = mEditList.get(position);
            setVisible(holder.editFrameLL, false);
            setVisible(holder.editET, false);
            setVisible(holder.editIV, false);
            setVisible(holder.addBtn, false);
            setVisible(holder.removeBtn, false);
            setVisible(holder.editBtn, false);
            setVisible(holder.confirmBtn, false);
            setVisible(holder.productLayout, false);

            // Type "0" is a blank line that shows only the frame holding the add-text, add-image
            // and add-product buttons.
            if (item.optString("type").equals("0")) {
                setVisible(holder.editFrameLL, true);
            } else {
                if (item.optString("type").equals("1")) { // 文字
                    setVisible(holder.editET, true);
                    String text = item.optString("text");
                    holder.editET.setText(text);
                } else if (item.optString("type").equals("2")) { // 图片
                    setVisible(holder.editIV, true);
                    // The local URI is preferred; the remote URL is used when no local file is
                    // recorded, as for content loaded from the server.
                    String url = item.optString("imgUri");
                    if (TextUtils.isEmpty(url)) {
                        url = item.optString("imgUrl");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        FrescoUtils.autoScale(holder.editIV, Uri.parse(url));
                    }
                } else if (item.optString("type").equals("3")) { // 商品
                    setVisible(holder.productLayout, true);
                    holder.pLogoIV.setImageURI(Uri.parse(item.optString("logourl")));
                    holder.pNameTV.setText(item.optString("name"));
                    // Missing or unparsable values fall back to 0 for price and 0.1 for rate.
                    double price = item.optDouble("price", 0);
                    double rate = item.optDouble("rate", 0.1f);
                    holder.pPriceTV.setText(MatchUtil.transPrice("" + price));
                    // Commission shown is price times rate; for example, price 200 and rate 0.05
                    // show 10.
                    holder.commissionTV.setText(MatchUtil.transPriceWithoutSign("" + price * rate));
                }
                setVisible(holder.editFrameLL, false);
            }

            // The text, image and product views each show the edit and remove buttons only while
            // they hold focus; long-pressing image or product views gives them focus.
            handleFocus(position, holder.editET, holder);
            holder.editET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleEditText(position, holder);
                }
            });

            holder.editIV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.editIV.requestFocus();
                    return true;
                }
            });
            handleFocus(position, holder.editIV, holder);

            holder.productLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.productLayout.requestFocus();
                    return true;
                }
            });
            handleFocus(position, holder.productLayout, holder);

            // add operation
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.optString("type").equals("1")) {
                        handleEditText(position, holder);
                    } else if (item.optString("type").equals("2")) {
                        handleEditImage(position);
                    } else if (item.optString("type").equals("3")) {
                        handleEditProduct(position);
                    }
                }
            });

            holder.addTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the blank line into a text line in place and opens the text dialog
                    // for it.
                    setVisible(holder.editFrameLL, false);
                    setVisible(holder.editET, true);
                    setBean(position, "type", "1");
                    holder.editET.setText("");
                    handleEditText(position, holder);
                }
            });

            holder.addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counting excludes the header, so up to 20 body images are allowed besides
                    // the cover.
                    if (countByType("2") < MAX_NUM) {
                        handleEditImage(position);
                    } else {
                        ApToast.showShort(mContext, getString(R.string.top_up_picture, MAX_NUM));
                    }
                }
            });

            holder.addProductBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product limit uses the same count and cap, with the same message
                    // resource.
                    if (countByType("3") < MAX_NUM) {
                        handleEditProduct(position);
                    } else {
                        ApToast.showShort(mContext, getString(R.string.top_up_picture, MAX_NUM));
                    }
                }
            });

            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add();
                }
            });

            holder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });

            holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                }
            });
        }

        /**
         * Opens a dialog prefilled with the line's current text. Each reported change is written
         * to the entry and the list is redrawn.
         */
        private void handleEditText(final int position, final BodyViewHolder holder) {
            mDistTextEditDialog = new DistTextEditDialog();
            mDistTextEditDialog.setData(holder.editET.getText().toString(), new DistTextEditDialog.OnTextChangedListener() {
                @Override
                public void onChanged(String text) {
                    // Position was captured at bind time, so this writes to whatever entry holds
                    // that index when the dialog reports.
                    setBean(position, "text", text);
                    mEditAdapter.notifyDataSetChanged();
                }
            });
            mDistTextEditDialog.show(getSupportFragmentManager(), "DistTextEditDialog");
        }

        /**
         * Records the target index, then offers camera or gallery. The chosen image returns
         * through onActivityResult and is written to that index.
         */
        private void handleEditImage(final int position) {
            setPosition(position);
            mSelectPhotoDialog = new SelectPhotoDialog();
            mSelectPhotoDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo: // 启动相机，开始拍摄照片
                            try {
                                mCameraUtil.openCamera();
                            } catch (Exception e) {
                                ApToast.showShort(mContext, getString(R.string.dist_edit_open_camera_failure));
                            }
                            break;

                        case R.id.btn_pick_photo: // 从相册中选取照片
                            try {
                                mCameraUtil.openGallery();
                            } catch (Exception e) {
                                ApToast.showShort(mContext, getString(R.string.dist_edit_open_gallery_failure));
                            }
                            break;

                        default:
                            break;
                    }
                    // Dismissed after either choice, including when opening the camera or gallery
                    // failed.
                    mSelectPhotoDialog.dismiss();
                }
            });
            mSelectPhotoDialog.show(getSupportFragmentManager(), "SelectPhotoDialog");
        }

        /**
         * Records the target index and opens product search; the chosen product returns as a
         * ProductListInfo event.
         */
        private void handleEditProduct(final int position) {
            LogUtil.e("position:" + position);
            setPosition(position);
            Intent intent = new Intent(mContext, DistProductSearchActivity.class);
            intent.putExtra("ENTER_ACTION", "ENTER_EDIT_ESSAY");
            // The products already in the essay are passed to the search screen.
            intent.putExtra("EXTRA_PIDS", EditManager.getPids(mEditList));
            startActivity(intent);
        }

        /**
         * Ties the visibility of a line's edit and remove buttons to its focus and hides the
         * keyboard when focus leaves.
         */
        private void handleFocus(final int position, View view, final BodyViewHolder holder) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Holds the focus state of the most recent line whose focus changed.
                    mHasFocus = hasFocus;
                    if (hasFocus) {
                        setVisible(holder.editBtn, true);
                        setVisible(holder.removeBtn, true);
                    } else {
                        setVisible(holder.editBtn, false);
                        setVisible(holder.removeBtn, false);
                        CommonUtils.hideSystemKeyBoard(mContext, v);
                    }
                }
            });
        }

        private void setVisible(View view, boolean isVisiable) {
            view.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Reports zero if the list has not been set.
            return mEditList == null ? 0 : mEditList.size();
        }

        public class BodyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout editLayout;
            public LinearLayout editFrameLL;
            public TextView editET;
            public SimpleDraweeView editIV;
            public View addTextBtn;
            public View addImageBtn;
            public View addProductBtn;
            public View addBtn;
            public View removeBtn;
            public View editBtn;
            public View confirmBtn;
            public View productLayout;
            public SimpleDraweeView pLogoIV;
            public TextView pNameTV;
            public TextView pPriceTV;
            public TextView commissionTV;

            public BodyViewHolder(View itemView) {
                super(itemView);
                editLayout = (LinearLayout) itemView.findViewById(R.id.editLayout);
                editFrameLL = (LinearLayout) itemView.findViewById(R.id.editFrameLL);
                editET = (TextView) itemView.findViewById(R.id.editET);
                editIV = (SimpleDraweeView) itemView.findViewById(R.id.editIV);
                addTextBtn = itemView.findViewById(R.id.addTextBtn);
                addImageBtn = itemView.findViewById(R.id.addImageBtn);
                addProductBtn = itemView.findViewById(R.id.addProductBtn);
                addBtn = itemView.findViewById(R.id.addLineBtn);
                removeBtn = itemView.findViewById(R.id.removeLineBtn);
                editBtn = itemView.findViewById(R.id.editLineBtn);
                confirmBtn = itemView.findViewById(R.id.confitmLineBtn);
                productLayout = itemView.findViewById(R.id.productLayout);
                pLogoIV = (SimpleDraweeView) itemView.findViewById(R.id.pLogoIV);
                pNameTV = (TextView) itemView.findViewById(R.id.pNameTV);
                pPriceTV = (TextView) itemView.findViewById(R.id.pPriceTV);
                commissionTV = (TextView) itemView.findViewById(R.id.commissionTV);
            }
        }

    }
}
