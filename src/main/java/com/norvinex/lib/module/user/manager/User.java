/*
 * Sends the app's user account, coupon, message, card, store and brand requests to the server and
 * delivers each answer as a typed result bean on the default EventBus, never as a return value.
 * getInstance must run first: it makes the single instance and gives it the application Context
 * that the request methods, Http.getRequestParams and getVCodeUrl all read. Most request methods
 * refresh the static client through an Http helper, add their own parameters to the defaults from
 * Http.getRequestParams, set the connect timeout and fire one GET or POST with an anonymous
 * JsonHttpResponseHandler. Most handlers pass headers to Http.handleHeader, map a body with
 * errCode 0 and a non-empty obj onto the bean with fastjson, and otherwise copy only errCode and
 * errMsg; on failure they post the bean marked Http.ERROR_CODE_FAILURE. Subscribers pick results
 * by bean class and must read errCode to tell these outcomes apart.
 */
package com.norvinex.lib.module.user.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.user.bean.DistBusinessCardBean;
import com.norvinex.lib.module.user.bean.BindingPhoneBean;
import com.norvinex.lib.module.user.bean.ExchangeCouponCodeBean;
import com.norvinex.lib.module.user.bean.FocusBrandOperation;
import com.norvinex.lib.module.user.bean.GrantCouponBean;
import com.norvinex.lib.module.user.bean.LogisticsCheckBean;
import com.norvinex.lib.module.user.bean.LogisticsListBean;
import com.norvinex.lib.module.user.bean.MessageCentreBean;
import com.norvinex.lib.module.user.bean.PrivilegeInfoBean;
import com.norvinex.lib.module.user.bean.PrivilegeTaskBean;
import com.norvinex.lib.module.user.bean.ProductInfoBean;
import com.norvinex.lib.module.user.bean.PropertyMessageBean;
import com.norvinex.lib.module.user.bean.StoreDetailBean;
import com.norvinex.lib.module.user.bean.StoreListBean;
import com.norvinex.lib.module.user.bean.UseCouponBean;
import com.norvinex.lib.module.user.bean.UserBindingPrepayCardInfoBean;
import com.norvinex.lib.module.user.bean.UserBindingVIPCardInfoBean;
import com.norvinex.lib.module.user.bean.UserBingdingPhoneImageCode;
import com.norvinex.lib.module.user.bean.UserCouponListBean;
import com.norvinex.lib.module.user.bean.UserCouponOfflineResultBean;
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserExchangeCoupon;
import com.norvinex.lib.module.user.bean.UserFocusBrandListBean;
import com.norvinex.lib.module.user.bean.UserGetFindPwdCode;
import com.norvinex.lib.module.user.bean.UserGetUserInfo;
import com.norvinex.lib.module.user.bean.UserGetVCode;
import com.norvinex.lib.module.user.bean.UserGetVCodeByPhone;
import com.norvinex.lib.module.user.bean.UserHeadImage;
import com.norvinex.lib.module.user.bean.UserInviteFriendShareInfoBean;
import com.norvinex.lib.module.user.bean.UserInvitedFriendInfoBean;
import com.norvinex.lib.module.user.bean.UserIsExist;
import com.norvinex.lib.module.user.bean.UserLogin;
import com.norvinex.lib.module.user.bean.UserPersonalInfo;
import com.norvinex.lib.module.user.bean.UserPersonalInfoUpdate;
import com.norvinex.lib.module.user.bean.UserPointExCoupon;
import com.norvinex.lib.module.user.bean.UserPrepayCardInfoBean;
import com.norvinex.lib.module.user.bean.UserRegister;
import com.norvinex.lib.module.user.bean.UserRetrievePassword;
import com.norvinex.lib.module.user.bean.UserSetPayPwBean;
import com.norvinex.lib.module.user.bean.UserSign;
import com.norvinex.lib.module.user.bean.UserVIPCardInfoBean;
import com.norvinex.lib.module.user.bean.UserVerifyHasPayPwBean;
import com.norvinex.lib.module.user.bean.UserVerifyPayPwBean;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户模块请求接口
 */
public class User {

    /**
     * 网络请求工具类客户端
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * 获取用户中心简要信息接口
     */
    public static final String USER_GET_SIMPLE_USERINFO = "user/userCenter.jsp";
    /**
     * 获取名片信息接口
     */
    public static final String USER_GET_BUSINESSCARD_INFO = "user/viewShopCard.jsp";
    /**
     * 获取个人信息接口
     */
    public static final String USER_GET_USER_INFO = "user/queryUser.jsp";
    /**
     * 个人信息修改提交
     */
    public static final String USER_UPDATE_USER_INFO = "user/updateUser.jsp";
    /**
     * 个人信息修改时更换头像接口
     * */
    public static final String USER_CHANGE_HEAD_IMAGE = "user/changeheadimg.jsp";
    /**
     * 更新身份证信息
     */
    public static final String USER_IDCARD = "user/updateIdCard.jsp?orderId=10003";
    /**
     * 用户签到
     */
    public static final String USER_SIGN_DATA = "user/signOn.jsp";

    /**
     * 用户是否存在
     */
    public static final String USER_IS_EXIST = "user/isExist.jsp";
    /**
     * 创建图片验证码
     */
    public static final String USER_CREATE_CODE_ID = "regverifyimg/createCode.jsp";
    /**
     * 显示图片验证码
     */
    public static final String USER_SHOW_CODE = "regverifyimg/showCode.jsp";
    /**
     * 获取手机验证码
     */
    public static final String USER_GET_V_CODE = "user/getRegCode.jsp";
    /**
     * 登录
     */
    public static final String USER_LOGIN = "user/login_app.jsp";
    /**
     * 注册
     */
    public static final String USER_REGISTER = "user/register.jsp";
    /**
     * 获取验证码
     */
    public static final String USER_GET_FIND_PWD_CODE = "user/getFindPwdCode.jsp";
    /**
     * 获取验证码
     */
    public static final String USER_GET_VCODE_BY_PHONE = "user/getBindCode.jsp";
    /**
     * 用户设置支付密码
     */
    public static final String USER_SET_PAY_PW = "user/setPayPwd.jsp";
    /**
     * 用户验证支付密码
     */
    public static final String USER_VERIFY_PAY_PW = "user/verifyPayPwd.jsp";
    /**
     * retrieve password,用户找回密码验证接口
     */
    public static final String User_RETRIEVE_PASSWORD = "user/retrievePassword.jsp";
    /**
     * 手机绑定验证码
     */
    public static final String USER_GET_IMAGE_IMAGE_CODE = USER_GET_VCODE_BY_PHONE;
    /**
     * 获取用户可使用的优惠券列表接口
     */
    public static final String GET_AVAILABLE_USER_COUPON_LIST = "coupon/queryValidCoupons.jsp";
    /**
     * 获取用户的优惠券列表接口
     */
    public static final String GET_USER_COUPON_LIST = "coupon/queryCoupons.jsp";
    /**
     * 优惠券兑换接口
     */
    public static final String EXCHANGE_COUPON_CODE = "coupon/exchangeCoupon.jsp";
    /**
     * 使用优惠券接口
     */
    public static final String USE_COUPON = "coupon/useCoupon.jsp";
    /**
     * 消息中心接口
     */
    public static final String MESSAGE_CENTRE = "notice/b2cNotifyCenter.jsp";
    /**
     *获取VIP卡信息接口
     */
    public static final String GET_VIP_CARD_INFO = "user/getVipCardInfo.jsp";
    /**
     *获取储值卡信息接口
     */
    public static final String GET_PREPAY_CARD_INFO = "user/getPrepayCardInfo.jsp";
    /**
     *绑定VIP卡信息接口
     */
    public static final String GET_BINDING_VIP_CARD = "user/bindVipCard.jsp";
    /**
     *绑定储值卡接口
     */
    public static final String GET_BINDING_PREPAY_CARD = "user/bindPrepayCard.jsp";
    /**
     * 是否已设置支付密码接口
     */
    public static final String GET_VERIFY_HAS_PAY_PWD = "user/verifyHasPayPwd.jsp";
    /**
     * 资产变动通知类消息
     */
    public static final String PROPERTY_MESSAGE = "notice/notifyCoupon.jsp";
    /**
     * 物流通知类消息
     */
    public static final String LOGISTICS_ASSISTANT = "notice/notifyLogistics.jsp";
    /**
     * 物流查询
     */
    public static final String LOGISTICS_CHECK = "";
    /**
     * 获取vip会员权益接口
     */
    public static final String GET_PRIVILEGE_INFO = "vip/privilege.jsp";
    /**
     * 获取vip会员权益任务接口
     */
    public static final String GET_PRIVILEGE_TASK = "vip/privilegeTask.jsp";
    /**
     * 线下使用优惠券自动查询接口
     */
    public static final String GET_COUPON_OFFLINE_USING_RESULT = "coupon/couponOffline.jsp";

    /**
     * 邀请好友邀请列表接口
     */
    public static final String URL_INVITE_FRIEND_LIST = "user/queryInviteList.jsp";

    /**
     * 邀请好友分享信息
     */
    public static final String URL_SHARE_INVITE_FRIEND_INFO = "user/getInviteLink.jsp";

    /**
     * 关注品牌列表
     */
    public static final String URL_FOCUS_BRAND_LIST = "user/brand.jsp";

    /**
     * 关注品牌操作
     */
    public static final String FOCUS_BRAND_OPERATION = "user/brand.jsp";

    /**
     * 用户绑定手机
     */
    public static final String BINGDING_PHONE = "user/bindPhone.jsp";

    /**
     * 门店列表接口
     */
    public static final String URL_STORE_LIST = "shop/queryShopList.jsp";
    /**
     * 门店详细接口
     */
    public static final String URL_STORE_DETAIL = "shop/showShop.jsp";
    /**
     * 根据upc获取商品信息接口
     */
    public static final String GET_PRODUCT_INFO_BY_UPC = "product/queryProductList.jsp";


    /**
     * Simple class name used as the log tag. Some handlers pass it to LogUtil.e, while others call
     * the one-argument LogUtil.e or LogUtil.i with only a message, so not every log line from this
     * class carries it.
     */
    private static final String TAG = User.class.getSimpleName();

    /**
     * Created lazily inside the synchronized getInstance and kept for the rest of the process once
     * made. Because it outlives any screen, only an application Context is ever stored in it.
     */
    private static User sUser;// 单例

    /**
     * Read by every request method, by Http.getRequestParams and by UserPref in getVCodeUrl.
     * getInstance replaces it on each call, so a request made right after getInstance uses the
     * Context that call supplied.
     */
    private Context mContext; // 当前模块上下文

    /**
     * Connect timeout in milliseconds: 10000 means 10 seconds. The request methods set it again on
     * the client just before each get or post call.
     */
    final private int CONNECT_TIMEOUT = 10000;//链接超时

    /**
     * 构造函数
     */
    User() {
        // Builds the first client and stores it in the static field. The request methods later
        // hand this reference to Http.getAsyncHttpClient, which may return it or another client
        // that then replaces it.
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);//初始化网络请求工具
        // Requests sent through this client carry an A-UA header whose value Http.getA_UA produces
        // from the Context.
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));//设置请求头
    }


    /**
     * synchronized 同步方法, 这种做法每次都要去判断是否为NULL,影响效率
     */
    public static synchronized User getInstance(Context context) {
        // Lazy creation under the class lock, so two threads calling at the same moment cannot
        // each build an instance and overwrite the other.
        if (sUser == null) {
            sUser = new User();
        }
        // Every call overwrites the stored Context, even when the instance already exists. Only
        // the application Context of the caller is kept, so all requests started afterwards and
        // the URL built in getVCodeUrl use it, and the static instance holds no Activity.
        sUser.setContext(context.getApplicationContext());
        return sUser;
    }


    /**
     * 设置上下文
     */
    private void setContext(Context context) {
        mContext = context;
    }


    /**
     * Asks whether an account exists and posts a UserIsExist with the answer. The account text is
     * sent as the account query parameter of a GET. The method returns at once; the result only
     * arrives later through the EventBus.
     */
    public void isExist(final String user) {
        // The static field is shared by every request method here, so each call replaces the
        // reference that the next request will pass back into Http.getAsyncHttpClient.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        // Starts from the parameter set that Http.getRequestParams builds for this Context; the
        // keys put below are added on top of those defaults.
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        // The timeout is applied to the client just fetched, not to the one made in the
        // constructor, so the 10-second limit follows whichever client Http.getAsyncHttpClient
        // returned.
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The anonymous handler keeps no reference to sAsyncHttpClient, so a later request that
        // swaps the static client does not change how this response is handled.
        sAsyncHttpClient.get(mContext, USER_IS_EXIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Headers are handed over before the body is examined, so Http.handleHeader sees
                // them for both successful and error bodies.
                Http.handleHeader(headers);
                UserIsExist userIsExist;
                // The body is turned back into text because fastjson, not org.json, fills the
                // bean. org.json only serves the errCode and obj checks just below.
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Success path: errCode 0 and a non-empty obj. fastjson maps the whole body,
                    // not just obj, so the bean's fields mirror the top level of the JSON.
                    // Example: {"errCode":0,"obj":{...}} lands here, while {"errCode":0,"obj":""}
                    // takes the else branch.
                    userIsExist = JSON.parseObject(mRespone, UserIsExist.class);
                } else {
                    // Error or empty body: the bean keeps only the server's errCode and errMsg.
                    // optInt gives 0 when errCode is absent, so a body with neither errCode nor
                    // obj yields a bean with errCode 0 and no data.
                    userIsExist = new UserIsExist();
                    userIsExist.errCode = response.optInt("errCode");
                    userIsExist.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " isExist success: " + mRespone);
                // Both branches reach this post, so a JSON success response produces exactly one
                // UserIsExist event, whatever its errCode.
                EventBus.getDefault().post(userIsExist);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                // The text body res is dropped; only the status, headers and Throwable reach the
                // overload below, which builds and posts the event.
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                // The library's own failure handling runs first. The event then carries
                // Http.ERROR_CODE_FAILURE instead of any server errCode, and errMsg holds the
                // Throwable's message rather than text from the server.
                super.onFailure(statusCode, e, s, errorResponse);
                UserIsExist userIsExist = new UserIsExist();
                userIsExist.errCode = Http.ERROR_CODE_FAILURE;
                userIsExist.errMsg = s.getMessage();
                LogUtil.e(TAG, " isExist failure");
                EventBus.getDefault().post(userIsExist);
            }
        });
    }


    /**
     * 获取个人中心信息,用于初始化主页个人中心的信息
     */
    public void getUserCenterInfo() {
        // Loads the user-centre summary using only the default parameters from
        // Http.getRequestParams, with no keys of its own, and posts a UserGetUserInfo.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USER_GET_SIMPLE_USERINFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserGetUserInfo getUser;
                String mRespone = response.toString();
                LogUtil.e("个人中心数据", mRespone);

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    getUser = JSON.parseObject(mRespone, UserGetUserInfo.class);
                } else {
                    getUser = new UserGetUserInfo();
                    getUser.errCode = response.optInt("errCode");
                    getUser.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getUserCenterInfo success ");
                // The same UserGetUserInfo type is posted for success, server error and transport
                // failure. A subscriber tells them apart by errCode: 0 with data, the server's own
                // code, or Http.ERROR_CODE_FAILURE.
                EventBus.getDefault().post(getUser);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserGetUserInfo getUser = new UserGetUserInfo();
                getUser.errCode = Http.ERROR_CODE_FAILURE;
                getUser.errMsg = s.getMessage();
                LogUtil.e(TAG, " getUserCenterInfo failure");
                // A transport failure still posts a UserGetUserInfo, so a screen waiting for this
                // type gets an event however the request ends.
                EventBus.getDefault().post(getUser);
            }
        });
    }


    /**
     * 获取名片信息
     */
    public void getBusinessCardInfo() {
        // Fetches the card data with a plain GET and no extra parameters. The bean type,
        // DistBusinessCardBean, comes from the distribution.user.bean package rather than this
        // module's bean package, and its subscribers listen for that type.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USER_GET_BUSINESSCARD_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                DistBusinessCardBean getBusinessCard;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The card bean is filled from the full response body, the same way the
                    // module's own beans are.
                    getBusinessCard = JSON.parseObject(mRespone, DistBusinessCardBean.class);
                } else {
                    getBusinessCard = new DistBusinessCardBean();
                    getBusinessCard.errCode = response.optInt("errCode");
                    getBusinessCard.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getBusinessCardInfo success " + mRespone);
                EventBus.getDefault().post(getBusinessCard);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                DistBusinessCardBean getBusinessCard = new DistBusinessCardBean();
                getBusinessCard.errCode = Http.ERROR_CODE_FAILURE;
                getBusinessCard.errMsg = s.getMessage();
                LogUtil.e(TAG, " getBusinessCardInfo failure");
                // Failure events of this type carry Http.ERROR_CODE_FAILURE like every other
                // failure event in this class, so card and module-bean subscribers share one
                // failure check.
                EventBus.getDefault().post(getBusinessCard);
            }
        });
    }


    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        // Reads the personal profile over GET with op 1 and posts a UserPersonalInfo.
        // updatePersonalInfo posts UserPersonalInfoUpdate instead, so read and write results reach
        // different subscriber methods.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        //surface页面需要参数为1
        params.put("op", 1);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // USER_GET_USER_INFO is a query endpoint distinct from USER_UPDATE_USER_INFO, which
        // updatePersonalInfo posts to with op 2.
        sAsyncHttpClient.get(mContext, USER_GET_USER_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserPersonalInfo getUserInfo;
                LogUtil.e("个人信息", mRespone);

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserPersonalInfo takes every top-level field of the body, including errCode
                    // and errMsg as sent by the server.
                    getUserInfo = JSON.parseObject(mRespone, UserPersonalInfo.class);
                } else {
                    getUserInfo = new UserPersonalInfo();
                    getUserInfo.errCode = response.optInt("errCode");
                    getUserInfo.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getUserInfo success ");
                EventBus.getDefault().post(getUserInfo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserPersonalInfo getUserInfo = new UserPersonalInfo();
                getUserInfo.errCode = Http.ERROR_CODE_FAILURE;
                getUserInfo.errMsg = s.getMessage();
                LogUtil.e(TAG, " getUserInfo failure");
                // The failure bean has no profile data, so a subscriber must check errCode before
                // reading any profile fields.
                EventBus.getDefault().post(getUserInfo);
            }
        });
    }


    /**
     * 上传图片接口
     */
    public void uploadImg(String  img) {
        // Uploads a new head image and posts a UserHeadImage with the result.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // The picture travels as one form field named img that holds whatever text the caller
        // passes; nothing here converts or checks it.
        params.put("img", img);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // POST puts img in the request body instead of the URL query string used by the GET
        // methods, which suits a long value.
        sAsyncHttpClient.post(mContext, USER_CHANGE_HEAD_IMAGE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserHeadImage getUserInfoUpdate;
                LogUtil.e(TAG , " uploadImg" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // On success the full body becomes a UserHeadImage; the else branch keeps only
                    // errCode and errMsg.
                    getUserInfoUpdate = JSON.parseObject(mRespone, UserHeadImage.class);
                } else {
                    getUserInfoUpdate = new UserHeadImage();
                    getUserInfoUpdate.errCode = response.optInt("errCode");
                    getUserInfoUpdate.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " uploadImg success ");
                EventBus.getDefault().post(getUserInfoUpdate);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserHeadImage getUserInfoUpdate = new UserHeadImage();
                getUserInfoUpdate.errCode = Http.ERROR_CODE_FAILURE;
                getUserInfoUpdate.errMsg = s.getMessage();
                LogUtil.e(TAG, " uploadImg failure");
                // Failures post a UserHeadImage too, so the screen that started the upload always
                // hears back through the same type.
                EventBus.getDefault().post(getUserInfoUpdate);
            }
        });
    }

    /**
     * 更新个人信息
     */
    public void updatePersonalInfo(String nickName, int sex, String birthday, String constellatory, String phone, String email) {
        // Writes the edited profile with POST and op 2, posting a UserPersonalInfoUpdate.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        //surface页面需要参数为2
        params.put("op", 2);
        // All six fields are put on every call, so each request carries the full set; sex goes as
        // an int and the others as the caller's strings.
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("constellatory", constellatory);
        params.put("phone", phone);
        params.put("email", email);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // Sent as a POST form body to USER_UPDATE_USER_INFO, a different path from the GET query
        // that getUserInfo uses.
        sAsyncHttpClient.post(mContext, USER_UPDATE_USER_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserPersonalInfoUpdate getUserInfoUpdate;
                LogUtil.e(TAG, " updatePersonalInfo success " + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The update result bean is filled from the whole body when errCode is 0 and
                    // obj is non-empty.
                    getUserInfoUpdate = JSON.parseObject(mRespone, UserPersonalInfoUpdate.class);
                } else {
                    getUserInfoUpdate = new UserPersonalInfoUpdate();
                    getUserInfoUpdate.errCode = response.optInt("errCode");
                    getUserInfoUpdate.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " updatePersonalInfo success ");
                EventBus.getDefault().post(getUserInfoUpdate);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserPersonalInfoUpdate getUserInfoUpdate = new UserPersonalInfoUpdate();
                getUserInfoUpdate.errCode = Http.ERROR_CODE_FAILURE;
                getUserInfoUpdate.errMsg = s.getMessage();
                LogUtil.e(TAG, " updatePersonalInfo failure");
                // The failure event has the same type as a server-side rejection; only errCode
                // separates Http.ERROR_CODE_FAILURE from the server's codes.
                EventBus.getDefault().post(getUserInfoUpdate);
            }
        });
    }

    /**
     * 手机绑定
     */
    public void bindPhone(String phone, String vcodeStr, String psw, int type) {
        // Unlike the other request methods, this one gets its client from
        // Http.getAsyncHttpClientLogin. The result lands in the same static field, so the next
        // request passes that client on to Http.getAsyncHttpClient.
        sAsyncHttpClient = Http.getAsyncHttpClientLogin(mContext, sAsyncHttpClient);
        // Defaults still come from Http.getRequestParams; account, regcode and password are then
        // added for the bind request.
        RequestParams params = Http.getRequestParams(mContext);
        //surface页面需要参数
        params.put("account", phone);
        params.put("regcode", vcodeStr);
        params.put("password", psw);
        // type is added only when it equals 1; any other value leaves the key out. Example: type 1
        // sends type=1, type 0 sends no type key at all.
        if(type==1) {
            params.put("type", type);
        }

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // POST keeps the password and code in the body rather than the URL.
        sAsyncHttpClient.post(mContext, BINGDING_PHONE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                BindingPhoneBean getUserInfoUpdate;
                LogUtil.e(TAG, " bindPhone success " + mRespone);
                //判断返回JOSN是否为空
                if (response != null && ((response.optInt("errCode") == 0) || response.optInt("errCode")==1021) && !TextUtils.isEmpty(response.optString("obj"))) {
                    getUserInfoUpdate = JSON.parseObject(mRespone, BindingPhoneBean.class);
                } else {
                    // Any other errCode, or an empty obj, produces a BindingPhoneBean with no data
                    // beyond errCode and errMsg.
                    getUserInfoUpdate = new BindingPhoneBean();
                    getUserInfoUpdate.errCode = response.optInt("errCode");
                    getUserInfoUpdate.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " bindPhone success ");
                EventBus.getDefault().post(getUserInfoUpdate);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                BindingPhoneBean getUserInfoUpdate = new BindingPhoneBean();
                getUserInfoUpdate.errCode = Http.ERROR_CODE_FAILURE;
                getUserInfoUpdate.errMsg = s.getMessage();
                LogUtil.e(TAG, " bindPhone failure");
                // Failure posts the same BindingPhoneBean type, marked with
                // Http.ERROR_CODE_FAILURE.
                EventBus.getDefault().post(getUserInfoUpdate);
            }
        });
    }


    /**
     * 创建验证码接口
     */
    public void createCode() {
        // Requests a new image-code id with a parameterless GET and posts a UserCreateCodeID; the
        // image for an id is then addressed by the URL that getVCodeUrl builds.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // USER_CREATE_CODE_ID and USER_SHOW_CODE share the regverifyimg prefix; only this one is
        // called through the client, while the show path is returned as a URL string.
        sAsyncHttpClient.get(mContext, USER_CREATE_CODE_ID, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserCreateCodeID userIsExist;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // On success the body, including the id in obj, is mapped onto
                    // UserCreateCodeID.
                    userIsExist = JSON.parseObject(mRespone, UserCreateCodeID.class);
                } else {
                    userIsExist = new UserCreateCodeID();
                    userIsExist.errCode = response.optInt("errCode");
                    userIsExist.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " createCode success " + mRespone);
                EventBus.getDefault().post(userIsExist);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserCreateCodeID userIsExist = new UserCreateCodeID();
                userIsExist.errCode = Http.ERROR_CODE_FAILURE;
                userIsExist.errMsg = s.getMessage();
                LogUtil.e(TAG, " createCode failure");
                // A failed request posts a UserCreateCodeID without an id, so the caller has no id
                // to pass on to getVCodeUrl.
                EventBus.getDefault().post(userIsExist);
            }
        });
    }

    /**
     * 根据当前环境拼接图片验证码地址
     */
    public String getVCodeUrl(String id) {
        // Starts as null but every branch below assigns it, so the returned string never begins
        // with "null".
        String host = null;
        // UserPref is read again for each comparison. equals is called on the constant, so a null
        // environment value simply fails each match and falls through to the last branch.
        if("http://m.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())) {
            host = "http://m.shop.example/api/";
        } else if("http://pre.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())) {
            host = "http://pre.shop.example/api/";
        } else if("http://m.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())) {
            host = "http://m.shop.example/api/";
        } else {
            host = AsyncHttpClientUtils.getAbsoluteUrl("");
        }
        // id is appended as is, without URL encoding. For example, id "42" gives host +
        // "regverifyimg/showCode.jsp?id=42". Any other environment value takes the API host that
        // the requests themselves go to.
        return host + USER_SHOW_CODE + "?id=" + id;
    }

    /**
     * 获取验证码接口
     */
    public void getVCode(String user, String id, String code) {
        // Requests a verification code for an account, sending the account together with the
        // image-code id and the code the user typed.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // account, id and code go into the URL query string of a GET; none of them is checked for
        // null or empty before sending.
        params.put("account", user);
        params.put("id", id);
        params.put("code", code);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The result type UserGetVCode is distinct from the types posted by getRetrieveVCode and
        // getVCodeByPhone, so each flow has its own subscriber.
        sAsyncHttpClient.get(mContext, USER_GET_V_CODE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserGetVCode getVCode;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // A code request counts as successful only when obj is non-empty, not merely
                    // when errCode is 0.
                    getVCode = JSON.parseObject(mRespone, UserGetVCode.class);
                } else {
                    getVCode = new UserGetVCode();
                    getVCode.errCode = response.optInt("errCode");
                    getVCode.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getVCode success " + getVCode);
                EventBus.getDefault().post(getVCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserGetVCode getVCode = new UserGetVCode();
                getVCode.errCode = Http.ERROR_CODE_FAILURE;
                getVCode.errMsg = s.getMessage();
                LogUtil.e(TAG, " getVCode failure");
                // Failure posts a UserGetVCode with Http.ERROR_CODE_FAILURE, so a countdown or
                // retry screen can react to both kinds of outcome through one subscriber.
                EventBus.getDefault().post(getVCode);
            }
        });
    }

    /**
     * 登陆接口
     */
    public void login(String user, String password) {
        // Signs in with account and password and posts a UserLogin.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        // Keys are account and pwd, the same pair register and retrievePassword use.
        params.put("pwd", password);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // POST sends account and pwd in the form body rather than the URL, unlike the GET methods
        // here that append their parameters to the address.
        sAsyncHttpClient.post(mContext, USER_LOGIN, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserLogin userLogin;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The whole body maps onto UserLogin; headers from this response have already
                    // gone through Http.handleHeader above.
                    userLogin = JSON.parseObject(mRespone, UserLogin.class);
                } else {
                    userLogin = new UserLogin();
                    userLogin.errCode = response.optInt("errCode");
                    userLogin.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " login success: " + mRespone);
                EventBus.getDefault().post(userLogin);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserLogin userLogin = new UserLogin();
                userLogin.errCode = Http.ERROR_CODE_FAILURE;
                userLogin.errMsg = s.getMessage();
                LogUtil.e(TAG, " login failure");
                // Failures post a UserLogin marked Http.ERROR_CODE_FAILURE, so a login screen
                // always gets its result through the same type.
                EventBus.getDefault().post(userLogin);
            }
        });
    }

    /**
     * 注册接口
     */
    public void register(String user, String password, String vcode, String channel) {
        // Creates an account from account, pwd, vcode and channel and posts a UserRegister.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        params.put("pwd", password);
        params.put("vcode", vcode);
        // channel is forwarded from the caller unchanged.
        params.put("channel", channel);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // Sent as a POST form body like login.
        sAsyncHttpClient.post(mContext, USER_REGISTER, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserRegister userRegister;
                LogUtil.e(TAG, " register " + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserRegister is filled only when obj is non-empty; an errCode 0 response
                    // with an empty obj gives a bean with errCode 0 and no data.
                    userRegister = JSON.parseObject(mRespone, UserRegister.class);
                } else {
                    userRegister = new UserRegister();
                    userRegister.errCode = response.optInt("errCode");
                    userRegister.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " register success ");
                EventBus.getDefault().post(userRegister);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserRegister userRegister = new UserRegister();
                userRegister.errCode = Http.ERROR_CODE_FAILURE;
                userRegister.errMsg = s.getMessage();
                LogUtil.e(TAG, " register failure");
                EventBus.getDefault().post(userRegister);
            }
        });
    }

    /**
     * 找回密码的获取验证码接口
     */
    public void getRetrieveVCode(String user) {
        // First overload for the recovery code: sends only the account. Both overloads target
        // USER_GET_FIND_PWD_CODE and post UserGetFindPwdCode, so a subscriber cannot tell from the
        // type which one produced an event.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // GET, so the account shows up in the URL query string.
        sAsyncHttpClient.get(mContext, USER_GET_FIND_PWD_CODE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserGetFindPwdCode getVCode;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Parsed into the same bean type the three-argument overload below uses.
                    getVCode = JSON.parseObject(mRespone, UserGetFindPwdCode.class);
                } else {
                    getVCode = new UserGetFindPwdCode();
                    getVCode.errCode = response.optInt("errCode");
                    getVCode.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getRetrieveVCode success ");
                EventBus.getDefault().post(getVCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserGetFindPwdCode getVCode = new UserGetFindPwdCode();
                getVCode.errCode = Http.ERROR_CODE_FAILURE;
                getVCode.errMsg = s.getMessage();
                LogUtil.e(TAG, " getRetrieveVCode failure");
                EventBus.getDefault().post(getVCode);
            }
        });
    }

    /**
     * 找回密码的获取验证码接口
     */
    public void getRetrieveVCode(String user, String id, String code) {
        // Second overload: adds the image-code id and code to the account, with everything else
        // the same as the one-argument version.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // Only the extra id and code keys separate this request from the overload above.
        params.put("account", user);
        params.put("id", id);
        params.put("code", code);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // Same endpoint and same handling as the overload above, apart from the logged text.
        sAsyncHttpClient.get(mContext, USER_GET_FIND_PWD_CODE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserGetFindPwdCode getVCode;
                String mRespone = response.toString();
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    getVCode = JSON.parseObject(mRespone, UserGetFindPwdCode.class);
                } else {
                    getVCode = new UserGetFindPwdCode();
                    getVCode.errCode = response.optInt("errCode");
                    getVCode.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getRetrieveVCode success " + mRespone);
                EventBus.getDefault().post(getVCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserGetFindPwdCode getVCode = new UserGetFindPwdCode();
                getVCode.errCode = Http.ERROR_CODE_FAILURE;
                getVCode.errMsg = s.getMessage();
                LogUtil.e(TAG, " getRetrieveVCode failure");
                EventBus.getDefault().post(getVCode);
            }
        });
    }


    /**
     * 手机绑定时的获取验证码接口
     */
    public void getVCodeByPhone(String user, String id, String code, int mtype) {
        // Requests a code for phone binding. It sends the same account, id and code as getVCode,
        // plus mtype as an int.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        params.put("id", id);
        params.put("code", code);
        // mtype is passed through as an int and never checked here.
        params.put("mtype", mtype);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // USER_GET_VCODE_BY_PHONE is the same path that USER_GET_IMAGE_IMAGE_CODE aliases.
        // getImageVCode reaches it without mtype and posts UserBingdingPhoneImageCode instead.
        sAsyncHttpClient.get(mContext, USER_GET_VCODE_BY_PHONE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserGetVCodeByPhone getVCode;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserGetVCodeByPhone is the type to subscribe to for this call.
                    getVCode = JSON.parseObject(mRespone, UserGetVCodeByPhone.class);
                } else {
                    getVCode = new UserGetVCodeByPhone();
                    getVCode.errCode = response.optInt("errCode");
                    getVCode.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getVCodeByPhone success " + mRespone);
                EventBus.getDefault().post(getVCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserGetVCodeByPhone getVCode = new UserGetVCodeByPhone();
                getVCode.errCode = Http.ERROR_CODE_FAILURE;
                getVCode.errMsg = s.getMessage();
                LogUtil.e(TAG, " getVCodeByPhone failure");
                EventBus.getDefault().post(getVCode);
            }
        });
    }

    /**
     * 用户设置支付密码
     */
    public void setPayPw(String phone, String verifyCode, String payPwd, int cmd) {
        // Sets the payment password. phone, verifyCode, payPwd and a caller-chosen cmd go in a
        // POST body, and a UserSetPayPwBean is posted.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("payPwd", payPwd);
        // cmd comes from the caller here, while verifyPayPwd fixes it at 3 for a different
        // endpoint.
        params.put("cmd", cmd);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // POST keeps payPwd out of the URL.
        sAsyncHttpClient.post(mContext, USER_SET_PAY_PW, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserSetPayPwBean userSetPayPw;
                LogUtil.e(TAG, " setPayPw " + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserSetPayPwBean is filled from the whole body on success.
                    userSetPayPw = JSON.parseObject(mRespone, UserSetPayPwBean.class);
                } else {
                    userSetPayPw = new UserSetPayPwBean();
                    userSetPayPw.errCode = response.optInt("errCode");
                    userSetPayPw.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " setPayPw success ");
                EventBus.getDefault().post(userSetPayPw);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserSetPayPwBean userSetPayPw = new UserSetPayPwBean();
                userSetPayPw.errCode = Http.ERROR_CODE_FAILURE;
                userSetPayPw.errMsg = s.getMessage();
                LogUtil.e(TAG, " setPayPw failure");
                EventBus.getDefault().post(userSetPayPw);
            }
        });
    }

    /**
     * 用户去验证支付密码
     */
    public void verifyPayPwd(String payPwd) {
        // Checks a payment password and posts a UserVerifyPayPwBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("payPwd", payPwd);
        // cmd is fixed at 3, so the only value that changes between calls is the password.
        params.put("cmd", 3);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, USER_VERIFY_PAY_PW, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserVerifyPayPwBean userSetPayPw;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Whether the password matched is read from errCode and the parsed fields of
                    // UserVerifyPayPwBean.
                    userSetPayPw = JSON.parseObject(mRespone, UserVerifyPayPwBean.class);
                } else {
                    userSetPayPw = new UserVerifyPayPwBean();
                    userSetPayPw.errCode = response.optInt("errCode");
                    userSetPayPw.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " verifyPayPwd success " + mRespone);
                EventBus.getDefault().post(userSetPayPw);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserVerifyPayPwBean userSetPayPw = new UserVerifyPayPwBean();
                userSetPayPw.errCode = Http.ERROR_CODE_FAILURE;
                userSetPayPw.errMsg = s.getMessage();
                LogUtil.e(TAG, " verifyPayPwd failure");
                EventBus.getDefault().post(userSetPayPw);
            }
        });
    }

    /**
     * 获取验证码接口
     */
    public void getImageVCode(String user, String id, String code) {
        // Same account, id and code parameters as getVCode, but sent to USER_GET_IMAGE_IMAGE_CODE.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        params.put("id", id);
        params.put("code", code);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The alias resolves to the phone-binding path, so this hits the same server address as
        // getVCodeByPhone, without mtype.
        sAsyncHttpClient.get(mContext, USER_GET_IMAGE_IMAGE_CODE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                UserBingdingPhoneImageCode getVCode;
                String mRespone = response.toString();

                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Posts UserBingdingPhoneImageCode, so subscribers for getVCodeByPhone's type
                    // do not receive these results.
                    getVCode = JSON.parseObject(mRespone, UserBingdingPhoneImageCode.class);
                } else {
                    getVCode = new UserBingdingPhoneImageCode();
                    getVCode.errCode = response.optInt("errCode");
                    getVCode.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getImageVCode success " + mRespone);
                EventBus.getDefault().post(getVCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserBingdingPhoneImageCode getVCode = new UserBingdingPhoneImageCode();
                getVCode.errCode = Http.ERROR_CODE_FAILURE;
                getVCode.errMsg = s.getMessage();
                LogUtil.e(TAG, " getImageVCode failure");
                EventBus.getDefault().post(getVCode);
            }
        });
    }


    /**
     * 用户找回密码
     */
    public void retrievePassword(String user, String password, String vcode) {
        // Finishes password recovery with account, new pwd and vcode in a POST body.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("account", user);
        params.put("pwd", password);
        params.put("vcode", vcode);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The result type UserRetrievePassword differs from the UserGetFindPwdCode posted when the
        // code is requested, so the two recovery steps arrive at different subscribers.
        sAsyncHttpClient.post(mContext, User_RETRIEVE_PASSWORD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserRetrievePassword userSetPayPw;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Only an errCode 0 response with a non-empty obj is mapped; anything else
                    // keeps just errCode and errMsg.
                    userSetPayPw = JSON.parseObject(mRespone, UserRetrievePassword.class);
                } else {
                    userSetPayPw = new UserRetrievePassword();
                    userSetPayPw.errCode = response.optInt("errCode");
                    userSetPayPw.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " retrievePassword success ");
                EventBus.getDefault().post(userSetPayPw);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserRetrievePassword userSetPayPw = new UserRetrievePassword();
                userSetPayPw.errCode = Http.ERROR_CODE_FAILURE;
                userSetPayPw.errMsg = s.getMessage();
                LogUtil.e(TAG, " retrievePassword failure");
                EventBus.getDefault().post(userSetPayPw);
            }
        });
    }


    /**
     * 获取用户可使用的优惠券列表
     */
    public void getAvailableUserCouponList(int pageNum, int pageSize, String orderID, String address) {
        // Lists coupons usable for an order, paged, and posts a UserCouponListBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // op goes as the String "1" here, while several other methods put op as an int;
        // RequestParams sends both as text.
        params.put("op", "1");
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        // The caller's orderID and address go under the lower-case keys orderid and addrid, and
        // pageNum is sent as pageNo.
        params.put("orderid", orderID);
        params.put("addrid", address);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // GET, so paging, order and address values all appear in the query string.
        sAsyncHttpClient.get(mContext, GET_AVAILABLE_USER_COUPON_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserCouponListBean userCouponListBean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Posts UserCouponListBean, the same type getUserCouponList posts. A
                    // subscriber to that type receives results from both methods and cannot tell
                    // them apart by type.
                    userCouponListBean = JSON.parseObject(mRespone, UserCouponListBean.class);
                } else {
                    userCouponListBean = new UserCouponListBean();
                    userCouponListBean.errCode = response.optInt("errCode");
                    userCouponListBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getAvailableUserCouponList success :" + mRespone);
                EventBus.getDefault().post(userCouponListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserCouponListBean userCouponListBean = new UserCouponListBean();
                userCouponListBean.errCode = Http.ERROR_CODE_FAILURE;
                userCouponListBean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getAvailableUserCouponList failure");
                EventBus.getDefault().post(userCouponListBean);
            }
        });
    }

    /**
     * 获取用户券列表
     */
    public void getUserCouponList(int pageNum, int pageSize, int scope) {
        // Lists the user's coupons with the same paging keys as getAvailableUserCouponList, plus
        // scope.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", "1");
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        // scope is forwarded as an int alongside op "1", pageNo and pageSize.
        params.put("scope", scope);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_USER_COUPON_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserCouponListBean userCouponListBean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Same UserCouponListBean as the available-coupon list, so two requests in
                    // flight at once reach one subscriber method.
                    userCouponListBean = JSON.parseObject(mRespone, UserCouponListBean.class);
                } else {
                    userCouponListBean = new UserCouponListBean();
                    userCouponListBean.errCode = response.optInt("errCode");
                    userCouponListBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getUserCouponList success :" + mRespone);
                EventBus.getDefault().post(userCouponListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserCouponListBean userCouponListBean = new UserCouponListBean();
                userCouponListBean.errCode = Http.ERROR_CODE_FAILURE;
                userCouponListBean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getUserCouponList failure");
                EventBus.getDefault().post(userCouponListBean);
            }
        });
    }


    /**
     * 优惠券兑换
     */
    public void exchangeCouponCode(String code) {
        // Redeems a coupon code and posts an ExchangeCouponCodeBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("code", code);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // Sent with GET, so the code travels in the URL query string.
        sAsyncHttpClient.get(mContext, EXCHANGE_COUPON_CODE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                ExchangeCouponCodeBean userCouponListBean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The redemption result maps onto ExchangeCouponCodeBean, a different type
                    // from the UserExchangeCoupon posted by exchangeCoupon.
                    userCouponListBean = JSON.parseObject(mRespone, ExchangeCouponCodeBean.class);
                } else {
                    userCouponListBean = new ExchangeCouponCodeBean();
                    userCouponListBean.errCode = response.optInt("errCode");
                    userCouponListBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " exchangeCouponCode success :" + mRespone);
                EventBus.getDefault().post(userCouponListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                ExchangeCouponCodeBean userCouponListBean = new ExchangeCouponCodeBean();
                userCouponListBean.errCode = Http.ERROR_CODE_FAILURE;
                userCouponListBean.errMsg = s.getMessage();
                LogUtil.e(TAG, " exchangeCouponCode failure");
                EventBus.getDefault().post(userCouponListBean);
            }
        });
    }


    /**
     * 优惠券使用
     */
    public void useCoupon(String couponId, String couponCode) {
        // Marks a coupon as used: op 3 as an int plus both couponId and couponCode.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // getCouponOfflineUsingResult also sends op 3, but as the String "3" and to another
        // endpoint.
        params.put("op", 3);
        params.put("couponId", couponId);
        params.put("couponCode", couponCode);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USE_COUPON, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UseCouponBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UseCouponBean is the type subscribers receive for this call.
                    bean = JSON.parseObject(mRespone, UseCouponBean.class);
                } else {
                    bean = new UseCouponBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " useCoupon success :" + mRespone);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UseCouponBean bean = new UseCouponBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " useCoupon failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 消息中心接口
     */
    public void getMessageCentreInfo() {
        // Fetches the message-centre overview with only the default parameters and posts a
        // MessageCentreBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, MESSAGE_CENTRE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.i("getMessageCentreInfo bean:"+mRespone);
                MessageCentreBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The parsed bean carries whatever top-level fields the server returns; the
                    // raw body is also logged at info level just above.
                    bean = JSON.parseObject(mRespone, MessageCentreBean.class);
                } else {
                    bean = new MessageCentreBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getMessageCentreInfo success :" + mRespone);
                EventBus.getDefault().post(bean);
            }



            // A failure reported with a raw String body is forwarded to the JSONObject overload,
            // so both kinds of failure post an event, here and in the handlers after it.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                MessageCentreBean bean = new MessageCentreBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getMessageCentreInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 资产变动消息接口
     */
    public void getPropertyMessageInfo(int pageNum, int pageSize) {
        // Paged list of asset-change notices, posted as PropertyMessageBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // pageNo and pageSize pass straight through with no check for zero or negative values, so
        // the server's reply decides what such a page contains.
        params.put("pageNo",pageNum);
        params.put("pageSize",pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, PROPERTY_MESSAGE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                PropertyMessageBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // An empty obj, for example a page past the end, leads to a bean with errCode
                    // and errMsg only.
                    bean = JSON.parseObject(mRespone, PropertyMessageBean.class);
                } else {
                    bean = new PropertyMessageBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getPropertyMessageInfo success :" + mRespone);
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                PropertyMessageBean bean = new PropertyMessageBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getPropertyMessageInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * 物流消息接口
     */
    public void getLogistcisMessageInfo(int pageNum, int pageSize) {
        // Paged list of logistics notices, built exactly like getPropertyMessageInfo but against
        // LOGISTICS_ASSISTANT.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo",pageNum);
        params.put("pageSize",pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // GET with pageNo and pageSize in the query string.
        sAsyncHttpClient.get(mContext, LOGISTICS_ASSISTANT, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("dade", " getLogisticsMessageInfo success :" + mRespone);
                LogisticsListBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Posts LogisticsListBean, so logistics and asset notices reach different
                    // subscribers even though their requests look alike.
                    bean = JSON.parseObject(mRespone, LogisticsListBean.class);
                } else {
                    bean = new LogisticsListBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "ssssssssssssssssssssssssssss" +bean.toString());
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                LogisticsListBean bean = new LogisticsListBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getLogisticsMessageInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 物流查询接口
     */
    public void getLogistcisByOrderId(String orderId) {
        // Looks up logistics for one order and posts a LogisticsCheckBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // orderId is the only key added to the defaults.
        params.put("orderId",orderId);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, LOGISTICS_CHECK, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e(TAG , mRespone.toString());
                LogisticsCheckBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // LogisticsCheckBean is mapped from the whole body on success.
                    bean = JSON.parseObject(mRespone, LogisticsCheckBean.class);
                } else {
                    bean = new LogisticsCheckBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "ssssssssssssssssssssssssssss" + bean.toString());
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                LogisticsCheckBean bean = new LogisticsCheckBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getLogisticscheckInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }




    /**
     * 会员权益详情接口
     */
    public void getPrivilegeInfo() {
        // Reads member privilege details with the default parameters only and posts a
        // PrivilegeInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_PRIVILEGE_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                PrivilegeInfoBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Privilege details are mapped onto PrivilegeInfoBean; getPrivilegeTask below
                    // uses its own type for the task list.
                    bean = JSON.parseObject(mRespone, PrivilegeInfoBean.class);
                } else {
                    bean = new PrivilegeInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e("getPrivilegeInfo success:" + mRespone.toString());
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                PrivilegeInfoBean bean = new PrivilegeInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getPrivilegeInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 会员权益任务接口
     */
    public void getPrivilegeTask() {
        // Reads the privilege tasks with the default parameters only and posts a
        // PrivilegeTaskBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_PRIVILEGE_TASK, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                PrivilegeTaskBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // A separate bean type from getPrivilegeInfo, so the two results never mix in
                    // one subscriber.
                    bean = JSON.parseObject(mRespone, PrivilegeTaskBean.class);
                } else {
                    bean = new PrivilegeTaskBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e("getPrivilegeTask success:" + mRespone.toString());
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                PrivilegeTaskBean bean = new PrivilegeTaskBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getPrivilegeTask failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 用户签到
     */
    public void getSignData() {
        // Sign-in request on USER_SIGN_DATA with op 3, posting a UserSign.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // USER_SIGN_DATA serves three methods told apart only by op: 3 here, 4 in
        // getPointExchangeCouponData and 5 with a type in exchangeCoupon. Each posts its own bean
        // type.
        params.put("op", 3);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USER_SIGN_DATA, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserSign bean;
                LogUtil.e("getSignData-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The sign-in result maps onto UserSign.
                    bean = JSON.parseObject(mRespone, UserSign.class);
                } else {
                    bean = new UserSign();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getSignData suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserSign bean = new UserSign();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getSignData failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 获取积分兑换优惠券列表接口
     */
    public void getPointExchangeCouponData() {
        // Reads the list of coupons exchangeable for points, on the sign-in endpoint with op 4.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // op 4 selects the exchangeable-coupon list on the shared USER_SIGN_DATA path.
        params.put("op", 4);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USER_SIGN_DATA, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserPointExCoupon bean;
                LogUtil.e("getPointExchangeCouponData-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Posts UserPointExCoupon, keeping these results apart from UserSign even
                    // though both come from the same path.
                    bean = JSON.parseObject(mRespone, UserPointExCoupon.class);
                } else {
                    bean = new UserPointExCoupon();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getPointExchangeCouponData suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserPointExCoupon bean = new UserPointExCoupon();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getSignData failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 积分兑换优惠券接口
     */
    public void exchangeCoupon(int type) {
        // Exchanges points for the coupon selected by type, on the sign-in endpoint with op 5.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // op 5 plus the caller's type int; no other parameters are added.
        params.put("op", 5);
        params.put("type", type);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, USER_SIGN_DATA, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserExchangeCoupon bean;
                LogUtil.e("exchangeCoupon-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserExchangeCoupon is distinct from ExchangeCouponCodeBean, which
                    // exchangeCouponCode posts for code redemption.
                    bean = JSON.parseObject(mRespone, UserExchangeCoupon.class);
                } else {
                    bean = new UserExchangeCoupon();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "exchangeCoupon suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserExchangeCoupon bean = new UserExchangeCoupon();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " exchangeCoupon failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Paged list of invited friends, posted as UserInvitedFriendInfoBean.
     */
    public void getInvitedFriendsInfo(int op, int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // The request carries op 7 together with the pageNo and pageSize passed in.
        params.put("op", 7);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, URL_INVITE_FRIEND_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserInvitedFriendInfoBean bean;
                LogUtil.e("invite friend infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The invite list maps onto UserInvitedFriendInfoBean.
                    bean = JSON.parseObject(mRespone, UserInvitedFriendInfoBean.class);
                } else {
                    bean = new UserInvitedFriendInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "invite friend suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserInvitedFriendInfoBean bean = new UserInvitedFriendInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " invite friend failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Fetches the data for sharing an invitation, with op 8 as the only extra key, and posts a
     * UserInviteFriendShareInfoBean.
     */
    public void getInvitedFriendShareInfo() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // op 8 is the only parameter added to the defaults.
        params.put("op", 8);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, URL_SHARE_INVITE_FRIEND_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserInviteFriendShareInfoBean bean;
                LogUtil.e("invite friend share info-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserInviteFriendShareInfoBean carries the share data parsed from the body.
                    bean = JSON.parseObject(mRespone, UserInviteFriendShareInfoBean.class);
                } else {
                    bean = new UserInviteFriendShareInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "invite share friend suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserInviteFriendShareInfoBean bean = new UserInviteFriendShareInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " invite friend share failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 关注品牌列表接口
     */
    public void getFocusBrand(int op, int pageNo, int pageSize) {
        // Paged list of followed brands, posted as UserFocusBrandListBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // Here op comes from the caller and is sent unchanged.
        params.put("op", op);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // URL_FOCUS_BRAND_LIST and FOCUS_BRAND_OPERATION are the same path, so op and the other
        // parameters are what separate listing from the operations in focusBrandOperation.
        sAsyncHttpClient.get(mContext, URL_FOCUS_BRAND_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserFocusBrandListBean bean;
                LogUtil.e("focus brand list infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The list result goes to UserFocusBrandListBean, while the operations post
                    // FocusBrandOperation.
                    bean = JSON.parseObject(mRespone, UserFocusBrandListBean.class);
                } else {
                    bean = new UserFocusBrandListBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "focus brand list suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserFocusBrandListBean bean = new UserFocusBrandListBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " focus brand list failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * 关注品牌操作
     */
    public void focusBrandOperation(int op, int brandId) {
        // Turns one id into its decimal text, so 42 becomes "42", and delegates to the String
        // overload, which sends the request.
        focusBrandOperation(op, "" + brandId);
    }

    /**
     * 关注品牌操作，多个品牌id以逗号拼接
     */
    public void focusBrandOperation(int op, int[] brandId) {
        // Joins the ids with commas and no trailing comma: {3, 7, 9} gives "3,7,9", a one-element
        // {5} gives "5", and an empty array gives an empty string that is still sent as id.
        StringBuilder builder = new StringBuilder();
        // A null array throws NullPointerException at brandId.length before any request is made.
        for (int i = 0; i < brandId.length; i++) {
            builder.append(brandId[i]);
            if (i != brandId.length - 1) {
                builder.append(",");
            }
        }
        // The joined text is passed on unchanged; the request and its event are the same as for a
        // single id.
        focusBrandOperation(op, builder.toString());

    }

    /**
     * Sends the brand request for all three overloads; brandId is the already joined id text and
     * op is sent as given.
     */
    public void focusBrandOperation(int op, String brandId) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", op);
        // The id key carries one id or a comma list; this method does not split or check it.
        params.put("id", brandId);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, FOCUS_BRAND_OPERATION, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("focusBrandOperation：" + mRespone);
                FocusBrandOperation bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // For op 4 the answer is reduced to a single flag instead of being mapped by
                    // fastjson; every other op maps the body onto FocusBrandOperation.
                    if (op != 4) {
                        bean = JSON.parseObject(mRespone, FocusBrandOperation.class);
                    } else {
                        // Builds the op 4 bean by hand: obj gets the isFavorited flag from the obj
                        // object, with optBoolean giving false when the flag is missing, and
                        // errCode and errMsg are copied as in the error branch.
                        bean = new FocusBrandOperation();
                        bean.obj = response.optJSONObject("obj").optBoolean("isFavorited");
                        bean.errCode = response.optInt("errCode");
                        bean.errMsg = response.optString("errMsg");
                    }
                } else {
                    bean = new FocusBrandOperation();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "focusBrandOperation succ");
                // op is copied onto the bean on every success-path branch, including the
                // error-body one, so a subscriber can tell which operation an answer belongs to.
                bean.op = op;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                FocusBrandOperation bean = new FocusBrandOperation();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "focusBrandOperation failure");
                // The failure handler does not set op, so a subscriber that routes by op sees the
                // bean's default value on failure events.
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * VIP信息接口
     */
    public void getVIPCardInfo() {
        // Reads VIP card data with only the default parameters and posts a UserVIPCardInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_VIP_CARD_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("getVIPCardInfo：" + mRespone);
                UserVIPCardInfoBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserVIPCardInfoBean is filled from the whole body on success.
                    bean = JSON.parseObject(mRespone, UserVIPCardInfoBean.class);
                } else {
                    bean = new UserVIPCardInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getVIPCardInfo succ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserVIPCardInfoBean bean = new UserVIPCardInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "getVIPCardInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 储值卡信息接口
     */
    public void getPrepayCardInfo(int pageNo, int pageSize) {
        // Paged prepaid card data, posted as UserPrepayCardInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // pageNo and pageSize are the only keys added; both go as ints.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_PREPAY_CARD_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("getPrepayCardInfo：" + mRespone);
                UserPrepayCardInfoBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Prepaid card pages map onto UserPrepayCardInfoBean.
                    bean = JSON.parseObject(mRespone, UserPrepayCardInfoBean.class);
                } else {
                    bean = new UserPrepayCardInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getPrepayCardInfo succ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserPrepayCardInfoBean bean = new UserPrepayCardInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "getPrepayCardInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 绑定VIP卡接口
     */
    public void getBindingVIPCard(String realName, String phone, String cardNo, String vcode) {
        // Binds a VIP card from realName, phone, cardNo and a verification code, and posts a
        // UserBindingVIPCardInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("realName", realName);
        params.put("phone", phone);
        params.put("cardNo", cardNo);
        // The code from the caller's vcode argument goes under the key code.
        params.put("code", vcode);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // GET puts name, phone, card number and code into the URL query string, unlike
        // getBindingPrepayCard, which posts its fields.
        sAsyncHttpClient.get(mContext, GET_BINDING_VIP_CARD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("getBindingVIPCard：" + mRespone);
                UserBindingVIPCardInfoBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The bind result maps onto UserBindingVIPCardInfoBean.
                    bean = JSON.parseObject(mRespone, UserBindingVIPCardInfoBean.class);
                } else {
                    bean = new UserBindingVIPCardInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getBindingVIPCard succ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserBindingVIPCardInfoBean bean = new UserBindingVIPCardInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "getBindingVIPCard failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 绑定储值卡接口
     */
    public void getBindingPrepayCard(String cardNo, String passwd) {
        // Binds a prepaid card by number and card password, and posts a
        // UserBindingPrepayCardInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("cardNo", cardNo);
        params.put("passwd", passwd);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // POST keeps cardNo and passwd in the request body.
        sAsyncHttpClient.post(mContext, GET_BINDING_PREPAY_CARD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("getBindingPrepayCard：" + mRespone);
                UserBindingPrepayCardInfoBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // UserBindingPrepayCardInfoBean carries the bind result on success.
                    bean = JSON.parseObject(mRespone, UserBindingPrepayCardInfoBean.class);
                } else {
                    bean = new UserBindingPrepayCardInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getBindingPrepayCard succ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserBindingPrepayCardInfoBean bean = new UserBindingPrepayCardInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "getBindingPrepayCard failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 返回用户是否有支付密码
     */
    public void getVerifyHasPayPwd(int cmd) {
        // Asks whether a payment password has been set and posts a UserVerifyHasPayPwBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // cmd comes from the caller and is the only key added.
        params.put("cmd",cmd);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_VERIFY_HAS_PAY_PWD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                LogUtil.e("getVerifyHasPayPwd：" + mRespone);
                UserVerifyHasPayPwBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The answer is read from errCode and the fields mapped onto
                    // UserVerifyHasPayPwBean.
                    bean = JSON.parseObject(mRespone, UserVerifyHasPayPwBean.class);
                } else {
                    bean = new UserVerifyHasPayPwBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "getVerifyHasPayPwd succ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserVerifyHasPayPwBean bean = new UserVerifyHasPayPwBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "getVerifyHasPayPwd failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 获取门店列表
     */
    public void getStoreList(String shopName, String longitude, String latitude) {
        // Lists stores filtered by name and position, and posts a StoreListBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("shopName", shopName);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Sets UTF-8 as the content encoding of these parameters, which governs how non-ASCII text
        // such as a shop name is encoded; getStoreDetail does not set it and keeps the library
        // default.
        params.setContentEncoding("UTF-8");
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, URL_STORE_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                StoreListBean bean;
                LogUtil.e("store list infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Store lists map onto StoreListBean.
                    bean = JSON.parseObject(mRespone, StoreListBean.class);
                } else {
                    bean = new StoreListBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "store list suc ");
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                StoreListBean bean = new StoreListBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " store list failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 获取门店详细信息
     */
    public void getStoreDetail(String shopName, String address, String longitude, String latitude) {
        // Fetches one store's details from name, address and coordinates, and posts a
        // StoreDetailBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("shopName", shopName);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // GET with all four values in the query string.
        sAsyncHttpClient.get(mContext, URL_STORE_DETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                StoreDetailBean bean;
                LogUtil.e("store list infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // StoreDetailBean keeps detail results apart from the StoreListBean of
                    // getStoreList, even though the two methods log the same text.
                    bean = JSON.parseObject(mRespone, StoreDetailBean.class);
                } else {
                    bean = new StoreDetailBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "store list suc ");
                EventBus.getDefault().post(bean);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                StoreDetailBean bean = new StoreDetailBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " store list failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 获取upc商品信息
     */
    public void getProductInfoByUpc(int op, String upcCode) {
        // Looks up products by UPC code and posts a ProductInfoBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // The request carries op 9 together with the upcCode.
        params.put("op",9);
        params.put("upcCode", upcCode);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_PRODUCT_INFO_BY_UPC, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                ProductInfoBean bean;
                LogUtil.e("get upc infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Product lookups map onto ProductInfoBean.
                    bean = JSON.parseObject(mRespone, ProductInfoBean.class);
                } else {
                    bean = new ProductInfoBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "get upc suc ");
                EventBus.getDefault().post(bean);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                ProductInfoBean bean = new ProductInfoBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " get upc failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 获取商家赠送的优惠券信息，url为服务端发放的链接
     */
    public void getGrantCouponInfo(String url) {
        // Reads coupon data from a link that the server handed out earlier, and posts a
        // GrantCouponBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The url is passed to get as given and params is null, so none of the defaults from
        // Http.getRequestParams are added.
        sAsyncHttpClient.get(mContext, url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                GrantCouponBean bean;
                LogUtil.e("get grant coupon infos-->" + mRespone);
                //判断返回JOSN是否为空
                if (response != null && (response.optInt("errCode") == 0
                        || response.optInt("errorCode") == 10003
                        || response.optInt("errorCode") == 10000)) {
                    // Parsed when errCode is 0, or when the differently named errorCode key is
                    // 10003 or 10000; obj is not checked. optInt gives 0 for a missing errCode, so
                    // a body without that key is parsed too, and the else branch only runs for a
                    // non-zero errCode with any other errorCode.
                    bean = JSON.parseObject(mRespone, GrantCouponBean.class);
                } else {
                    bean = new GrantCouponBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, "get grant coupon suc ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // This overload forwards to the JSONObject overload below with an empty object, so
                // a failure reported with a String body also posts a GrantCouponBean.
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                GrantCouponBean bean = new GrantCouponBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, "get grant coupon failure");
                // Failure posts a GrantCouponBean with Http.ERROR_CODE_FAILURE, the same as the
                // other methods.
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 线下使用优惠券自动查询接口
     */
    public void getCouponOfflineUsingResult(String couponCodes) {
        // Polls whether coupons have been used offline and posts a UserCouponOfflineResultBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // op goes as the String "3", the same value useCoupon sends as an int, but to a different
        // endpoint.
        params.put("op","3");
        // couponCodes is sent as one string in whatever form the caller built; nothing here splits
        // or joins it.
        params.put("couponCode", couponCodes);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_COUPON_OFFLINE_USING_RESULT, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String mRespone = response.toString();
                UserCouponOfflineResultBean bean;
                //判断返回JOSN是否为空
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // The polling result maps onto UserCouponOfflineResultBean when errCode is 0
                    // and obj is non-empty.
                    bean = JSON.parseObject(mRespone, UserCouponOfflineResultBean.class);
                } else {
                    bean = new UserCouponOfflineResultBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getCouponOfflineUsingResult success :" + mRespone);
                EventBus.getDefault().post(bean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String res, Throwable t) {
                onFailure(statusCode, headers, t, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] e,
                                  Throwable s, JSONObject errorResponse) {
                super.onFailure(statusCode, e, s, errorResponse);
                UserCouponOfflineResultBean bean = new UserCouponOfflineResultBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = s.getMessage();
                LogUtil.e(TAG, " getCouponOfflineUsingResult failure");
                // A failed poll still posts a UserCouponOfflineResultBean, so a repeating poll can
                // go on reacting to each outcome through one subscriber.
                EventBus.getDefault().post(bean);
            }
        });
    }
}
