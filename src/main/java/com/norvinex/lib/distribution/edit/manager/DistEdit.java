/*
 * Sends the essay editor's requests to the server and reports each result as an event instead of a
 * return value. A caller gets the single instance through getInstance, which also sets the context
 * used by later calls, then calls one request method. Each method builds RequestParams, posts to a
 * relative endpoint on the one shared static HTTP client, and in its handler turns the JSON reply
 * or the failure into a BaseResponse subclass. That bean is posted on the default EventBus, so the
 * caller must register a subscriber for that bean class to see the outcome. share and shareProduct
 * both post DistShareEssay, so a subscriber cannot tell their results apart by type.
 */
package com.norvinex.lib.distribution.edit.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.edit.bean.DistAddEssay;
import com.norvinex.lib.distribution.edit.bean.DistEssayInfo;
import com.norvinex.lib.distribution.edit.bean.DistShareEssay;
import com.norvinex.lib.distribution.edit.bean.DistUploadImage;
import com.norvinex.lib.distribution.edit.bean.ShareFinishBean;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class DistEdit {
    private static final String TAG = DistEdit.class.getSimpleName();
    /**
     * 添加文章
     */
    private final static String DIST_SAVE_ESSAY = "essay/addEssay.jsp";


    /**
     * 查看文章
     */
    private final static String DIST_GET_DETAIL = "essay/viewEssay.jsp";

    /**
     * 上传图片
     */
    private final static String DIST_UPLOAD_IMAGE = "essay/imgUpload.jsp";
    /**
     * 分享文章
     */
    private final static String DIST_SHARE_DETAIL = "essay/shareEssay.jsp";
    /**
     * 分享商品
     */
    private static final String DIST_SHARE_PRODUCT_DETAIL = "product/shareProduct.jsp?";
    /**
     * 分享获得标志
     */
    private static final String SHARE_FINISH="lottery/drawLottery.jsp?";

    /**
     * Timeout in milliseconds, so 60000 is 60 seconds. It is set on the shared client just before
     * each post: uploadImage uses setTimeout and the other methods use setConnectTimeout.
     */
    private final int CONNECT_TIMEOUT = 60000;

    /**
     * The singleton and its HTTP client are both static and are created together on the first
     * getInstance call; every request method then reads and reassigns sAsyncHttpClient.
     */
    private static DistEdit mDistEdit;
    private static AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * Context of the most recent getInstance caller. Every request passes it to the Http helpers
     * and to post, so requests made after another screen calls getInstance use that screen's
     * context.
     */
    private Context mContext;

    /**
     * Package-private, so code outside this package can get the instance only through getInstance.
     */
    DistEdit() {
    }


    /**
     * Synchronized so two first calls cannot both build the singleton and its client. The client
     * is built from the application context and gets the A-UA header only once; later calls only
     * swap mContext. Example: screen A calls getInstance, then screen B does; from then on
     * requests use B's context until someone calls again.
     */
    public static synchronized DistEdit getInstance(Context context) {
        if (mDistEdit == null) {
            mDistEdit = new DistEdit();
            sAsyncHttpClient = new AsyncHttpClientUtils(context.getApplicationContext());
            sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(context));
        }
        // Runs on every call, not only the first, so the latest caller's context always replaces
        // the earlier one.
        mDistEdit.setContext(context);
        return mDistEdit;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * 上传图片
     * Post请求参数：
     * orderNo,imgFile,imgType
     *
     * @param imgFile
     * @param orderNo
     */
    public void uploadImage(String imgFile, String orderNo) {
        // Whatever Http.getAsyncHttpClient returns replaces the shared static client; every
        // request method starts with this same reassignment.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        // imgFile goes as a plain string parameter and must not be null, because the length log
        // below calls imgFile.length() before any request is sent.
        requestParams.put("imgFile", imgFile);
        requestParams.put("imgType", "jpg");
        requestParams.put("orderNo", orderNo);
        LogUtil.e(TAG, "uploadImage imgFile.length() = " + imgFile.length());

        sAsyncHttpClient.setTimeout(CONNECT_TIMEOUT);
        // The result reaches callers only as a DistUploadImage on EventBus; on the parse branch
        // fastjson fills obj's orderNo and imgUrl from the reply.
        sAsyncHttpClient.post(mContext, DIST_UPLOAD_IMAGE, requestParams, new JsonHttpResponseHandler() {
            /**
             * 返回字段：errCode,errMsg,obj
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                DistUploadImage distUploadImage = null;
                // Every handler here uses this same error test. org.json optInt gives 0 and
                // optString gives "" for missing keys, so a reply with no errCode counts as
                // success, but an empty or missing obj does not. Example: {"errCode":0,"obj":""}
                // lands here as a bean with errCode 0; {"errCode":5,"errMsg":"x"} gives errCode 5
                // and errMsg "x".
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    distUploadImage = new DistUploadImage();
                    // When response is null, the bean keeps whatever errCode and errMsg
                    // BaseResponse starts with.
                    if (response != null) {
                        distUploadImage.errCode = response.optInt("errCode");
                        distUploadImage.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " uploadImage success ,  = " + msg);
                    // Parsing the whole reply maps its top-level errCode, errMsg and obj onto the
                    // bean by field name.
                    distUploadImage = JSON.parseObject(msg, DistUploadImage.class);
                }
                LogUtil.e(TAG, " uploadImage success ");
                EventBus.getDefault().post(distUploadImage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The overload for a non-JSON error body passes on an empty JSONObject, so one
                // handler builds and posts the failure bean.
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                LogUtil.e(TAG, "uploadImage 6 " + throwable.toString());
                DistUploadImage distUploadImage = new DistUploadImage();
                // A transport failure is marked with Http.ERROR_CODE_FAILURE and the throwable's
                // message, rather than with a server errCode as in onSuccess.
                distUploadImage.errCode = Http.ERROR_CODE_FAILURE;
                distUploadImage.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " uploadImage failure");
                EventBus.getDefault().post(distUploadImage);
            }
        });
    }

    /**
     * 添加或修改文章
     * Post请求参数：
     * op,orgEid,eid,title,content,canQuote,isOriginal,titleImg,pids,status
     * status 0--删除 1--草稿 2--发布 3--分享
     *
     * @param op
     * @param title
     * @param titleImg
     * @param content
     * @param canQuoted
     * @param isOriginal
     * @param orgEid
     * @param eid
     * @param pids
     * @param status
     */
    public void addEssay(String op, String title, String titleImg, String content,
                         String canQuoted, String isOriginal, String orgEid, String eid, String pids,
                         String status) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        requestParams.put("op", op);
        requestParams.put("orgEid", orgEid);
        requestParams.put("eid", eid);
        requestParams.put("title", title);
        requestParams.put("content", content);
        requestParams.put("canQuote", canQuoted);
        requestParams.put("isOriginal", isOriginal);
        requestParams.put("titleImg", titleImg);
        requestParams.put("pids", pids);
        // The same status value is captured by the handler and copied onto every DistAddEssay it
        // posts, so the subscriber knows which action, such as delete or draft, a result belongs
        // to.
        requestParams.put("status", status);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(TAG, "addEssay" + requestParams.toString());


        sAsyncHttpClient.post(mContext, DIST_SAVE_ESSAY, requestParams, new JsonHttpResponseHandler() {
            /**
             * 返回字段：errCode,errMsg,obj
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                DistAddEssay distAddEssay = null;
                // Same test as in uploadImage, so a reply with errCode 0 but an empty obj is still
                // posted on this error branch.
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " addEssay success ,  = " + msg);
                    distAddEssay = new DistAddEssay();
                    // Set on the error branch too, so a failed draft save still arrives tagged
                    // "1".
                    distAddEssay.status = status;
                    if (response != null) {
                        distAddEssay.errCode = response.optInt("errCode");
                        distAddEssay.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " addEssay success ,  = " + msg);
                    distAddEssay = JSON.parseObject(msg, DistAddEssay.class);
                    // Assigned after parsing, so the request's status overwrites any status field
                    // the reply might carry.
                    distAddEssay.status = status;
                }
                LogUtil.e(TAG, " addEssay success ");
                EventBus.getDefault().post(distAddEssay);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                DistAddEssay distAddEssay = new DistAddEssay();
                // Transport failures also carry the requested status, so the subscriber can match
                // them to the action that failed.
                distAddEssay.status = status;
                distAddEssay.errCode = Http.ERROR_CODE_FAILURE;
                distAddEssay.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " addEssay failure");
                EventBus.getDefault().post(distAddEssay);
            }
        });
    }


    /**
     * 获取已保存文章详情
     * Post请求参数：
     * op,eid
     * op 操作类型 当前值(2)
     * eid 文章id
     *
     * @param eid
     */
    public void getDetail(String eid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        requestParams.put("op", "2");
        requestParams.put("eid", eid);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(TAG, "getDetail" + requestParams.toString());


        // On the parse branch fastjson fills obj as a DistEssayBody, whose ids, counts and flags
        // all stay strings; the caller must convert them itself.
        sAsyncHttpClient.post(mContext, DIST_GET_DETAIL, requestParams, new JsonHttpResponseHandler() {
            /**
             * 返回字段：errCode,errMsg,obj
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                DistEssayInfo distEssayInfo = null;
                // A missing or empty obj makes the detail request count as failed even with
                // errCode 0, so a subscriber never gets a DistEssayInfo with errCode 0 and a null
                // obj from this branch unless response was null.
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    distEssayInfo = new DistEssayInfo();
                    if (response != null) {
                        distEssayInfo.errCode = response.optInt("errCode");
                        distEssayInfo.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " getDetail success ,  = " + msg);
                    distEssayInfo = JSON.parseObject(msg, DistEssayInfo.class);
                }
                LogUtil.e(TAG, " getDetail success ");
                EventBus.getDefault().post(distEssayInfo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                DistEssayInfo distEssayInfo = new DistEssayInfo();
                distEssayInfo.errCode = Http.ERROR_CODE_FAILURE;
                distEssayInfo.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getDetail failure");
                EventBus.getDefault().post(distEssayInfo);
            }
        });
    }


    /**
     * 分享文章
     */
    public void share(String eid, String isQuote, String channelId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        // op "3" asks the essay endpoint to share; isQuote and channelId are sent exactly as
        // given, with no checks here.
        requestParams.put("op", "3");
        requestParams.put("eid", eid);
        requestParams.put("isQuote", isQuote);
        requestParams.put("channelId", channelId);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(TAG, "share essay/shareEssay.jsp" + requestParams.toString());
        sAsyncHttpClient.post(mContext, DIST_SHARE_DETAIL, requestParams, new JsonHttpResponseHandler() {
            /**
             * 返回字段：errCode,errMsg,obj
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                DistShareEssay distShareEssay = null;
                // Unlike the other handlers, this branch logs the raw reply before building the
                // error bean, which helps when tracing why a share failed.
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " share failure ,  = " + msg);
                    distShareEssay = new DistShareEssay();
                    if (response != null) {
                        distShareEssay.errCode = response.optInt("errCode");
                        distShareEssay.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " share success ,  = " + msg);
                    distShareEssay = JSON.parseObject(msg, DistShareEssay.class);
                }
                LogUtil.e(TAG, " share success ");
                // The result is posted as DistShareEssay, the same class shareProduct posts, so
                // one subscriber method receives both kinds of result.
                EventBus.getDefault().post(distShareEssay);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                DistShareEssay distShareEssay = new DistShareEssay();
                distShareEssay.errCode = Http.ERROR_CODE_FAILURE;
                distShareEssay.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " share failure");
                EventBus.getDefault().post(distShareEssay);
            }
        });
    }

    /**
     * 分享商品
     * Post请求参数：
     * op,pid,channelId
     * op 操作类型 当前值(7)
     * pid 商品id
     * channelId 分享渠道
     *
     * @param eid
     * @param channelId
     */
    public void shareProduct(String eid, String channelId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        requestParams.put("op", "7");
        // The eid argument is sent under the pid key, so callers pass a product id here, not an
        // essay id.
        requestParams.put("pid", eid);
        requestParams.put("channelId", channelId);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(TAG, "getDetail 4" + requestParams.toString());


        // Handled the same way as share: a DistShareEssay is posted with either the parsed coin
        // value or the error fields.
        sAsyncHttpClient.post(mContext, DIST_SHARE_PRODUCT_DETAIL, requestParams, new JsonHttpResponseHandler() {
            /**
             * 返回字段：errCode,errMsg,obj
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                DistShareEssay distShareEssay = null;
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    distShareEssay = new DistShareEssay();
                    if (response != null) {
                        distShareEssay.errCode = response.optInt("errCode");
                        distShareEssay.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " shareProduct success ,  = " + msg.toString());
                    distShareEssay = JSON.parseObject(msg, DistShareEssay.class);
                }
                LogUtil.e(TAG, " shareProduct success ");
                EventBus.getDefault().post(distShareEssay);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                DistShareEssay distShareEssay = new DistShareEssay();
                distShareEssay.errCode = Http.ERROR_CODE_FAILURE;
                distShareEssay.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " share failure");
                // Failure log text matches share's, so in the log a failed product share looks the
                // same as a failed essay share.
                EventBus.getDefault().post(distShareEssay);
            }
        });
    }

    /**
     * 分享完成
     *
     * @param channelId
     * @param url
     * @param type 回传到结果中，标识当前操作
     */
    public void shareFinish(String channelId, String url,final String type) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams requestParams = Http.getRequestParams(mContext);
        // op "9" tells the lottery endpoint the share has finished; channelId and url are passed
        // on unchanged.
        requestParams.put("op", "9");
        requestParams.put("channelId", channelId);
        requestParams.put("url", url);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(TAG, "shareFinish 4" + requestParams.toString());


        // A non-JSON error body is forwarded to the JSONObject onFailure, and only that path posts
        // a failure ShareFinishBean.
        sAsyncHttpClient.post(mContext, SHARE_FINISH, requestParams,  new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String msg = response != null ? response.toString() : null;
                ShareFinishBean distShareFinish = null;
                // obj is a JSON boolean here, and optString turns false into "false", which is not
                // empty. So {"errCode":0,"obj":false} takes the parse branch and is posted with
                // obj false and no error code.
                if (response == null || response.optInt("errCode") != 0 || TextUtils.isEmpty(response.optString("obj"))) {
                    distShareFinish = new ShareFinishBean();
                    if (response != null) {
                        distShareFinish.errCode = response.optInt("errCode");
                        distShareFinish.errMsg = response.optString("errMsg");
                    }
                } else {
                    LogUtil.e(TAG, " shareFinish success ,  = " + msg.toString());
                    distShareFinish = JSON.parseObject(msg, ShareFinishBean.class);
                }
                // Copied after both branches, so every bean from onSuccess carries the caller's
                // type tag. distShareFinish is never null here because each branch assigns it.
                distShareFinish.type=type;
                LogUtil.e(TAG, " shareFinish success ");
                EventBus.getDefault().post(distShareFinish);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                ShareFinishBean distShareFinish = new ShareFinishBean();
                distShareFinish.errCode = Http.ERROR_CODE_FAILURE;
                distShareFinish.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " share failure");
                // The failure bean carries the same type tag, so a subscriber can match a failed
                // share-finish to the operation that started it.
                distShareFinish.type=type;
                EventBus.getDefault().post(distShareFinish);
            }
        });
    }

}
