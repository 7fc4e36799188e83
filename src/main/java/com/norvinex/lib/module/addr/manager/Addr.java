/*
 * Sends the app's delivery-address requests (add, update, remove, fetch default, fetch list, set
 * default) to server paths through one shared asynchronous HTTP client. Outcomes are never
 * returned; each is handed back by posting a result bean on the default EventBus. Each request
 * passes the shared client through Http.getAsyncHttpClient, builds parameters from
 * Http.getRequestParams, sets the connect timeout and fires. The success handler feeds headers to
 * Http.handleHeader and turns the JSON into a bean, while the failure handler builds a bean
 * carrying Http.ERROR_CODE_FAILURE. Subscribers tell the operations apart only by the class of the
 * bean posted.
 */
package com.norvinex.lib.module.addr.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.addr.bean.AddrAdd;
import com.norvinex.lib.module.addr.bean.AddrBean;
import com.norvinex.lib.module.addr.bean.AddrDefaultAddr;
import com.norvinex.lib.module.addr.bean.AddrList;
import com.norvinex.lib.module.addr.bean.AddrRemoveAddr;
import com.norvinex.lib.module.addr.bean.AddrUpdateAdd;
import com.norvinex.lib.module.addr.bean.SetDefaultAddrBean;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class Addr {

    private static final String TAG = Addr.class.getSimpleName();

    // addr/addAddr.jsp
    public static final String ADDR_ADD_ADDR = "addr/addAddr.jsp";

    // addr/updateAddr.jsp
    public static final String ADDR_UPDATA_ADDRESS = "addr/updateAddr.jsp";

    // addr/removeOneAddr.jsp
    public static final String ADDR_REMOVE_ONE_ADDR = "addr/removeOneAddr.jsp?";

    // addr/getAddrList.jsp
    public static final String ADDR_GET_ADDR_LIST = "addr/getAddrList.jsp";

    // addr/getDefaultAddr.jsp
    public static final String ADDR_GET_DEFAULT_ADDR = "addr/getDefaultAddr.jsp";

    // addr/setDefaultAddr.jsp
    public static final String ADDR_SET_DEFAULT_ADDR = "addr/setDefaultAddr.jsp?";

    /**
     * Application context stored by getInstance; every request passes it to the Http helpers and
     * to the client.
     */
    private Context mContext;
    /**
     * The single instance, created lazily inside the synchronized getInstance.
     */
    private static  Addr sAddr;
    /**
     * Static, so all requests share one client; each request replaces it with whatever
     * Http.getAsyncHttpClient returns for the current context and client.
     */
    private static  AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * 10 * 1000 gives 10000, applied through setConnectTimeout before every request.
     */
    private final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Package-private and run once by getInstance, which calls setContext only after this returns;
     * it creates the shared client from the context field and attaches the A-UA header computed by
     * Http.getA_UA.
     */
    Addr() {
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
    }

    /**
     * Synchronized so that two first callers cannot create two instances. Every call replaces the
     * stored context with the application context of the one passed, which is what later requests use.
     */
    public static synchronized Addr getInstance(Context context) {
        if (sAddr == null) {
            sAddr = new Addr();
        }
        sAddr.setContext(context.getApplicationContext());
        return sAddr;
    }


    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * Posts a new address built from the AddrBean fields; unlike upadataAdd it sends no aid. The
     * outcome arrives as an AddrAdd event.
     */
    public void addAddr(AddrBean addrBean) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        // Starts from the common parameters Http.getRequestParams supplies, then adds the address
        // fields on top.
        RequestParams rp = Http.getRequestParams(mContext);

        rp.put("receiver", addrBean.receiver);              // 收货人
        rp.put("receiverIdcard", addrBean.receiverIdcard);  // 收货人身份证
        rp.put("receiverPhone", addrBean.receiverPhone);    // 收货人手机号
        rp.put("provinceId", addrBean.provinceId);          // 收货人地址 -> 省
        rp.put("cityId", addrBean.cityId);                  // 收货人地址 -> 市
        rp.put("districtId", addrBean.districtId);          // 收货人地址 -> 区
        rp.put("receiverZip", addrBean.receiverZip);        // 收货人地址 -> 邮编
        rp.put("receiverAddress", addrBean.receiverAddress);// 收货人地址 -> 详细地址

        // Set on every call because the client reference was just reassigned on the line above.
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ADDR_ADD_ADDR, rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Http.handleHeader(headers);
                String result = jsonObject.toString();

                AddrAdd addrAdd;
                // The body is parsed into the bean only when errCode is 0 and obj is a non-empty
                // string. optInt yields 0 for a missing key, so {"obj":"x"} counts as success.
                // {"errCode":0,"obj":""} falls to the else branch with errCode 0 and an empty
                // errMsg, since optString returns "" for a missing key.
                if (jsonObject != null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    // fastjson maps the whole response string, not just obj, onto AddrAdd.
                    addrAdd = JSON.parseObject(result, AddrAdd.class);
                } else {
                    addrAdd = new AddrAdd();
                    addrAdd.errCode = jsonObject.optInt("errCode");
                    addrAdd.errMsg = jsonObject.optString("errMsg");
                }

                LogUtil.e(TAG," addAddr success");
                // Subscribers for AddrAdd receive both parsed and error beans through this one
                // post, so they must check errCode themselves.
                EventBus.getDefault().post(addrAdd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                // Failures reported by the handler get Http.ERROR_CODE_FAILURE and the throwable's
                // message. This keeps them distinct from errors the server puts in errCode.
                AddrAdd addrAdd = new AddrAdd();
                addrAdd.errCode = Http.ERROR_CODE_FAILURE;
                addrAdd.errMsg = throwable.getMessage();

                LogUtil.e(TAG," addAddr failure");
                EventBus.getDefault().post(addrAdd);
            }
        });
    }

    /**
     * Same flow as addAddr but sent to the update path. It also sends aid to name the stored
     * address, and it posts an AddrUpdateAdd.
     */
    public void upadataAdd(AddrBean addrBean) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams rp = Http.getRequestParams(mContext);

        rp.put("aid", addrBean.aid);
        rp.put("receiver", addrBean.receiver);              // 收货人
        rp.put("receiverIdcard", addrBean.receiverIdcard);  // 收货人身份证
        rp.put("receiverPhone", addrBean.receiverPhone);    // 收货人手机号
        rp.put("provinceId", addrBean.provinceId);          // 收货人地址 -> 省
        rp.put("cityId", addrBean.cityId);                  // 收货人地址 -> 市
        rp.put("districtId", addrBean.districtId);          // 收货人地址 -> 区
        rp.put("receiverZip", addrBean.receiverZip);        // 收货人地址 -> 邮编
        rp.put("receiverAddress", addrBean.receiverAddress);// 收货人地址 -> 详细地址

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ADDR_UPDATA_ADDRESS, rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                Http.handleHeader(headers);
                String result = jsonObject.toString();

                AddrUpdateAdd addrAdd;
                // Same success test as addAddr; only this branch logs the raw JSON.
                if(jsonObject !=null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    addrAdd = JSON.parseObject(result, AddrUpdateAdd.class);

                    LogUtil.e("修改收货地址", jsonObject.toString());
                } else {
                    addrAdd = new AddrUpdateAdd();
                    addrAdd.errCode = jsonObject.optInt("errCode");
                    addrAdd.errMsg = jsonObject.optString("errMsg");
                }

                LogUtil.e(TAG," 修改成功");
                EventBus.getDefault().post(addrAdd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                // Marked with Http.ERROR_CODE_FAILURE like the other failure handlers, so one
                // errCode check covers every operation.
                AddrUpdateAdd addrAdd = new AddrUpdateAdd();
                addrAdd.errCode = Http.ERROR_CODE_FAILURE;
                addrAdd.errMsg = throwable.getMessage();

                LogUtil.e(TAG,"修改失敗");
                EventBus.getDefault().post(addrAdd);
            }


        });


    }

    /**
     * Sends aid as a get request to the remove path. aid is final so both anonymous handlers can
     * copy it into the posted AddrRemoveAddr.
     */
    public void removeAddr(final String aid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams rp = Http.getRequestParams(mContext);

        rp.put("aid", aid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ADDR_REMOVE_ONE_ADDR, rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Http.handleHeader(headers);
                String result = jsonObject.toString();

                AddrRemoveAddr addrRemoveAddr;
                // Same rule as the other handlers: errCode 0 plus a non-empty obj string selects
                // parsing; anything else keeps only errCode and errMsg.
                if (jsonObject != null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    addrRemoveAddr = JSON.parseObject(result, AddrRemoveAddr.class);
                } else {
                    addrRemoveAddr = new AddrRemoveAddr();
                    addrRemoveAddr.errCode = jsonObject.optInt("errCode");
                    addrRemoveAddr.errMsg = jsonObject.optString("errMsg");
                }
                // Stamped after either branch, overwriting any value parsed from the body, so a
                // subscriber always learns which address the response belongs to.
                addrRemoveAddr.aid = aid;
                LogUtil.e(TAG," removeAddr success");
                EventBus.getDefault().post(addrRemoveAddr);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                AddrRemoveAddr addrRemoveAddr = new AddrRemoveAddr();
                addrRemoveAddr.errCode = Http.ERROR_CODE_FAILURE;
                addrRemoveAddr.errMsg = throwable.getMessage();
                // The failure bean carries the aid too, so a subscriber can tell which removal
                // failed.
                addrRemoveAddr.aid = aid;

                LogUtil.e(TAG," removeAddr failure");
                EventBus.getDefault().post(addrRemoveAddr);
            }
        });
    }

    /**
     * Requests the default address using only the common parameters, and posts an AddrDefaultAddr.
     */
    public void getDefault() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams rp = Http.getRequestParams(mContext);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ADDR_GET_DEFAULT_ADDR, rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Http.handleHeader(headers);
                String result = jsonObject.toString();

                AddrDefaultAddr addrDefaultAddr;
                // A server answer with a non-zero errCode, or with an empty obj, yields a bean
                // that carries only errCode and errMsg.
                if (jsonObject != null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    addrDefaultAddr = JSON.parseObject(result, AddrDefaultAddr.class);
                } else {
                    addrDefaultAddr = new AddrDefaultAddr();
                    addrDefaultAddr.errCode = jsonObject.optInt("errCode");
                    addrDefaultAddr.errMsg = jsonObject.optString("errMsg");
                }

                LogUtil.e(TAG," getDefault success ");
                EventBus.getDefault().post(addrDefaultAddr);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                AddrDefaultAddr addrDefaultAddr = new AddrDefaultAddr();
                addrDefaultAddr.errCode = Http.ERROR_CODE_FAILURE;
                addrDefaultAddr.errMsg = throwable.getMessage();

                LogUtil.e(TAG," getDefault failure");
                EventBus.getDefault().post(addrDefaultAddr);
            }

        });
    }

    /**
     * Fetches the full address list using only the common parameters. The result is posted as a
     * single AddrList, and that includes error results.
     */
    public void getAll() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams rp = Http.getRequestParams(mContext);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ADDR_GET_ADDR_LIST, rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Http.handleHeader(headers);

                String result = jsonObject.toString();

                AddrList addrList;
                // Only a zero errCode with a non-empty obj is parsed into the list; this branch
                // also logs the raw JSON.
                if(jsonObject !=null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    addrList = JSON.parseObject(result, AddrList.class);

                    LogUtil.e("收获地址", jsonObject.toString());
                } else {
                    addrList = new AddrList();
                    addrList.errCode = jsonObject.optInt("errCode");
                    addrList.errMsg = jsonObject.optString("errMsg");
                }

                LogUtil.e(TAG," getAll success ");
                EventBus.getDefault().post(addrList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                AddrList addrList = new AddrList();
                addrList.errCode = Http.ERROR_CODE_FAILURE;
                addrList.errMsg = throwable.getMessage();

                LogUtil.e(TAG," getAll failure");
                EventBus.getDefault().post(addrList);
            }


        });
    }

    /**
     * Marks the address with the given aid as default through a get request. Unlike removeAddr,
     * the aid is not copied into the posted SetDefaultAddrBean, so the event alone does not say
     * which address it concerns.
     */
    public void setDefaultAddr(final String aid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams rp = Http.getRequestParams(mContext);
        rp.put("aid", aid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ADDR_SET_DEFAULT_ADDR, rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Http.handleHeader(headers);

                String result = jsonObject.toString();

                SetDefaultAddrBean setDefaultAddrBean;
                // Parsing the full response happens only for errCode 0 with a non-empty obj;
                // otherwise just errCode and errMsg are kept.
                if (jsonObject != null && jsonObject.optInt("errCode") == 0 && !TextUtils.isEmpty(jsonObject.optString("obj"))) {
                    setDefaultAddrBean = JSON.parseObject(result, SetDefaultAddrBean.class);
                } else {
                    setDefaultAddrBean = new SetDefaultAddrBean();
                    setDefaultAddrBean.errCode = jsonObject.optInt("errCode");
                    setDefaultAddrBean.errMsg = jsonObject.optString("errMsg");
                }

                // Logs the raw result on both branches, not just on success, unlike the other
                // handlers.
                LogUtil.e(TAG,"setDefaultAddr success："+result);
                EventBus.getDefault().post(setDefaultAddrBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, throwable, jsonObject);
                SetDefaultAddrBean setDefaultAddrBean = new SetDefaultAddrBean();
                // Failure beans carry Http.ERROR_CODE_FAILURE and the throwable's message,
                // matching every other request in this class.
                setDefaultAddrBean.errCode = Http.ERROR_CODE_FAILURE;
                setDefaultAddrBean.errMsg = throwable.getMessage();

                LogUtil.e(TAG,"setDefaultAddr failure");
                EventBus.getDefault().post(setDefaultAddrBean);
            }

        });
    }
}
