/*
 * Declares Retrofit calls for many shop features in one interface: user profile and ID info,
 * registration and login, addresses and region lists, categories and products, the cart, fee
 * preview and order saving, order lists, payment signing and share coupons. Every call except
 * register and login is a GET whose arguments become URL query parameters. register and login post
 * form bodies. Many of these paths are also declared in AddressApi and CartApi, with POST forms or
 * different reply beans, so the interface a caller uses decides both the HTTP method and how the
 * reply is read.
 */
package com.norvinex.android.template.api;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.BeanAddrCityList;
import com.norvinex.android.template.bean.BeanAddrDistrictList;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanAddrList;
import com.norvinex.android.template.bean.BeanAddrProvinceList;
import com.norvinex.android.template.bean.BeanCartPage;
import com.norvinex.android.template.bean.BeanCategoryMainList;
import com.norvinex.android.template.bean.BeanCategorySecondList;
import com.norvinex.android.template.bean.BeanLocationDefault;
import com.norvinex.android.template.bean.BeanOrdersPage;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPayTypes;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.template.bean.BeanProductDetail;
import com.norvinex.android.template.bean.BeanProductGraphicDetail;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanResult;
import com.norvinex.android.template.bean.BeanShareCoupon;
import com.norvinex.android.template.bean.BeanUserInfo;
import com.norvinex.android.template.bean.BeanUserInvitedList;
import com.norvinex.android.template.bean.BeanUserMobileLogin;
import com.norvinex.android.template.bean.BeanUserMobileRegister;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit drops any null String argument from the query string instead of sending an empty value.
 * This applies, for example, to profile fields passed as null to updateUserBaseInfo.
 */
public interface ShopApi {

    /**
     * @summary 认证成功添加用户信息
     * @param uname 姓名
     * @param idCard 身份证ID
     */
    @GET("bd-user/api/b2c/users/updateUserImportInfo")
    public Call<BeanResult> updateUserImportInfo(@Query("idCard") String idCard, @Query("uname") String uname);

    /**
     * @summary 修改用户基本信息（昵称，邮箱，性别等）
     * @param nickName 昵称
     * @param phone 手机号
     * @param email 邮箱
     * @param sex 性别
     * @param birthday 生日
     * @param constellatory 星座
     */
    @GET("bd-user/api/b2c/users/updateUserBaseInfo")
    public Call<BeanResult> updateUserBaseInfo(@Query("nickName") String nickName, @Query("phone") String phone,
                                            @Query("email") String email, @Query("sex") String sex,
                                            @Query("birthday") String birthday, @Query("constellatory") String constellatory);

    /**
     * @summary 获取用户基本信息
     */
@GET("bd-user/api/b2c/users/getUsersInfo")
public Call<BeanUserInfo> getUsersInfo();

    /**
     * @summary 我的好友
     */
@GET("bd-user/api/b2c/users/getUsersList")
public Call<BeanUserInvitedList> getUsersList();

    /**
     * summary 用户注册
     * b2c
     * bd-user
     *
     * @param phone
     * @param vCode
     * @param pwd
     */
    @FormUrlEncoded
    @POST("bd-user/api/b2c/users/register")
    public Call<BeanUserMobileRegister> register(@Field("phone") String phone, @Field("pwd") String pwd, @Field("vCode") String vCode);

    /**
     * summary 用户登录
     * b2c
     * bd-user
     *
     * @param phone
     * @param pwd
     */
    @FormUrlEncoded
    @POST("bd-user/api/b2c/users/login")
    public Call<BeanUserMobileLogin> login(@Field("phone") String phone, @Field("pwd") String pwd);

    /**
     * Uses the same selectAction path as CartApi.getCartNum, but reads the reply as a full
     * BeanCartPage rather than a count bean. The two methods are not interchangeable without
     * changing what the caller reads.
     */
    @GET("bd-product/api/cart/selectAction")
    public Call<BeanCartPage> selectCartAction(@Query("params") String params);

    /**
     * @summary 添加收货地址
     * @param provinceId 省Id
     * @param receiverProvince 省
     * @param cityId 市Id
     * @param receiverCity 市
     * @param districtId
     * @param receiverDistrict
     * @param receiverZip
     * @param receiverAddress
     * @param receiver
     * @param receiverPhone
     * @param receiverIdcard
     * @param idcardBackSide
     * @param idcardFrontSide
     */
@GET("bd-user/api/addr/addAddr")
public Call<BeanResult> addAddr(@Query("provinceId") long provinceId, @Query("receiverProvince") String receiverProvince,
                               @Query("cityId") long cityId, @Query("receiverCity") String receiverCity,
                               @Query("districtId") long districtId, @Query("receiverDistrict") String receiverDistrict,
                               @Query("receiverZip") String receiverZip, @Query("receiverAddress") String receiverAddress,
                               @Query("receiver") String receiver, @Query("receiverPhone") String receiverPhone,
                               @Query("receiverIdcard") String receiverIdcard, @Query("idcardBackSide") String idcardBackSide,
                               @Query("idcardFrontSide") String idcardFrontSide);

/**
 * aid is a boxed Long, so a null value leaves the parameter out of the URL entirely.
 * AddressApi.setDefaultAddr instead posts aid as a String form field and reads a different result
 * bean.
 */
@GET("bd-user/api/addr/setDefaultAddr")
public Call<BeanResult> setDefaultAddr(@Query("aid") Long aid);

/**
 * As with setDefaultAddr and deleteAddr, a null aid is omitted from the URL rather than sent.
 */
@GET("bd-user/api/addr/getAddrInfo")
public Call<BeanAddrInfo> getAddrInfo(@Query("aid") Long aid);

/**
 * Reads the list as BeanAddrList, while AddressApi.getAddrList posts to the same path and reads
 * BeanAllAddrResponse.
 */
@GET("bd-user/api/addr/getAddrList")
public Call<BeanAddrList> getAddrList();

/**
 * The reply here is a generic BeanResult, whereas AddressApi.deleteAddr reads BeanDeleteAddrResult
 * from the same path.
 */
@GET("bd-user/api/addr/deleteAddr")
public Call<BeanResult> deleteAddr(@Query("aid") Long aid);

    /**
     * @summary 更新收货地址
     * @param aid
     * @param provinceId
     * @param receiverProvince
     * @param cityId
     * @param receiverCity
     * @param districtId
     * @param receiverDistrict
     * @param receiverZip
     * @param receiverAddress
     * @param receiver
     * @param receiverPhone
     * @param receiverIdcard
     * @param idcardBackSide
     * @param idcardFrontSide
     */
@GET("bd-user/api/addr/updateAddr")
public Call<BeanResult> updateAddr(@Query("aid") long aid, @Query("provinceId") long provinceId, @Query("receiverProvince") String receiverProvince,
                                  @Query("cityId") long cityId, @Query("receiverCity") String receiverCity,
                                  @Query("districtId") long districtId, @Query("receiverDistrict") String receiverDistrict,
                                  @Query("receiverZip") String receiverZip, @Query("receiverAddress") String receiverAddress,
                                  @Query("receiver") String receiver, @Query("receiverPhone") String receiverPhone,
                                  @Query("receiverIdcard") String receiverIdcard, @Query("idcardBackSide") String idcardBackSide,
                                  @Query("idcardFrontSide") String idcardFrontSide);

    /**
     * @summary 获取省份列表
     */
@GET("bd-user/api/addr/getProvince")
public Call<BeanAddrProvinceList> getProvinceList();

    /**
     * @summary 获取城市列表
     *
     * @param provinceId
     */
@GET("bd-user/api/addr/getCity")
public Call<BeanAddrCityList> getCityList(@Query("provinceId") long provinceId);

    /**
     * @summary 获取区县列表
     *
     * @param cityId
     */
@GET("bd-user/api/addr/getDistrict")
public Call<BeanAddrDistrictList> getDistrictList(@Query("cityId") long cityId);

    /**
     * @summary 根据省份城市对默认地址定位
     *
     * @param provinceName
     * @param cityName
     * @param districtName
     */
@GET("bd-user/api/addr/positionAddr")
public Call<BeanLocationDefault> getLocationDefault(@Query("provinceName") String provinceName, @Query("cityName") String cityName,
                                                   @Query("districtName") String districtName);
/**
 * Same path and same BeanAddrInfo bean as AddressApi.getDefaultAddr, but sent as a GET instead of
 * a POST.
 */
@GET("bd-user/api/addr/getDefaultAddr")
public Call<BeanAddrInfo> getDefaultAddr();

    /**
     * @summary 获取二级分类
     * @param categId 一级分类Id
     */
@GET("bd-product/api/b2ccateg/itemSecondCategList")
public Call<BeanCategorySecondList> getCategorySecondList(@Query("categId") String categId);

    /**
     * @summary 获取商品列表
     * @param sortType 排序
     * @param startNum 起始Index
     * @param categId 分类Id
     */
@GET("bd-product/api/b2citem/itemList")
public Call<BaseResponse> getBaseProductList(@Query("sortType") String sortType, @Query("startNum") String startNum,
                                            @Query("categId") String categId);

/**
 * Categories have two levels: this call lists the top level, and getCategorySecondList takes a
 * categId documented as a first-level category id. The product list calls also filter by categId.
 */
@GET("bd-product/api/b2ccateg/itemCategList")
public Call<BeanCategoryMainList> getCategoryMainList();

/**
 * This uses the item/itemList path, while getBaseProductList uses b2citem/itemList and reads an
 * untyped BaseResponse. Both send startNum as text, so callers convert the number first, for
 * example String.valueOf(20).
 */
@GET("bd-product/api/item/itemList")
public Call<BeanProductList> getProductList(@Query("sortType") String sortType, @Query("startNum") String startNum,
                                           @Query("categId") String categId);

/**
 * getProductDetail and getProductGraphicDetail both key on itemCode, the same value addCart sends.
 */
@GET("bd-product/api/b2citem/itemDetail")
public Call<BeanProductDetail> getProductDetail(@Query("itemCode") String itemCode);

@GET("bd-product/api/b2citem/itemGraphicDetail")
public Call<BeanProductGraphicDetail> getProductGraphicDetail(@Query("itemCode") String itemCode);

    /**
     * @summary 添加购物车
     * @param itemCode
     * @param num
     */
@GET("bd-product/api/cart/addCart")
public Call<BeanResult> addCart(@Query("itemCode") String itemCode, @Query("num") String num);

/**
 * Matches CartApi.getCartPage in path, HTTP method and reply bean.
 */
@GET("bd-product/api/cart/showCartPage")
public Call<BeanCartPage> getCartPage();

/**
 * Shares its path with CartApi.updateCart, which also sends pprd and reads BeanCartNum. This
 * version sends only cid and num and reads the whole cart page.
 */
@GET("bd-product/api/cart/updateCart")
public Call<BeanCartPage> updateCart(@Query("cid") String cid, @Query("num") String num);

    /**
     * @summary 去结算
     * @param aid
     * @param itemParams
     */
@GET("bd-product/api/order/showFeePage")
public Call<BeanPreOrderInfo> getFeePage(@Query("aid") long aid, @Query("params") String itemParams);

/**
 * saveOrder, like getFeePage, passes its items as a single params string that the caller builds
 * beforehand. getFeePage also needs the address id as aid.
 */
@GET("bd-order/api/order/saveorder")
public Call<BeanPayInfo> saveOrder(@Query("params") String params);

/**
 * orderStatus filters the order list and startNum pages it, both as text. getAliPay and getWxPay
 * fix payType and terminal in the path, and Retrofit appends payNo after them, giving for example
 * paySign?payType=ALIPAY&terminal=ANDROID&payNo=123. getAliPaySign takes all three values as
 * arguments instead.
 */
@GET("bd-order/api/b2corder/orderList")
public Call<BeanOrdersPage> getOrderList(@Query("orderStatus") String orderStatus, @Query("startNum") String startNum);

    /**
     * @summary 获取支付宝支付参数-单个元素的请Query不建议使用
     */
@GET("bd-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
public Call<BeanAliPay> getAliPay(@Query("payNo") String payNo);

    /**
     * @summary 订单支付宝支付参数
     *
     * @param payNo
     * @param payType
     * @param terminal
     */
@GET("bd-order/api/orderpay/paySign")
public Call<BeanAliPay> getAliPaySign(@Query("payNo") String payNo, @Query("payType") String payType,
                                     @Query("terminal") String terminal);

    /**
     * @summary 获取微信支付参数
     */
@GET("bd-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
public Call<BeanWXPay> getWxPay(@Query("payNo") String payNo);

    /**
     * 获取订单 支付方式列表
     */
    @GET("bd-order/api/orderpay/payTypeList")
    public Call<BeanPayTypes> getPayTypeList();

    /**
     * Sends the order id as the orderId query parameter of a GET. getPayTypeList, just above,
     * takes no arguments.
     */
    @GET("bd-marketing/api/payActivity/shareCoupons")
    public Call<BeanShareCoupon> getShareCoupons(@Query("orderId") String param);
}
