/*
 * Wraps each user-account endpoint of UserApi in a method that starts an asynchronous Retrofit
 * request and hands back the live Call. Every method follows the same three steps: get the API
 * proxy from the inherited getApi(), build a NetworkRequest callback naming the expected response
 * class, a loading flag and sometimes a caller tag, then enqueue the call with that callback.
 * Results reach the app only through that callback; the returned Call is for cancelling or
 * inspecting the request. Callers share one instance through getInstance(), and that instance is
 * the only state the class keeps.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.api.UserApi;
import com.norvinex.android.template.bean.BeanAllPointScope;
import com.norvinex.android.template.bean.BeanBindVipCard;
import com.norvinex.android.template.bean.BeanCollectBrand;
import com.norvinex.android.template.bean.BeanCollectProduct;
import com.norvinex.android.template.bean.BeanCompleteVipInfo;
import com.norvinex.android.template.bean.BeanCouponProInfo;
import com.norvinex.android.template.bean.BeanExitLogin;
import com.norvinex.android.template.bean.BeanGetCoupon;
import com.norvinex.android.template.bean.BeanGetPhone;
import com.norvinex.android.template.bean.BeanImageCode;
import com.norvinex.android.template.bean.BeanIsCollectBrand;
import com.norvinex.android.template.bean.BeanIsCollectProduct;
import com.norvinex.android.template.bean.BeanLoginStatus;
import com.norvinex.android.template.bean.BeanLogisAssistantList;
import com.norvinex.android.template.bean.BeanMessageCentre;
import com.norvinex.android.template.bean.BeanMessageCode;
import com.norvinex.android.template.bean.BeanOnlineService;
import com.norvinex.android.template.bean.BeanOrderCount;
import com.norvinex.android.template.bean.BeanPointDetail;
import com.norvinex.android.template.bean.BeanPointRecord;
import com.norvinex.android.template.bean.BeanPropertyMessageList;
import com.norvinex.android.template.bean.BeanRegisterVip;
import com.norvinex.android.template.bean.BeanRemoveCollectProduct;
import com.norvinex.android.template.bean.BeanResult;
import com.norvinex.android.template.bean.BeanShareProduct;
import com.norvinex.android.template.bean.BeanSign;
import com.norvinex.android.template.bean.BeanSignPage;
import com.norvinex.android.template.bean.BeanSignSwappingCoupon;
import com.norvinex.android.template.bean.BeanStoreDetail;
import com.norvinex.android.template.bean.BeanStoreList;
import com.norvinex.android.template.bean.BeanUserCollectionBrandlist;
import com.norvinex.android.template.bean.BeanUserCollectionPlist;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.bean.BeanUserCouponOfflineUseInfo;
import com.norvinex.android.template.bean.BeanUserExchangeCoupon;
import com.norvinex.android.template.bean.BeanUserGrouponsCnt;
import com.norvinex.android.template.bean.BeanUserHeadImage;
import com.norvinex.android.template.bean.BeanUserInfo;
import com.norvinex.android.template.bean.BeanUserInvitedList;
import com.norvinex.android.template.bean.BeanUserLevelInfo;
import com.norvinex.android.template.bean.BeanUserLevelPrivilege;
import com.norvinex.android.template.bean.BeanUserMobileLogin;
import com.norvinex.android.template.bean.BeanUserMobileRegister;
import com.norvinex.android.template.bean.BeanUserOfflineCoupon;
import com.norvinex.android.template.bean.BeanUserPrepayCardBinding;
import com.norvinex.android.template.bean.BeanUserPrepayCardBindingVCode;
import com.norvinex.android.template.bean.BeanUserPrepayCardInfo;
import com.norvinex.android.template.bean.BeanUserProductRecommend;
import com.norvinex.android.template.bean.BeanUserSetPayPw;
import com.norvinex.android.template.bean.BeanUserSetPayPwVCode;
import com.norvinex.android.template.bean.BeanUserShareCoupon;
import com.norvinex.android.template.bean.BeanUserVIPCardBinding;
import com.norvinex.android.template.bean.BeanUserVIPCardBindingVCode;
import com.norvinex.android.template.bean.BeanUserVIPCardInfo;
import com.norvinex.android.template.bean.BeanUserVerifyHasPayPw;
import com.norvinex.android.template.bean.BeanVerifyUserExist;
import com.norvinex.android.template.bean.BeanWxBindPhone;
import com.norvinex.android.template.bean.BeanWxLogin;
import com.norvinex.android.template.bean.TemplateFocusBrandOperation;
import retrofit2.Call;

/**
 * Many methods have an overload whose only difference is a trailing Object argument: that value
 * goes to NetworkRequest as its third constructor argument, while the request sent to the server
 * is the same as in the shorter overload.
 */
public final class UserRequest extends BaseApiService<UserApi> {
    /**
     * Created lazily by getInstance() and then kept in this static field, so the same object
     * serves every caller for as long as the class stays loaded.
     */
    private static UserRequest instance;

    /**
     * synchronized locks on the UserRequest class, so two threads calling this at once cannot both
     * see null and build two instances; the lock is taken on every call, even after creation.
     */
    public static synchronized UserRequest getInstance() {
        // Only the first call creates the object; later calls go straight to returning the stored
        // one.
        if (instance == null) {
            instance = new UserRequest();
        }
        return instance;
    }

    // 本地登录
    public Call<BeanUserMobileLogin> loginByMobile(final String username, final String password, final String imageCodeId, final String imageCode) {
        // imageCodeId and imageCode are forwarded unchanged; getImageCode is the method in this
        // class that asks the server for a new image code.
        Call<BeanUserMobileLogin> call = getApi().loginWithPassword(username, password, imageCodeId, imageCode);
        // The class token gives NetworkRequest the response type at runtime, which the generic
        // parameter alone cannot do because of type erasure. false is the loading flag passed by
        // every method here except getUserInfo.
        NetworkRequest<BeanUserMobileLogin> req = new NetworkRequest<BeanUserMobileLogin>(BeanUserMobileLogin.class, false);
        // enqueue runs the request in the background and returns at once; Retrofit later calls
        // back into req with the response or the failure, so nothing is parsed or checked in this
        // method.
        call.enqueue(req);
        // The returned Call has already been enqueued: callers may cancel it or check isExecuted,
        // but enqueueing or executing it again makes Retrofit throw IllegalStateException.
        return call;
    }

    // 本地注册
    public Call<BeanUserMobileRegister> registerByMobile(final String mobile, final String password, final String vCode, final String invitationCode, final String gChan) {
        // All five arguments are Strings and go to registerUser in this same order, so swapping
        // two of them at a call site still compiles but sends the wrong fields; gChan is passed
        // through as it stands.
        Call<BeanUserMobileRegister> call = getApi().registerUser(mobile, password, vCode, invitationCode, gChan);
        NetworkRequest<BeanUserMobileRegister> req = new NetworkRequest<BeanUserMobileRegister>(BeanUserMobileRegister.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证注册的时候手机验证码是否正确
    public Call<BeanResult> checkVCode(final String phone, final String vcode) {
        // The answer for this phone and code comes back asynchronously as a BeanResult in the
        // callback, not as a return value.
        Call<BeanResult> call = getApi().verifyRegisterCode(phone, vcode);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证注册的时候手机验证码是否正确
    public Call<BeanResult> checkVCode(final String phone, final String vcode, final Object tag) {
        Call<BeanResult> call = getApi().verifyRegisterCode(phone, vcode);
        // Same request as the two-argument checkVCode; the only difference is that tag is passed
        // as the third NetworkRequest argument.
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false, tag);
        call.enqueue(req);
        return call;
    }

    // 获取用户信息
    public Call<BeanUserInfo> getUserInfo(final boolean showLoading) {
        // The only method here whose loading flag comes from the caller; the API call takes no
        // arguments, so which user is returned is not chosen in this class.
        Call<BeanUserInfo> call = getApi().getUserInfo();
        NetworkRequest<BeanUserInfo> req = new NetworkRequest<>(BeanUserInfo.class, showLoading);
        call.enqueue(req);
        return call;
    }

    // 更新用户信息
    public Call<BeanResult> updateUserInfo(final String userName, final String phone, final String email, final String sex, final String birthDay, final String tag) {
        // The String parameter tag is a profile field sent to updateUserBaseInfo, not a callback
        // tag; in the seven-argument overload the callback tag is the separate Object tage.
        Call<BeanResult> call = getApi().updateUserBaseInfo(userName, phone, email, sex, birthDay, tag);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false);
        call.enqueue(req);
        return call;
    }

    // 更新用户信息
    public Call<BeanResult> updateUserInfo(final String userName, final String phone, final String email, final String sex, final String birthDay, final String tag, final Object tage) {
        Call<BeanResult> call = getApi().updateUserBaseInfo(userName, phone, email, sex, birthDay, tag);
        // tage goes only to NetworkRequest; the six profile fields, including the String tag, are
        // sent exactly as in the shorter overload.
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 获取邀请的好友列表
    public Call<BeanUserInvitedList> getInvitedList() {
        // No paging arguments are sent, so whatever the server returns arrives in one
        // BeanUserInvitedList.
        Call<BeanUserInvitedList> call = getApi().getInvitedUsers();
        NetworkRequest<BeanUserInvitedList> req = new NetworkRequest<BeanUserInvitedList>(BeanUserInvitedList.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取图片验证码
    public Call<BeanImageCode> getImageCode() {
        // Takes no arguments; the methods here that take an imageCodeId and imageCode pair are
        // loginByMobile and the code requests for registration, forgotten password, WeChat
        // binding, VIP card, pay password and prepay card.
        Call<BeanImageCode> call = getApi().createImageCode();
        NetworkRequest<BeanImageCode> req = new NetworkRequest<BeanImageCode>(BeanImageCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取手机验证码(注册时)
    public Call<BeanMessageCode> getMessageCode(final String phone, final String imageCodeId, final String imageCode) {
        // getMessageCode, getPhoneMessageCode and getBindMessageCode take the same three Strings
        // and return BeanMessageCode but call different endpoints, so picking the wrong one still
        // type-checks.
        Call<BeanMessageCode> call = getApi().requestRegisterCode(phone, imageCodeId, imageCode);
        NetworkRequest<BeanMessageCode> req = new NetworkRequest<BeanMessageCode>(BeanMessageCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取手机验证码(忘记密码时)
    public Call<BeanMessageCode> getPhoneMessageCode(final String phone, final String imageCodeId, final String imageCode) {
        // Calls requestForgotPasswordCode, not requestRegisterCode; arguments and response type
        // match getMessageCode, so only the method name separates the two flows.
        Call<BeanMessageCode> call = getApi().requestForgotPasswordCode(phone, imageCodeId, imageCode);
        NetworkRequest<BeanMessageCode> req = new NetworkRequest<BeanMessageCode>(BeanMessageCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证手机验证码(忘记密码时)
    public Call<BeanResult> verifyMessageCode(final String phone, final String code) {
        // verifyForgotPasswordCode is a different endpoint from verifyRegisterCode used by
        // checkVCode, even though both take a phone and a code and return BeanResult.
        Call<BeanResult> call = getApi().verifyForgotPasswordCode(phone, code);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证手机验证码(忘记密码时)
    public Call<BeanResult> verifyMessageCode(final String phone, final String code, final Object tage) {
        Call<BeanResult> call = getApi().verifyForgotPasswordCode(phone, code);
        // Only tage differs from the two-argument form: it is handed to NetworkRequest, and the
        // server request is identical.
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 重置(忘记)密码
    public Call<BeanResult> resetPassword(final String phone, final String password, final String verifyCode) {
        // Order here is phone, password, verifyCode, matching forgotPassword; all are Strings, so
        // the compiler will not catch a swap.
        Call<BeanResult> call = getApi().forgotPassword(phone, password, verifyCode);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false);
        call.enqueue(req);
        return call;
    }

    // 重置(忘记)密码
    public Call<BeanResult> resetPassword(final String phone, final String password, final String verifyCode, final Object tage) {
        // tage goes to NetworkRequest; the three reset fields are forwarded as in the shorter
        // overload.
        Call<BeanResult> call = getApi().forgotPassword(phone, password, verifyCode);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 退出登录
    public Call<BeanExitLogin> logout() {
        // Only starts the logout request; this method clears no local state, so any session data
        // kept on the device is left to the callback side.
        Call<BeanExitLogin> call = getApi().exitLogin();
        NetworkRequest<BeanExitLogin> req = new NetworkRequest<BeanExitLogin>(BeanExitLogin.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取用户订单统计数
    public Call<BeanOrderCount> getOrderCount() {
        // No arguments are sent; the counts arrive as a BeanOrderCount in the callback.
        Call<BeanOrderCount> call = getApi().getOrderCount();
        NetworkRequest<BeanOrderCount> req = new NetworkRequest<BeanOrderCount>(BeanOrderCount.class, false);
        call.enqueue(req);
        return call;
    }

    // 签到
    public Call<BeanSign> getSign() {
        // Calls the API's sign endpoint; each call sends its own request, and nothing here guards
        // against repeats.
        Call<BeanSign> call = getApi().sign();
        NetworkRequest<BeanSign> req = new NetworkRequest<BeanSign>(BeanSign.class, false);
        call.enqueue(req);
        return call;
    }

    // 积分兑换
    public Call<BeanSignSwappingCoupon> getSignSwappingCoupon(final int couponType) {
        // couponType is an int forwarded to swapPointForCoupon as is; no range check is done here,
        // so any value reaches the server.
        Call<BeanSignSwappingCoupon> call = getApi().swapPointForCoupon(couponType);
        NetworkRequest<BeanSignSwappingCoupon> req = new NetworkRequest<BeanSignSwappingCoupon>(BeanSignSwappingCoupon.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取签到页的积分
    public Call<BeanSignPage> getSignPage() {
        // Takes no arguments and reads through getSignPage; getSign, by contrast, calls sign.
        Call<BeanSignPage> call = getApi().getSignPage();
        NetworkRequest<BeanSignPage> req = new NetworkRequest<BeanSignPage>(BeanSignPage.class, false);
        call.enqueue(req);
        return call;
    }

    //微信登录
    public Call<BeanWxLogin> wxLogin(final String wxCode) {
        // wxCode is passed unchanged; the response is BeanWxLogin, a different type from the
        // BeanUserMobileLogin returned by the password and access-token logins.
        Call<BeanWxLogin> call = getApi().wxLogin(wxCode);
        NetworkRequest<BeanWxLogin> req = new NetworkRequest<BeanWxLogin>(BeanWxLogin.class, false);
        call.enqueue(req);
        return call;
    }

    //获取微信绑定时的手机验证码
    public Call<BeanMessageCode> getBindMessageCode(final String phone, final String imageCodeId, final String imageCode) {
        // Uses requestBindWeixinCode; same argument shape as getMessageCode but a different
        // endpoint.
        Call<BeanMessageCode> call = getApi().requestBindWeixinCode(phone, imageCodeId, imageCode);
        NetworkRequest<BeanMessageCode> req = new NetworkRequest<BeanMessageCode>(BeanMessageCode.class, false);
        call.enqueue(req);
        return call;
    }

    //微信绑定登录手机号
    public Call<BeanWxBindPhone> wxBindPhone(final String wxCode, final String phone, final String pwd, final String invitationCode) {
        // Sends wxCode, phone, pwd and invitationCode to bindWxPhone in that order; all are
        // Strings, so callers must keep the order.
        Call<BeanWxBindPhone> call = getApi().bindWxPhone(wxCode, phone, pwd, invitationCode);
        NetworkRequest<BeanWxBindPhone> req = new NetworkRequest<BeanWxBindPhone>(BeanWxBindPhone.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取用户优惠券
    public Call<BeanUserCoupon> getUserCoupons(final int couponType, final int startNum, final int pageSize, final String offline) {
        // The four arguments go to getCoupons unchanged; no paging arithmetic happens here, so
        // callers compute startNum themselves.
        Call<BeanUserCoupon> call = getApi().getCoupons(couponType, startNum, pageSize, offline);
        // couponType, an int, is autoboxed and passed in the third NetworkRequest slot that other
        // overloads use for a caller tag, so it travels with this request's callback.
        NetworkRequest<BeanUserCoupon> req = new NetworkRequest<BeanUserCoupon>(BeanUserCoupon.class, false, couponType);
        call.enqueue(req);
        return call;
    }

    // 获取用户线下优惠券
    public Call<BeanUserOfflineCoupon> getOfflineCoupons(final int couponType, final int startNum, final int pageSize, final String offline) {
        Call<BeanUserOfflineCoupon> call = getApi().getOfflineCoupons(couponType, startNum, pageSize, offline);
        // As in getUserCoupons, couponType fills the NetworkRequest tag slot; the request goes to
        // getOfflineCoupons with the same four argument types.
        NetworkRequest<BeanUserOfflineCoupon> req = new NetworkRequest<BeanUserOfflineCoupon>(BeanUserOfflineCoupon.class, false, couponType);
        call.enqueue(req);
        return call;
    }

    //获取用户可使用的优惠券信息
    public Call<BeanUserCoupon> getUserCouponsByParams(final String params, final int couponType, final int startNum, final int pageSize) {
        // params comes first here, unlike getUserCoupons, and there is no offline argument; the
        // endpoint is getValidCoupons.
        Call<BeanUserCoupon> call = getApi().getValidCoupons(params, couponType, startNum, pageSize);
        // couponType again fills the tag slot of NetworkRequest.
        NetworkRequest<BeanUserCoupon> req = new NetworkRequest<BeanUserCoupon>(BeanUserCoupon.class, false, couponType);
        call.enqueue(req);
        return call;
    }

    //兑换优惠券
    public Call<BeanUserExchangeCoupon> exchangeCoupon(final String couponCode) {
        // couponCode is sent as given; whether it can be exchanged is decided by the server and
        // reported in BeanUserExchangeCoupon.
        Call<BeanUserExchangeCoupon> call = getApi().exchangeCoupon(couponCode);
        NetworkRequest<BeanUserExchangeCoupon> req = new NetworkRequest<BeanUserExchangeCoupon>(BeanUserExchangeCoupon.class, false);
        call.enqueue(req);
        return call;
    }

    // 优惠券分享
    public Call<BeanUserShareCoupon> shareCoupon(final String couponCode) {
        // The coupon code goes to shareCoupon; the result arrives as BeanUserShareCoupon in the
        // callback.
        Call<BeanUserShareCoupon> call = getApi().shareCoupon(couponCode);
        NetworkRequest<BeanUserShareCoupon> req = new NetworkRequest<BeanUserShareCoupon>(BeanUserShareCoupon.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取可使用优惠券统计
    public Call<BeanUserGrouponsCnt> getGrouponsCount(final String params) {
        // params is sent to getValidCouponCount to get a count, where getUserCouponsByParams sends
        // a params String to get a page of coupons.
        Call<BeanUserGrouponsCnt> call = getApi().getValidCouponCount(params);
        NetworkRequest<BeanUserGrouponsCnt> req = new NetworkRequest<BeanUserGrouponsCnt>(BeanUserGrouponsCnt.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取券的使用信息（若不可用则展示相应的原因）
    public Call<BeanUserCouponOfflineUseInfo> getCouponOfflineUseInfo(final String couponCode) {
        // Despite the method name, the API call is getCouponUseInfo with only the coupon code.
        Call<BeanUserCouponOfflineUseInfo> call = getApi().getCouponUseInfo(couponCode);
        NetworkRequest<BeanUserCouponOfflineUseInfo> req = new NetworkRequest<BeanUserCouponOfflineUseInfo>(BeanUserCouponOfflineUseInfo.class, false);
        call.enqueue(req);
        return call;
    }

    // 修改用户头像
    public Call<BeanUserHeadImage> uploadHeadImage(final String headImgUrl) {
        // headImgUrl is a String sent to changeHeadImage; this method sends only that value and
        // uploads no file itself.
        Call<BeanUserHeadImage> call = getApi().changeHeadImage(headImgUrl);
        NetworkRequest<BeanUserHeadImage> req = new NetworkRequest<BeanUserHeadImage>(BeanUserHeadImage.class, false);
        call.enqueue(req);
        return call;
    }

    // 收藏商品
    public Call<BeanCollectProduct> collectProduct(final String itemCode) {
        // itemCode identifies the product; cancelCollectProduct and isCollectProduct take the same
        // itemCode.
        Call<BeanCollectProduct> call = getApi().collectProduct(itemCode);
        NetworkRequest<BeanCollectProduct> req = new NetworkRequest<BeanCollectProduct>(BeanCollectProduct.class, false);
        call.enqueue(req);
        return call;
    }

    // 收藏商品
    public Call<BeanCollectProduct> collectProduct(final String itemCode, final Object tage) {
        Call<BeanCollectProduct> call = getApi().collectProduct(itemCode);
        // The diamond form lets the type argument be inferred; tage goes to NetworkRequest and the
        // request matches the one-argument overload.
        NetworkRequest<BeanCollectProduct> req = new NetworkRequest<>(BeanCollectProduct.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 取消收藏
    public Call<BeanRemoveCollectProduct> cancelCollectProduct(final String itemCode) {
        // removeCollectedProduct undoes collectProduct for the same itemCode; its response type is
        // BeanRemoveCollectProduct, not BeanCollectProduct.
        Call<BeanRemoveCollectProduct> call = getApi().removeCollectedProduct(itemCode);
        NetworkRequest<BeanRemoveCollectProduct> req = new NetworkRequest<BeanRemoveCollectProduct>(BeanRemoveCollectProduct.class, false);
        call.enqueue(req);
        return call;
    }

    // 取消收藏
    public Call<BeanRemoveCollectProduct> cancelCollectProduct(final String itemCode, final Object tage) {
        // Same as the one-argument form apart from tage being handed to NetworkRequest.
        Call<BeanRemoveCollectProduct> call = getApi().removeCollectedProduct(itemCode);
        NetworkRequest<BeanRemoveCollectProduct> req = new NetworkRequest<BeanRemoveCollectProduct>(BeanRemoveCollectProduct.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 获取收藏的商品
    public Call<BeanUserCollectionPlist> getCollectedProducts(final int startNum, final String isSale) {
        // startNum and isSale go to getCollectedProducts; there is no pageSize argument, so the
        // page size is not set from this side.
        Call<BeanUserCollectionPlist> call = getApi().getCollectedProducts(startNum, isSale);
        NetworkRequest<BeanUserCollectionPlist> req = new NetworkRequest<BeanUserCollectionPlist>(BeanUserCollectionPlist.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取收藏品牌列表
    public Call<BeanUserCollectionBrandlist> getCollectedBrands(final int startNum, final String sortType) {
        // sortType is a String forwarded as is; as with getCollectedProducts, only startNum
        // controls paging from this side.
        Call<BeanUserCollectionBrandlist> call = getApi().getCollectedBrands(startNum, sortType);
        NetworkRequest<BeanUserCollectionBrandlist> req = new NetworkRequest<BeanUserCollectionBrandlist>(BeanUserCollectionBrandlist.class, false);
        call.enqueue(req);
        return call;
    }

    // 取消关注品牌
    public Call<TemplateFocusBrandOperation> cancelCollectBrand(final String brandId) {
        // Calls removeCollectedBrand, which matches the comment above: it unfollows the brand.
        // collectBrand is the follow call.
        Call<TemplateFocusBrandOperation> call = getApi().removeCollectedBrand(brandId);
        // Unfollowing yields TemplateFocusBrandOperation while following via collectBrand yields
        // BeanCollectBrand, so the two callbacks handle different classes.
        NetworkRequest<TemplateFocusBrandOperation> req = new NetworkRequest<TemplateFocusBrandOperation>(TemplateFocusBrandOperation.class, false);
        call.enqueue(req);
        return call;
    }

    // 取消关注品牌
    public Call<TemplateFocusBrandOperation> cancelCollectBrand(final String brandId, final Object tage) {
        // tage goes to NetworkRequest; the unfollow request is the same as in the one-argument
        // form.
        Call<TemplateFocusBrandOperation> call = getApi().removeCollectedBrand(brandId);
        NetworkRequest<TemplateFocusBrandOperation> req = new NetworkRequest<TemplateFocusBrandOperation>(TemplateFocusBrandOperation.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 关注品牌
    public Call<BeanCollectBrand> collectBrand(final String brandId) {
        // Pairs with cancelCollectBrand on the same brandId; isCollectBrand reads the current
        // state.
        Call<BeanCollectBrand> call = getApi().collectBrand(brandId);
        NetworkRequest<BeanCollectBrand> req = new NetworkRequest<BeanCollectBrand>(BeanCollectBrand.class, false);
        call.enqueue(req);
        return call;
    }

    // 关注品牌
    public Call<BeanCollectBrand> collectBrand(final String brandId, final Object tage) {
        // Same follow request; tage is the only addition and goes to NetworkRequest.
        Call<BeanCollectBrand> call = getApi().collectBrand(brandId);
        NetworkRequest<BeanCollectBrand> req = new NetworkRequest<BeanCollectBrand>(BeanCollectBrand.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 查询品牌是否被收藏
    public Call<BeanIsCollectBrand> isCollectBrand(final String brandId) {
        // isBrandCollected only reads the state, returned as BeanIsCollectBrand.
        Call<BeanIsCollectBrand> call = getApi().isBrandCollected(brandId);
        NetworkRequest<BeanIsCollectBrand> req = new NetworkRequest<BeanIsCollectBrand>(BeanIsCollectBrand.class, false);
        call.enqueue(req);
        return call;
    }

    // 查询品牌是否被收藏
    public Call<BeanIsCollectBrand> isCollectBrand(final String brandId, final Object tage) {
        // Same query, with tage passed on to NetworkRequest.
        Call<BeanIsCollectBrand> call = getApi().isBrandCollected(brandId);
        NetworkRequest<BeanIsCollectBrand> req = new NetworkRequest<BeanIsCollectBrand>(BeanIsCollectBrand.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 查询商品是否被收藏
    public Call<BeanIsCollectProduct> isCollectProduct(final String itemCode) {
        // Reads the collected state for itemCode through isProductCollected; collectProduct and
        // cancelCollectProduct change it.
        Call<BeanIsCollectProduct> call = getApi().isProductCollected(itemCode);
        NetworkRequest<BeanIsCollectProduct> req = new NetworkRequest<BeanIsCollectProduct>(BeanIsCollectProduct.class, false);
        call.enqueue(req);
        return call;
    }

    // 查询商品是否被收藏
    public Call<BeanIsCollectProduct> isCollectProduct(final String itemCode, final Object tage) {
        // tage is passed to NetworkRequest; the query is unchanged.
        Call<BeanIsCollectProduct> call = getApi().isProductCollected(itemCode);
        NetworkRequest<BeanIsCollectProduct> req = new NetworkRequest<BeanIsCollectProduct>(BeanIsCollectProduct.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 获取用户等级信息
    public Call<BeanUserLevelInfo> getLevelInfo() {
        // getUserLevelInfo takes no arguments; getLevelPrivilege uses a separate endpoint for the
        // privilege data.
        Call<BeanUserLevelInfo> call = getApi().getUserLevelInfo();
        NetworkRequest<BeanUserLevelInfo> req = new NetworkRequest<BeanUserLevelInfo>(BeanUserLevelInfo.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取用户等级称谓信息
    public Call<BeanUserLevelPrivilege> getLevelPrivilege() {
        // No arguments; the result is BeanUserLevelPrivilege from getUserLevelPrivilege.
        Call<BeanUserLevelPrivilege> call = getApi().getUserLevelPrivilege();
        NetworkRequest<BeanUserLevelPrivilege> req = new NetworkRequest<BeanUserLevelPrivilege>(BeanUserLevelPrivilege.class, false);
        call.enqueue(req);
        return call;
    }

    // 分享商品
    public Call<BeanShareProduct> shareProduct(final String itemCode) {
        // shareProduct is sent the itemCode; the result arrives as BeanShareProduct.
        Call<BeanShareProduct> call = getApi().shareProduct(itemCode);
        NetworkRequest<BeanShareProduct> req = new NetworkRequest<BeanShareProduct>(BeanShareProduct.class, false);
        call.enqueue(req);
        return call;
    }

    // 关注用户信息
    public Call<BeanGetPhone> getPhone() {
        // This getPhone calls the API's getSubscribePhone, while getBoundPhone calls the API's
        // getPhone; both yield BeanGetPhone, so the callback cannot tell them apart by class.
        Call<BeanGetPhone> call = getApi().getSubscribePhone();
        NetworkRequest<BeanGetPhone> req = new NetworkRequest<BeanGetPhone>(BeanGetPhone.class, false);
        call.enqueue(req);
        return call;
    }

    // 关注用户信息
    public Call<BeanGetPhone> getPhone(Object tag) {
        // Same getSubscribePhone request; tag is handed to NetworkRequest.
        Call<BeanGetPhone> call = getApi().getSubscribePhone();
        NetworkRequest<BeanGetPhone> req = new NetworkRequest<BeanGetPhone>(BeanGetPhone.class, false, tag);
        call.enqueue(req);
        return call;
    }

    // 预约商品
    public Call<BeanResult> subscribeProduct(String phone, String itemCode) {
        // phone comes first, then itemCode.
        Call<BeanResult> call = getApi().subscribeProduct(phone, itemCode);
        // Both values are Strings, so a swapped call site still compiles; the result is a plain
        // BeanResult.
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false);
        call.enqueue(req);
        return call;
    }

    // 预约商品
    public Call<BeanResult> subscribeProduct(String phone, String itemCode, Object tag) {
        // tag goes to NetworkRequest; the subscribe request matches the two-argument form.
        Call<BeanResult> call = getApi().subscribeProduct(phone, itemCode);
        NetworkRequest<BeanResult> req = new NetworkRequest<BeanResult>(BeanResult.class, false, tag);
        call.enqueue(req);
        return call;
    }

    // 获取用户猜喜推荐商品
    public Call<BeanUserProductRecommend> getProductRecommend(final int start, final int pageSize) {
        // start and pageSize are ints forwarded to getProductRecommend; no bounds are applied
        // here.
        Call<BeanUserProductRecommend> call = getApi().getProductRecommend(start, pageSize);
        NetworkRequest<BeanUserProductRecommend> req = new NetworkRequest<BeanUserProductRecommend>(BeanUserProductRecommend.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取手机号码
    public Call<BeanGetPhone> getBoundPhone() {
        // Calls the API's getPhone, unlike this class's getPhone method, which calls
        // getSubscribePhone.
        Call<BeanGetPhone> call = getApi().getPhone();
        NetworkRequest<BeanGetPhone> req = new NetworkRequest<BeanGetPhone>(BeanGetPhone.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取物流助手
    public Call<BeanLogisAssistantList> getLogisAssistantList(final int startNum) {
        // Paging takes only startNum; the API method reached is getLogisticsNotifications.
        Call<BeanLogisAssistantList> call = getApi().getLogisticsNotifications(startNum);
        NetworkRequest<BeanLogisAssistantList> req = new NetworkRequest<BeanLogisAssistantList>(BeanLogisAssistantList.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取物业通知
    public Call<BeanPropertyMessageList> getPropertyMessages(final int startNum) {
        // Maps to the API's getAssetsReminders; only startNum is sent.
        Call<BeanPropertyMessageList> call = getApi().getAssetsReminders(startNum);
        NetworkRequest<BeanPropertyMessageList> req = new NetworkRequest<BeanPropertyMessageList>(BeanPropertyMessageList.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取消息中心
    public Call<BeanMessageCentre> getMessageCentre() {
        // No arguments; the message-centre data comes back as one BeanMessageCentre.
        Call<BeanMessageCentre> call = getApi().getMessageCentre();
        NetworkRequest<BeanMessageCentre> req = new NetworkRequest<BeanMessageCentre>(BeanMessageCentre.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取登录状态
    public Call<BeanLoginStatus> getLoginStatus() {
        // Asks the server through getLoginStatus; this class keeps no login state of its own to
        // consult.
        Call<BeanLoginStatus> call = getApi().getLoginStatus();
        NetworkRequest<BeanLoginStatus> req = new NetworkRequest<BeanLoginStatus>(BeanLoginStatus.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证用户是否存在
    public Call<BeanVerifyUserExist> verifyUserExist(String phone) {
        // phone goes to verifyUserExist as given; the answer arrives in BeanVerifyUserExist.
        Call<BeanVerifyUserExist> call = getApi().verifyUserExist(phone);
        NetworkRequest<BeanVerifyUserExist> req = new NetworkRequest<BeanVerifyUserExist>(BeanVerifyUserExist.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取VIP卡信息
    public Call<BeanUserVIPCardInfo> getVipCardInfo() {
        // No arguments; card details come back as BeanUserVIPCardInfo.
        Call<BeanUserVIPCardInfo> call = getApi().getVipCardInfo();
        NetworkRequest<BeanUserVIPCardInfo> req = new NetworkRequest<BeanUserVIPCardInfo>(BeanUserVIPCardInfo.class, false);
        call.enqueue(req);
        return call;
    }

    //VIP卡号登记
    public Call<BeanUserVIPCardBinding> bindVipCard(final String phone, final String vCode, final String name, final String cardNo) {
        // Order is phone, vCode, name, cardNo; all Strings, forwarded to bindVipCard in that
        // order.
        Call<BeanUserVIPCardBinding> call = getApi().bindVipCard(phone, vCode, name, cardNo);
        NetworkRequest<BeanUserVIPCardBinding> req = new NetworkRequest<BeanUserVIPCardBinding>(BeanUserVIPCardBinding.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取VIP资料登记的手机验证码
    public Call<BeanUserVIPCardBindingVCode> getVipCardBindingCode(final String mobile, final String imageCodeId, final String imageCode) {
        // Uses requestBindVipCardCode with the same mobile and image-code trio as the other code
        // requests.
        Call<BeanUserVIPCardBindingVCode> call = getApi().requestBindVipCardCode(mobile, imageCodeId, imageCode);
        NetworkRequest<BeanUserVIPCardBindingVCode> req = new NetworkRequest<BeanUserVIPCardBindingVCode>(BeanUserVIPCardBindingVCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 验证是否设置了支付密码
    public Call<BeanUserVerifyHasPayPw> getPayPwVerifyStatus() {
        // hasPayPassword reports the status; setPayPassword and getSetPayPwCode are the related
        // calls in this class.
        Call<BeanUserVerifyHasPayPw> call = getApi().hasPayPassword();
        NetworkRequest<BeanUserVerifyHasPayPw> req = new NetworkRequest<BeanUserVerifyHasPayPw>(BeanUserVerifyHasPayPw.class, false);
        call.enqueue(req);
        return call;
    }

    // 设置支付密码
    public Call<BeanUserSetPayPw> setPayPassword(final String validCode, final String mobile, final String payPassword) {
        // Order here is validCode, mobile, payPassword, with the code first, unlike resetPassword
        // where the phone leads; all are Strings.
        Call<BeanUserSetPayPw> call = getApi().setPayPassword(validCode, mobile, payPassword);
        NetworkRequest<BeanUserSetPayPw> req = new NetworkRequest<BeanUserSetPayPw>(BeanUserSetPayPw.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取设置支付密码的手机验证码
    public Call<BeanUserSetPayPwVCode> getSetPayPwCode(final String phone, final String imageCodeId, final String imageCode) {
        // Requests the code via requestSetPayPasswordCode; same argument shape as the other code
        // requests.
        Call<BeanUserSetPayPwVCode> call = getApi().requestSetPayPasswordCode(phone, imageCodeId, imageCode);
        NetworkRequest<BeanUserSetPayPwVCode> req = new NetworkRequest<BeanUserSetPayPwVCode>(BeanUserSetPayPwVCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取预存卡列表信息
    public Call<BeanUserPrepayCardInfo> getPrepayCardInfo(int startNum, final int pageSize) {
        // startNum and pageSize are forwarded unchanged to getPrepayCardInfo.
        Call<BeanUserPrepayCardInfo> call = getApi().getPrepayCardInfo(startNum, pageSize);
        NetworkRequest<BeanUserPrepayCardInfo> req = new NetworkRequest<BeanUserPrepayCardInfo>(BeanUserPrepayCardInfo.class, false);
        call.enqueue(req);
        return call;
    }

    // 删除预付卡
    public Call<BaseResponse> removePrepayCard(String cardNo) {
        // The response type is BaseResponse from the lib bean package rather than a dedicated
        // template bean.
        Call<BaseResponse> call = getApi().unbindPrepayCard(cardNo);
        NetworkRequest<BaseResponse> req = new NetworkRequest<BaseResponse>(BaseResponse.class, false);
        call.enqueue(req);
        return call;
    }

    // 删除预付卡
    public Call<BaseResponse> removePrepayCard(String cardNo, final Object tage) {
        // tage is handed to NetworkRequest; the unbind request is the same.
        Call<BaseResponse> call = getApi().unbindPrepayCard(cardNo);
        NetworkRequest<BaseResponse> req = new NetworkRequest<BaseResponse>(BaseResponse.class, false, tage);
        call.enqueue(req);
        return call;
    }

    // 绑定电子预存卡
    public Call<BeanUserPrepayCardBinding> bindPrepayCard(final String passwd, final String cardNo) {
        // passwd comes before cardNo, matching bindPrepayCard; both are Strings.
        Call<BeanUserPrepayCardBinding> call = getApi().bindPrepayCard(passwd, cardNo);
        NetworkRequest<BeanUserPrepayCardBinding> req = new NetworkRequest<BeanUserPrepayCardBinding>(BeanUserPrepayCardBinding.class, false);
        call.enqueue(req);
        return call;
    }

    // 绑定电子预存卡 发送手机验证码
    public Call<BeanUserPrepayCardBindingVCode> getPrepayBindCode(final String mobile, final String imageCodeId, final String imageCode) {
        // requestBindPrepayCardCode receives mobile, imageCodeId and imageCode in that order.
        Call<BeanUserPrepayCardBindingVCode> call = getApi().requestBindPrepayCardCode(mobile, imageCodeId, imageCode);
        NetworkRequest<BeanUserPrepayCardBindingVCode> req = new NetworkRequest<BeanUserPrepayCardBindingVCode>(BeanUserPrepayCardBindingVCode.class, false);
        call.enqueue(req);
        return call;
    }

    // 获取附近门店列表
    public Call<BeanStoreList> getStoreList(final String longitude, String latitude, String startNum, String pageSize) {
        // Coordinates and paging values are all Strings here, so callers must format numbers
        // before calling.
        Call<BeanStoreList> call = getApi().queryShopList(longitude, latitude, startNum, pageSize);
        NetworkRequest<BeanStoreList> req = new NetworkRequest<BeanStoreList>(BeanStoreList.class, false);
        call.enqueue(req);
        return call;
    }

    // 门店详细信息
    public Call<BeanStoreDetail> getStoreDetail(final String longitude, final String latitude, final String shopName, final String address) {
        // The store is identified by coordinates plus shopName and address, forwarded to showShop
        // in this order.
        Call<BeanStoreDetail> call = getApi().showShop(longitude, latitude, shopName, address);
        NetworkRequest<BeanStoreDetail> req = new NetworkRequest<BeanStoreDetail>(BeanStoreDetail.class, false);
        call.enqueue(req);
        return call;
    }

    //  获取券信息
    public Call<BeanGetCoupon> getCoupon(final String url) {
        // The url String is forwarded to getCouponByUrl; this class does not parse or check it.
        Call<BeanGetCoupon> call = getApi().getCouponByUrl(url);
        NetworkRequest<BeanGetCoupon> req = new NetworkRequest<BeanGetCoupon>(BeanGetCoupon.class, false);
        call.enqueue(req);
        return call;
    }

    //  团购搜索商品
    public Call<BeanCouponProInfo> getCouponProductInfo(final String upc) {
        // upc is forwarded to getItemGroupByUpc; the result is BeanCouponProInfo.
        Call<BeanCouponProInfo> call = getApi().getItemGroupByUpc(upc);
        NetworkRequest<BeanCouponProInfo> req = new NetworkRequest<BeanCouponProInfo>(BeanCouponProInfo.class, false);
        call.enqueue(req);
        return call;
    }

    //  是否已完善会员信息
    public Call<BeanBindVipCard> getBindVipCardInfo() {
        // checkVipInfo takes no arguments; BeanBindVipCard carries the answer.
        Call<BeanBindVipCard> call = getApi().checkVipInfo();
        NetworkRequest<BeanBindVipCard> req = new NetworkRequest<BeanBindVipCard>(BeanBindVipCard.class, false);
        call.enqueue(req);
        return call;
    }

    // 注册并绑定会员信息
    public Call<BeanRegisterVip> registerVip(String name, int sex, String identityNo) {
        // registerVip and completeVipInfo take the same name, int sex and identityNo but call
        // different endpoints and return different beans.
        Call<BeanRegisterVip> call = getApi().registerVip(name, sex, identityNo);
        NetworkRequest<BeanRegisterVip> req = new NetworkRequest<BeanRegisterVip>(BeanRegisterVip.class, false);
        call.enqueue(req);
        return call;
    }

    // 完善会员信息
    public Call<BeanCompleteVipInfo> completeVipInfo(String name, int sex, String identityNo) {
        // sex is an int forwarded unchanged; no mapping of its values is done here.
        Call<BeanCompleteVipInfo> call = getApi().completeVipInfo(name, sex, identityNo);
        NetworkRequest<BeanCompleteVipInfo> req = new NetworkRequest<BeanCompleteVipInfo>(BeanCompleteVipInfo.class, false);
        call.enqueue(req);
        return call;
    }

    //获取积分交易记录
    public Call<BeanPointRecord> getPointRecords(int startNum, int pageSize, String type) {
        // type is a String forwarded with the paging ints to getPointRecords.
        Call<BeanPointRecord> call = getApi().getPointRecords(startNum, pageSize, type);
        NetworkRequest<BeanPointRecord> req = new NetworkRequest<BeanPointRecord>(BeanPointRecord.class, false);
        call.enqueue(req);
        return call;
    }

    //获取积分交易记录
    public Call<BeanPointRecord> getPointRecords(int startNum, int pageSize, String type, Object tag) {
        // tag goes to NetworkRequest; the record query matches the three-argument form.
        Call<BeanPointRecord> call = getApi().getPointRecords(startNum, pageSize, type);
        NetworkRequest<BeanPointRecord> req = new NetworkRequest<BeanPointRecord>(BeanPointRecord.class, false, tag);
        call.enqueue(req);
        return call;
    }

    /**
     * Forwards type then code to getAllPointScope; the BeanAllPointScope result reaches the
     * callback.
     */
    public Call<BeanAllPointScope> getAllPointScope(String type, String code) {
        Call<BeanAllPointScope> call = getApi().getAllPointScope(type, code);
        NetworkRequest<BeanAllPointScope> req = new NetworkRequest<BeanAllPointScope>(BeanAllPointScope.class, false);
        call.enqueue(req);
        return call;
    }

    /**
     * Same request as the two-argument form, with tag handed to NetworkRequest.
     */
    public Call<BeanAllPointScope> getAllPointScope(String type, String code, Object tag) {
        Call<BeanAllPointScope> call = getApi().getAllPointScope(type, code);
        NetworkRequest<BeanAllPointScope> req = new NetworkRequest<BeanAllPointScope>(BeanAllPointScope.class, false, tag);
        call.enqueue(req);
        return call;
    }

    //积分详情和电子预存卡详情
    public Call<BeanPointDetail> getPointDetail(String storageType, String isz, String transDatetime, String storeId, String posId, String billNo, String transaCation) {
        // Seven Strings go to getOfflinePointDetail in exactly this order; the compiler cannot
        // catch a swap among them, so call sites must follow the parameter order.
        Call<BeanPointDetail> call = getApi().getOfflinePointDetail(storageType, isz, transDatetime, storeId, posId, billNo, transaCation);
        NetworkRequest<BeanPointDetail> req = new NetworkRequest<BeanPointDetail>(BeanPointDetail.class, false);
        call.enqueue(req);
        return call;
    }

    /**
     * Logs in with an access token through the API's tianyiLogin; the result is the same
     * BeanUserMobileLogin type that loginByMobile yields, so one handler type serves both.
     */
    public Call<BeanUserMobileLogin> loginByAccessToken(String accessToken) {
        Call<BeanUserMobileLogin> call = getApi().tianyiLogin(accessToken);
        NetworkRequest<BeanUserMobileLogin> req = new NetworkRequest<BeanUserMobileLogin>(BeanUserMobileLogin.class, false);
        call.enqueue(req);
        return call;
    }

    /**
     * Fetches through getOnlineServiceTips with no arguments.
     */
    public Call<BeanOnlineService> getOnlineService() {
        Call<BeanOnlineService> call = getApi().getOnlineServiceTips();
        NetworkRequest<BeanOnlineService> req = new NetworkRequest<BeanOnlineService>(BeanOnlineService.class, false);
        call.enqueue(req);
        return call;
    }

    /**
     * tag is handed to NetworkRequest; otherwise identical to the no-argument form.
     */
    public Call<BeanOnlineService> getOnlineService(Object tag) {
        Call<BeanOnlineService> call = getApi().getOnlineServiceTips();
        NetworkRequest<BeanOnlineService> req = new NetworkRequest<BeanOnlineService>(BeanOnlineService.class, false, tag);
        call.enqueue(req);
        return call;
    }
}
