package com.dranerel.distribution.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanResult;
import com.dranerel.distribution.bean.DistBeanAccountInfo;
import com.dranerel.distribution.bean.DistBeanApplyExtractCash;
import com.dranerel.distribution.bean.DistBeanBankList;
import com.dranerel.distribution.bean.DistBeanBindAccountSms;
import com.dranerel.distribution.bean.DistBeanBindBankAccount;
import com.dranerel.distribution.bean.DistBeanCoinRecord;
import com.dranerel.distribution.bean.DistBeanCoinStatus;
import com.dranerel.distribution.bean.DistBeanDispatchCoupon;
import com.dranerel.distribution.bean.DistBeanDispatchCouponShare;
import com.dranerel.distribution.bean.DistBeanDraftEssayList;
import com.dranerel.distribution.bean.DistBeanExitLogin;
import com.dranerel.distribution.bean.DistBeanExtractCashDetail;
import com.dranerel.distribution.bean.DistBeanExtractCashSms;
import com.dranerel.distribution.bean.DistBeanGetPhone;
import com.dranerel.distribution.bean.DistBeanInComeDetails;
import com.dranerel.distribution.bean.DistBeanPersonalHomeBase;
import com.dranerel.distribution.bean.DistBeanShareAchievement;
import com.dranerel.distribution.bean.DistBeanShareCompany;
import com.dranerel.distribution.bean.DistBeanSharedCate;
import com.dranerel.distribution.bean.DistBeanSharedList;
import com.dranerel.distribution.bean.DistBeanUserCenter;
import com.dranerel.distribution.bean.DistBeanUserExtractCashHistory;
import com.dranerel.distribution.bean.DistBeanUserInfo;
import com.dranerel.distribution.bean.DistBeanUserMoney;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 金钱、提现等相关接口服务类
 */
@Manager
public interface DistUserService {

    /**
     * 分销中心
     * <p>
     * 接口地址 userCenter
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/userCenter")
    Call<DistBeanUserCenter> getDistUserCenter();

    /**
     * 获取用户账户金额详情
     * <p>
     * 接口地址 commissionCenter
     * 请求方式 post
     *
     * @param timeScope 领取时间范围
     */
    @POST("bd-rebate/api/rebateuser/commissionCenter")
    Call<DistBeanUserMoney> getMoney(
            @Query("timeScope") String timeScope);

    /**
     * 获取用户账户金额详情:用户银行卡信息
     * <p>
     * 接口地址 userCash
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/userCash")
    Call<DistBeanAccountInfo> getExtractAccountInfo();

    /**
     * 银行卡信息
     * <p>
     * 接口地址 boundCash
     * 请求方式 post
     *
     * @param account   银行账号
     * @param userName  开户姓名
     * @param bankName  开户银行
     * @param phone     电话号码
     * @param valiCode  验证码
     * @param boundType 绑定类型
     */
    @POST("bd-rebate/api/rebateuser/boundCash")
    Call<DistBeanBindBankAccount> bindBankAccount(@Query("account") String account,
                                                 @Query("userName") String userName,
                                                 @Query("bankName") String bankName,
                                                 @Query("phone") String phone,
                                                 @Query("valiCode") String valiCode,
                                                 @Query("boundType") String boundType);

    /**
     * 获取发送银行卡绑定信息
     * <p>
     * 接口地址 bindCardMsg
     * 请求方式 post
     *
     * @param phone 手机号
     */
    @POST("bd-rebate/api/rebateuser/bindCardMsg")
    Call<DistBeanBindAccountSms> sendBindMsg(@Query("phone") String phone);

    /**
     * 获取发送提现验证信息
     * <p>
     * 接口地址 userCashMsg
     * 请求方式 post
     *
     * @param phone 手机号
     */
    @POST("bd-rebate/api/rebateuser/userCashMsg")
    Call<DistBeanExtractCashSms> sendExtractCashSms(@Query("phone") String phone);

    /**
     * 提现
     * <p>
     * 接口地址 auditCashSubmit
     * 请求方式 post
     *
     * @param account  银行帐号
     * @param phone    手机号码
     * @param valiCode 验证码
     * @param money    申请金额
     */
    @POST("bd-rebate/api/rebateuser/auditCashSubmit")
    Call<DistBeanApplyExtractCash> applyExtractCash(
            @Query("account") String account,
            @Query("phone") String phone,
            @Query("valiCode") String valiCode,
            @Query("money") String money);

    /**
     * 用户提现历史记录
     * <p>
     * 接口地址 cashList
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/cashList")
    Call<DistBeanUserExtractCashHistory> getExtractCashHistory();


    /**
     * 获取提现详情
     * <p>
     * 接口地址 auditCashDetail
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/auditCashDetail")
    Call<DistBeanExtractCashDetail> getExtractDetail();

    /**
     * 获得收益列表
     * <p>
     * 接口地址 rebateuser/incomeList
     * 请求方式 post
     *
     * @param startNum   分页查询的开始行
     * @param pageSize   每页大小
     * @param sourceType 财务类型
     */
    @POST("bd-rebate/api/rebateuser/incomeList")
    Call<DistBeanInComeDetails> getIncomeList(@Query("startNum") int startNum,
                                             @Query("pageSize") int pageSize,
                                             @Query("sourceType") String sourceType);


    /**
     * 获取我要上的干货列表的类型
     * <p>
     * 接口地址 sharedCategList
     * 请求方式 post
     *
     * @param g_chan 大类
     */
    @POST("bd-rebate/api/share/sharedCategList")
    Call<DistBeanSharedCate> getSharedCategList(@Query("g_chan") String g_chan);

    /**
     * 获取我要上面的干货列表
     * <p>
     * 接口地址 sharedListByCateg
     * 请求方式 post
     *
     * @param g_chan    大类
     * @param cid       分类id
     * @param startNum  分页查询的开始行
     * @param pageSize  每页大小
     */
    @POST("bd-rebate/api/share/sharedListByCateg")
    Call<DistBeanSharedList> getSharedListByCateg(@Query("g_chan") String g_chan,
                                                 @Query("cid") String cid,
                                                 @Query("startNum") int startNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * 获取用户基本信息
     * <p>
     * 接口地址 userInfo
     * 请求方式 get
     */
    @GET("bd-rebate/api/rebateuser/userInfo")
    Call<DistBeanUserInfo> getUserInfo();

    /**
     * 提现—获取银行卡列表
     * <p>
     * 接口地址 bankList
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/bankList")
    Call<DistBeanBankList> getBankList();


    /**
     * 干货排名接口
     * <p>
     * 接口地址 viewHomePage
     * 请求方式 post
     */
    @POST("bd-rebate/api/share/viewHomePage")
    Call<DistBeanPersonalHomeBase> getViewHomePage(@Query("g_chan") String g_chan);

    /**
     * 业绩接口
     * <p>
     * 接口地址 performanceInfo
     * 请求方式 post
     */
    @POST("bd-rebate/api/treasureChest/performanceInfo")
    Call<DistBeanShareAchievement> getPerformanceInfo();

    /**
     * 获取厂商的列表，展示可选的厂商信息
     * <p>
     * 接口地址 bd-rebate/api/treasureChest/companyInfo
     * 请求方式 post
     */
    @POST("bd-rebate/api/treasureChest/companyInfo")
    Call<DistBeanShareCompany> getDryingCompanyList();

    /**
     * 获取分销易币的总额度
     * <p>
     * 接口地址 coinTotal
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/coinTotal")
    Call<DistBeanCoinStatus> getCoinStatus();

    /**
     * 获取分销易币的记录列表
     * <p/>
     * 接口地址 coinList
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/coinList")
    Call<DistBeanCoinRecord> getCoinRecord(@Query("startNum") int startNum);

    /**
     * 退出登录
     * 接口地址 /bd-user/api/users/exitLogin
     * 请求方式 post
     */
    @POST("bd-user/api/users/exitLogin")
    Call<DistBeanExitLogin> exitLogin();
    /**
     * 接口地址 coupon/shareCoupon
     * 请求方式 post
     */
    @POST("bd-marketing/api/b2c/coupon/shareCoupon")
    Call<DistBeanDispatchCouponShare> getDispatchCouponShare(@Query("couponCode") String couponCode);

    /**
     * 接口地址 coupon/qryCoupons
     * 请求方式 post
     */
    @POST("bd-marketing/api/b2c/coupon/qryCoupons")
    Call<DistBeanDispatchCoupon> getDispatchCouponList(@Query("status") int status, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * 分销优惠券领取
     * bd-marketing/api/b2c/coupon/shareCouponDirect
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     */
    @POST("bd-marketing/api/b2c/coupon/shareCouponDirect")
    @FormUrlEncoded
    @Extra
    Call<BeanResult> getDispatchCoupon(@Field("couponCode") String couponCode, @Field("objUin") String objUin);

    /**
     * 获取草稿列表
     * 接口地址 draftEssayList
     * 请求方式 post
     *
     * @param startNum   分页查询的开始行
     * @param pageSize   每页大小
     */
    @POST("bd-rebate/api/essay/draftEssayList")
    Call<DistBeanDraftEssayList> getDraftEssayList(@Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * 获取手机绑定状态
     * 接口地址 /bd-user/api/users/getPhone
     * 请求方式 GET
     */
    @GET("bd-user/api/users/getPhone")
    Call<DistBeanGetPhone> getUsersPhone();

}
