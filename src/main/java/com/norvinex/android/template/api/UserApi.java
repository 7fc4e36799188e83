/*
 * Declares the Retrofit calls for accounts, login, points, coupons, collections, cards and store
 * lookups, each tying one server path to a method whose return type names the bean the response is
 * parsed into. Paths are relative, so they resolve against the base URL of the Retrofit instance
 * that builds this interface; getCouponByUrl is the exception and takes its address at call time.
 * Methods marked @FormUrlEncoded send their @Field arguments as a form body, and the rest send a
 * body-less POST, or a GET for getOnlineServiceTips. Parameter names never reach the wire: only
 * each @Field value names a form key.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.lib.bean.BaseResponse;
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * <p>用户相关Api
 */
@Manager
public interface UserApi {

    @FormUrlEncoded
    @POST(value = "bd-rebate/api/rebateuser/verifyUserExist")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanVerifyUserExist> verifyUserExist(@Field(value = "phone") String phone);

    /**
     * 获取用户信息
     */
    @POST(value = "bd-user/api/users/getUsersInfo")
    @AutoLogin(value = AutoLoginKind.NUKONWN)
    Call<BeanUserInfo> getUserInfo();

    /*拼购*/
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/group/getItemGroupByUpc")
    Call<BeanCouponProInfo> getItemGroupByUpc(@Field(value = "upc") String upc);

    /**
     * The ints are written into the form as decimal text. For example, startNum 0 and pageSize 10
     * are sent as startNum=0&pageSize=10.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/recommend/productRecommend")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanUserProductRecommend> getProductRecommend(@Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize);

    /**
     * Shares this path and field set with getOfflineCoupons, which parses the same kind of reply
     * as BeanUserOfflineCoupon. A null offline argument is left out of the form entirely, because
     * Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/qryCoupons")
    Call<BeanUserCoupon> getCoupons(@Field(value = "status") int status, @Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize, @Field(value = "offline") String offline);

    /**
     * The key is onLineFlag with a capital L, as in getAllPointScope, while getOfflinePointDetail
     * sends onlineFlag. Keys are sent exactly as spelled, so changing the case changes what the
     * server receives.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/getPointRecordList")
    @Extra
    Call<BeanPointRecord> getPointRecords(@Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize, @Field(value = "onLineFlag") String onLineFlag);

    /**
     * The parameter isSale goes out under the lowercase key issale.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/getCollectionPlist")
    Call<BeanUserCollectionPlist> getCollectedProducts(@Field(value = "startNum") int startNum, @Field(value = "issale") String isSale);

    /**
     * Sends just the code argument and parses the reply as BeanWxLogin. bindWxPhone, by contrast,
     * takes a bindCode.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/wxLogin")
    Call<BeanWxLogin> wxLogin(@Field(value = "code") String code);

    /**
     * Uses the same status, startNum and pageSize paging as getCoupons, plus a params string.
     * params is also the only argument of getValidCouponCount, so a list and its count can be
     * requested with the same value.
     */
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/qryValidCoupons")
    Call<BeanUserCoupon> getValidCoupons(@Field(value = "params") String params, @Field(value = "status") int status, @Field(value = "startNum") int startNum, @Field(value = "pageSize")
            int pageSize);

    /**
     * sex is an int here and in completeVipInfo, but a String in updateUserBaseInfo. registerVip
     * and completeVipInfo send identical keys, name, sex and idcard, to different paths.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/registerBDVip")
    Call<BeanRegisterVip> registerVip(@Field(value = "name") String name, @Field(value = "sex") int sex, @Field(value = "idcard") String idcard);

    @FormUrlEncoded
    @POST(value = "bd-user/api/users/registerVerifyCode")
    @Extra
    Call<BeanResult> verifyRegisterCode(@Field(value = "phone") String phone, @Field(value = "vCode") String vCode);

    /**
     * There are six request*Code methods, and each posts the same phone, imageCodeId and imageCode
     * keys to its own bd-user/api/message path. Only the path and the response bean differ between
     * them.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/message/register")
    Call<BeanMessageCode> requestRegisterCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId, @Field(value = "imageCode") String imageCode);

    /**
     * Carries the same imageCodeId and imageCode pair as the request*Code methods, alongside phone
     * and pwd.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/login")
    Call<BeanUserMobileLogin> loginWithPassword(@Field(value = "phone") String phone, @Field(value = "pwd") String pwd, @Field(value = "imageCodeId") String imageCodeId, @Field(value =
            "imageCode") String imageCode);

    /**
     * invitationCode and gChan can be passed as null to leave them out of the form, since Retrofit
     * omits null field values rather than sending them empty.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/register")
    Call<BeanUserMobileRegister> registerUser(@Field(value = "phone") String phone, @Field(value = "pwd") String pwd, @Field(value = "vCode") String vCode, @Field(value = "invitationCode")
            String invitationCode, @Field(value = "gChan") String gChan);

    /**
     * All six profile fields are Strings, and any passed as null is dropped from the form. Because
     * they share a type, swapping two arguments still compiles, so keep the declared order.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/updateUserBaseInfo")
    @Extra
    Call<BeanResult> updateUserBaseInfo(@Field(value = "nickName") String nickName, @Field(value = "phone") String phone, @Field(value = "email") String email, @Field(value = "sex") String sex,
                                        @Field(value = "birthday") String birthday, @Field(value = "constellatory") String constellatory);

    /**
     * Takes seven String fields. The last five use server keys, jysj, mdId, sktNo, jlbh and hyId,
     * that must be sent exactly as written.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/getOfflinePointDetail")
    Call<BeanPointDetail> getOfflinePointDetail(@Field(value = "onlineFlag") String onlineFlag, @Field(value = "isExchangePoint") String isExchangePoint, @Field(value = "jysj") String jysj,
                                                @Field(value = "mdId") String mdId, @Field(value = "sktNo") String sktNo, @Field(value = "jlbh") String jlbh, @Field(value = "hyId") String hyId);

    @POST(value = "bd-user/api/usersPoint/sign")
    Call<BeanSign> sign();

    @POST(value = "bd-user/api/users/getUsersList")
    Call<BeanUserInvitedList> getInvitedUsers();

    /**
     * Pages by startNum alone, with no pageSize, as do getCollectedProducts, getCollectedBrands
     * and getAssetsReminders.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/notifyLogistics/getNotifyLogistics")
    Call<BeanLogisAssistantList> getLogisticsNotifications(@Field(value = "startNum") int startNum);

    @FormUrlEncoded
    @POST(value = "bd-user/api/card/preCardInfo")
    Call<BeanUserPrepayCardInfo> getPrepayCardInfo(@Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize);

    /**
     * The exchangeCode argument is sent under the offline key, the same key getCoupons fills from
     * its offline argument.
     */
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/qryCoupons")
    Call<BeanUserOfflineCoupon> getOfflineCoupons(@Field(value = "status") int status, @Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize,
                                                  @Field(value = "offline") String exchangeCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/getColectionBrands")
    Call<BeanUserCollectionBrandlist> getCollectedBrands(@Field(value = "startNum") int startNum, @Field(value = "sortType") String sortType);

    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/exchangeCoupon")
    Call<BeanUserExchangeCoupon> exchangeCoupon(@Field(value = "code") String code);

    @FormUrlEncoded
    @POST(value = "bd-user/api/card/completeVipInfo")
    Call<BeanCompleteVipInfo> completeVipInfo(@Field(value = "name") String name, @Field(value = "sex") int sex, @Field(value = "idcard") String idcard);

    @FormUrlEncoded
    @POST(value = "bd-user/api/users/forgotPasswordVerifyCode")
    @Extra
    Call<BeanResult> verifyForgotPasswordCode(@Field(value = "phone") String phone, @Field(value = "vCode") String vCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/message/forgotPassword")
    Call<BeanMessageCode> requestForgotPasswordCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId, @Field(value = "imageCode") String imageCode);

    /**
     * Sends the same pwd and invitationCode keys as registerUser, but adds bindCode and has no
     * vCode or gChan.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/wxBindPhone")
    Call<BeanWxBindPhone> bindWxPhone(@Field(value = "bindCode") String bindCode, @Field(value = "phone") String phone, @Field(value = "pwd") String pwd, @Field(value = "invitationCode")
            String invitationCode);

    @POST(value = "bd-user/api/imageCode/createImageCode")
    Call<BeanImageCode> createImageCode();

    @FormUrlEncoded
    @POST(value = "bd-user/api/myAssets/assetsRemind")
    Call<BeanPropertyMessageList> getAssetsReminders(@Field(value = "startNum") int startNum);

    @FormUrlEncoded
    @POST(value = "bd-user/api/usersPoint/swappingCoupon")
    Call<BeanSignSwappingCoupon> swapPointForCoupon(@Field(value = "type") int type);

    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/shareCoupon")
    Call<BeanUserShareCoupon> shareCoupon(@Field(value = "couponCode") String couponCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/subscribeNotice/subscribeProduct")
    @Extra
    Call<BeanResult> subscribeProduct(@Field(value = "phone") String phone, @Field(value = "itemCode") String itemCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/users/forgotPassword")
    @Extra
    Call<BeanResult> forgotPassword(@Field(value = "phone") String phone, @Field(value = "pwd") String pwd, @Field(value = "vCode") String vCode);

    /**
     * Takes a vCode, whereas bindPrepayCard authenticates with passwd and cardNo instead.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/bindVipCard")
    Call<BeanUserVIPCardBinding> bindVipCard(@Field(value = "phone") String phone, @Field(value = "vCode") String vCode, @Field(value = "name") String name, @Field(value = "cardNo") String cardNo);

    @POST(value = "bd-user/api/users/exitLogin")
    Call<BeanExitLogin> exitLogin();

    /**
     * Sends only params, the same key getValidCoupons uses, and parses the reply as
     * BeanUserGrouponsCnt rather than a coupon list.
     */
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/qryValidCouponCnt")
    Call<BeanUserGrouponsCnt> getValidCouponCount(@Field(value = "params") String params);

    @FormUrlEncoded
    @POST(value = "bd-user/api/card/bindPreCard")
    Call<BeanUserPrepayCardBinding> bindPrepayCard(@Field(value = "passwd") String passwd, @Field(value = "cardNo") String cardNo);

    @FormUrlEncoded
    @POST(value = "bd-user/api/message/bindWexin")
    Call<BeanMessageCode> requestBindWeixinCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId, @Field(value = "imageCode") String imageCode);

    /**
     * Unlike the other paged calls, startNum and pageSize are Strings here, so the caller formats
     * them. Coordinates are Strings too: a longitude of "120.5" is sent as longitude=120.5.
     */
    @FormUrlEncoded
    @POST(value = "bd-crm/api/shop/queryShopList")
    Call<BeanStoreList> queryShopList(@Field(value = "longitude") String longitude, @Field(value = "latitude") String latitude, @Field(value = "startNum") String startNum, @Field(value =
            "pageSize") String pageSize);

    /**
     * This is the only call on the bd-order prefix. The others use bd-user, bd-marketing, bd-crm
     * or bd-rebate.
     */
    @POST(value = "bd-order/api/order/orderCount")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanOrderCount> getOrderCount();

    /**
     * Sends couponCode, the same key shareCoupon uses.
     */
    @FormUrlEncoded
    @POST(value = "bd-marketing/api/b2c/coupon/queryUseInfo")
    Call<BeanUserCouponOfflineUseInfo> getCouponUseInfo(@Field(value = "couponCode") String couponCode);

    /**
     * onLineFlag keeps the capital L used by getPointRecords.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/getAllPointScope")
    @Extra
    Call<BeanAllPointScope> getAllPointScope(@Field(value = "onLineFlag") String onLineFlag, @Field(value = "cardNo") String cardNo);

    @FormUrlEncoded
    @POST(value = "bd-user/api/message/bindVipCard")
    Call<BeanUserVIPCardBindingVCode> requestBindVipCardCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId,
                                                             @Field(value = "imageCode") String imageCode);

    /**
     * Sends the same longitude and latitude keys as queryShopList, plus shopName and address, and
     * parses a single BeanStoreDetail.
     */
    @FormUrlEncoded
    @POST(value = "bd-crm/api/shop/showShop")
    Call<BeanStoreDetail> showShop(@Field(value = "longitude") String longitude, @Field(value = "latitude") String latitude, @Field(value = "shopName") String shopName, @Field(value = "address")
    String address);

    /**
     * Sends only a URL string under headImgUrl, not image bytes.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/changeheadimg")
    Call<BeanUserHeadImage> changeHeadImage(@Field(value = "headImgUrl") String headImgUrl);

    /**
     * 签到
     */
    @POST(value = "bd-user/api/usersPoint/getSignPage")
    Call<BeanSignPage> getSignPage();

    /**
     * The order is vCode, phone, payPassword, while the request*Code methods lead with phone. All
     * three are Strings, so swapped arguments compile silently and send the values under the wrong
     * keys.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/setPayPassword")
    Call<BeanUserSetPayPw> setPayPassword(@Field(value = "vCode") String vCode, @Field(value = "phone") String phone, @Field(value = "payPassword") String payPassword);

    /**
     * 收藏商品
     *
     * @param itemCode 商品编码
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/collectProduct")
    @Extra
    Call<BeanCollectProduct> collectProduct(@Field(value = "itemCode") String itemCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/message/setPayPassword")
    Call<BeanUserSetPayPwVCode> requestSetPayPasswordCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId,
                                                          @Field(value = "imageCode") String imageCode);

    /**
     * 获取用户等级信息
     */
    @POST(value = "bd-user/api/level/userLevelInfo")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanUserLevelInfo> getUserLevelInfo();

    /**
     * 取消收藏商品
     *
     * @param itemCode 商品编码
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/removeCollectionProduct")
    @Extra
    Call<BeanRemoveCollectProduct> removeCollectedProduct(@Field(value = "itemCode") String itemCode);

    @FormUrlEncoded
    @POST(value = "bd-user/api/message/bindPreCard")
    Call<BeanUserPrepayCardBindingVCode> requestBindPrepayCardCode(@Field(value = "phone") String phone, @Field(value = "imageCodeId") String imageCodeId,
                                                                   @Field(value = "imageCode") String imageCode);

    /**
     * The path segment is spelled userLevePriviliege and must match the server route character for
     * character.
     */
    @POST(value = "bd-user/api/level/userLevePriviliege")
    Call<BeanUserLevelPrivilege> getUserLevelPrivilege();

    /**
     * 取消收藏品牌
     *
     * @param brandid 品牌ID
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/removeCollectionBrand")
    @Extra
    Call<TemplateFocusBrandOperation> removeCollectedBrand(@Field(value = "brandid") String brandid);

    /**
     * 到货通知
     */
    @POST(value = "bd-user/api/subscribeNotice/getPhone")
    @Extra
    Call<BeanGetPhone> getSubscribePhone();

    /**
     * 收藏品牌
     *
     * @param brandid 品牌ID
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/collectBrand")
    @Extra
    Call<BeanCollectBrand> collectBrand(@Field(value = "brandid") String brandid);

    /**
     * 得到绑定的手机号
     */
    @POST(value = "bd-user/api/users/getPhone")
    Call<BeanGetPhone> getPhone();

    /**
     * 判断用户是否收藏了该品牌
     *
     * @param brandid 品牌ID
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/iscollectBrand")
    @AutoLogin(value = AutoLoginKind.FALSE)
    @Extra
    Call<BeanIsCollectBrand> isBrandCollected(@Field(value = "brandid") String brandid);

    /**
     * Has no parameters, so like sign and getSignPage it sends a POST with an empty body.
     */
    @POST(value = "bd-user/api/messageCenter/initMessagePage")
    Call<BeanMessageCentre> getMessageCentre();

    /**
     * 判断用户是否收藏了该商品
     *
     * @param itemCode 商品编码
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/userCollection/iscollectProduct")
    @AutoLogin(value = AutoLoginKind.FALSE)
    @Extra
    Call<BeanIsCollectProduct> isProductCollected(@Field(value = "itemCode") String itemCode);

    @POST(value = "bd-user/api/users/getLoginStatus")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanLoginStatus> getLoginStatus();

    /**
     * 得到商品分享的信息
     *
     * @param itemCodes 商品编码
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/share/shareProduct")
    Call<BeanShareProduct> shareProduct(@Field(value = "itemCode") String itemCodes);

    /**
     * 获取会员卡的相关信息
     */
    @POST(value = "bd-user/api/card/vipCardInfo")
    Call<BeanUserVIPCardInfo> getVipCardInfo();

    @POST(value = "bd-user/api/card/havePayPassword")
    Call<BeanUserVerifyHasPayPw> hasPayPassword();

    /**
     * The only method here that returns the library's BaseResponse rather than a dedicated bean.
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/card/unBindPreCard")
    @Extra
    Call<BaseResponse> unbindPrepayCard(@Field(value = "cardNo") String cardNo);

    @POST(value = "bd-user/api/card/checkVipInfo")
    Call<BeanBindVipCard> checkVipInfo();

    @POST
    Call<BeanGetCoupon> getCouponByUrl(@Url String url);

    /**
     * The only GET in this interface. It has no parameters, so no query string is added.
     */
    @GET(value = "bd-user/api/users/tips")
    @Extra
    Call<BeanOnlineService> getOnlineServiceTips();

    /**
     * 天翼账号登录
     */
    @FormUrlEncoded
    @POST(value = "bd-user/api/users/tianyiLogin")
    Call<BeanUserMobileLogin> tianyiLogin(@Field(value = "accessToken") String accessToken);
}
