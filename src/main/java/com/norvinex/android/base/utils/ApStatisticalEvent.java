/*
 * Holds the event ID strings that the app reports for click statistics, grouped by screen: login
 * and registration, the user page, homepage, category lists, goods and group-buy detail, the
 * shopping cart, and the rebate and sharing flows. The class has no behaviour. Each value is a
 * plain String that can be passed as the event argument of ApStatisticalUtil.onEvent, which hands
 * it unchanged to MobclickAgent.onEvent. Because these are static final String literals, the
 * compiler copies each value into the calling classes, so a changed value only takes effect in
 * callers that are recompiled.
 */
package com.norvinex.android.base.utils;

/**
 * APP 统计分类
 */
public class ApStatisticalEvent {
	/**
	 * The string value, not the field name, is what reaches MobclickAgent. For most fields the two
	 * are the same, so a field's name can be used to find its event in the analytics reports.
	 */
	public static final String Event_Login_Mobile="Event_Login_Mobile";//登录页面点击进入登录
	public static final String Event_Login_Wechat="Event_Login_Wechat";//登录页面微信快速登录
	public static final String Event_Login_ImmediatelyRegister="Event_Login_ImmediatelyRegister";//登录页面点击立即注册
	public static final String Event_Register_GetVerifyCode ="Event_Register_GetVerifyCode ";//注册页面点击获取验证码
	public static final String Event_Register_Submit="Event_Register_Submit";//注册页面点击提交
	public static final String Event_UserInfo_IntoRebate="Event_UserInfo_IntoRebate";//我的页面点击进入返利
	/**
	 * The homepage has one ID per area, so taps on the message entry, search, banner, ads and each
	 * feature block are counted separately rather than as one homepage total.
	 */
	public static final String Event_HomepageMessage="Event_HomepageMessage";//首页消息
	public static final String Event_HomepageSearch="Event_HomepageSearch";//首页搜索
	public static final String Event_HomepageBanner="Event_HomepageBanner";//首页轮播图
	public static final String Event_HomepageAds="Event_HomepageAds";//首页广告
	public static final String Event_HomepageSeaFightGroup="Event_HomepageSeaFightGroup";//首页大家一起海拼
	public static final String Event_HomepageBrandHouse="Event_HomepageBrandHouse";//首页品牌制造
	public static final String Event_HomepageWeeklyAward="Event_HomepageWeeklyAward";//首页周周有奖
	public static final String Event_HomepageIntoRebate="Event_HomepageIntoRebate";//首页进入返利
	/**
	 * The category screen has one ID for its search box and one per list tab, so switching tabs
	 * and searching are counted apart.
	 */
	public static final String Event_CategotySearch="Event_CategotySearch";//分类搜索
	public static final String Event_CategotyList_All="Event_CategotyList_All";//分类页全部tab
	public static final String Event_CategotyList_Newest="Event_CategotyList_Newest";//分类页最新tab
	public static final String Event_CategotyList_OverSeaDirectExpress="Event_CategotyList_OverSeaDirectExpress";//分类页海外直邮tab
	public static final String Event_CategotyList_SelfManage="Event_CategotyList_SelfManage";//分类页自营式商品
	public static final String Event_ActivityDetail="Event_ActivityDetail";//活动详情
	/**
	 * The bare goods-detail ID stands for the page itself, and each suffixed ID stands for one
	 * action on that page. Comparing an action's count with the page count gives how often
	 * visitors take that action.
	 */
	public static final String Event_GoodsDetail="Event_GoodsDetail";//商品详情页
	public static final String Event_GoodsDetail_ScrollToWebDetail="Event_GoodsDetail_ScrollToWebDetail";//商品详情页，用户上划进入图文详情
	public static final String Event_GoodsDetail_GoToShopcart="Event_GoodsDetail_GoToShopcart";//商品详情页，点击去购物车
	public static final String Event_GoodsDetail_AddToShopcart="Event_GoodsDetail_AddToShopcart";//商品详情页，点击加入购物车
	public static final String Event_GoodsDetail_RecommendGoodDetail="Event_GoodsDetail_RecommendGoodDetail";//商品详情页，点击猜你喜欢
	public static final String Event_GoodsDetail_Favourite="Event_GoodsDetail_Favourite";//商品详情页，点击收藏
	public static final String Event_GoodsDetail_Share="Event_GoodsDetail_Share";//商品详情页，点击分享
	public static final String Event_GoodsDetail_GoToBuy="Event_GoodsDetail_GoToBuy";//商品详情页，点击去购买
	public static final String Event_GoodsDetail_RecommendScroll="Event_GoodsDetail_RecommendScroll";//商品详情页，滑动猜你喜欢
	/**
	 * The group-buy detail IDs follow the same pattern as goods detail: one ID for the page and
	 * one per action, ending with the share offered after a group succeeds.
	 */
	public static final String Event_GroupShopDetail="Event_GroupShopDetail";//拼团详情页
	public static final String Event_GroupShopDetail_ScrollToWebDetail="Event_GroupShopDetail_ScrollToWebDetail";//拼团详情页，用户上划进入图文详情
	public static final String Event_GroupShopDetail_GoToCreateGroup="Event_GroupShopDetail_GoToCreateGroup";//拼团详情页，点击我要开团
	public static final String Event_GroupShopDetail_Share="Event_GroupShopDetail_Share";//拼团详情页，点击分享
	public static final String Event_GroupShopDetail_SubmitOrder="Event_GroupShopDetail_SubmitOrder";//拼团详情页，点击提交订单
	public static final String Event_GroupShopDetail_GroupSuccessToShare="Event_GroupShopDetail_GroupSuccessToShare";//拼团详情页，点击拼团成功去分享
	public static final String Event_Shopcart_Recommend="Event_Shopcart_Recommend";//购物车页，点击猜你喜欢
	public static final String Event_Rebate_Special="Event_Rebate_Special";//首页-栏目-进入专题列表
	/**
	 * Each target in the multi-platform share panel has its own ID, so shares can be compared
	 * channel by channel rather than counted as a single share total.
	 */
	public static final String Event_Rebate_Share_SinaWeibo="Event_Rebate_Share_SinaWeibo";//多方分享平台-分享到新浪微博
	public static final String Event_Rebate_Share_WechatFriend="Event_Rebate_Share_WechatFriend";//多方分享平台-分享到微信好友
	public static final String Event_Rebate_Share_WechatFriendSquare="Event_Rebate_Share_WechatFriendSquare";//多方分享平台-分享到微信朋友圈
	public static final String Event_Rebate_Share_QQZone="Event_Rebate_Share_QQZone";//多方分享平台-分享到qq空间
	public static final String Event_Rebate_Share_QQFriend="Event_Rebate_Share_QQFriend";//多方分享平台-分享到qq好友
	public static final String Event_Rebate_Share_MultiShare="Event_Rebate_Share_MultiShare ";//多方分享平台-更多分享
	/**
	 * From here on the IDs cover the rebate section. The scroll ID counts browsing of the
	 * high-rebate list, while the next ID counts taps into a product from that list.
	 */
	public static final String Event_Rebate_FindPage_Quote="Event_Rebate_FindPage_Quote";//返利-底部发现页，行业报价
	public static final String Event_Rebate_DocumentDetail_Quote="Event_Rebate_DocumentDetail_Quote";//返利-文档详情，进入行业报价页面
	public static final String Event_Rebate_HighRebate_Scroll="Event_Rebate_HighRebate_Scroll";//返利-高额返利 上下滑动 统计浏览次数
	public static final String Event_Rebate_HighRebate_Detail="Event_Rebate_HighRebate_Detail";//返利-高额返利 点击商品详情页
	public static final String Event_Rebate_GoodsDetail_Create_Doucume="Event_Rebate_GoodsDetail_Create_Doucume";//返利-商品详情-添加文档
	public static final String Event_Rebate_GoodsDetail_Share="Event_Rebate_GoodsDetail_Share";//返利-商品详情-分享
	public static final String Event_Rebate_Change_HomepageSpecial_Category="Event_Rebate_Change_HomepageSpecial_Category";//返利-切换首页专题类目
	public static final String Event_Rebate_Share_CopyLink="Event_Rebate_Share_CopyLink";//返利-分享/复制链接
	public static final String Event_Rebate_Share_QRCode="Event_Rebate_Share_QRCode";//返利-分享/二维码
	public static final String Event_Rebate_Share_SMS="Event_Rebate_Share_SMS";//返利-分享/短信
	public static final String Event_Rebate_RebateSay_Copy="Event_Rebate_RebateSay_Copy";//返利-分享返利说-复制
	public static final String Event_Rebate_OrderMessage="Event_Rebate_OrderMessage";//返利-查看订单信息
	public static final String Event_Rebate_HomepageList_Share=" Event_Rebate_HomepageList_Share";//返利-在首页列表中分享
	public static final String Event_Rebate_ShareView="Event_Rebate_ShareView";//返利-分享页面
	/**
	 * This value does not follow the Event_ naming used elsewhere, so reports list this event
	 * under its string value, not under anything like the field name.
	 */
	public static final String Event_Rebate_ShareMall="TaKeShare_Mall";//分享-商城SKU
	public static final String Event_Rebate_ShareSingleGoods="Event_Rebate_ShareSingleGoods";//分享-商品详情SKU
	public static final String Event_Rebate_ShareDocument="Event_Rebate_ShareDocument";//分享-文档单品分享
	public static final String Event_Rebate_ShareInventory="Event_Rebate_ShareInventory";//分享-清单分享
	/**
	 * As with Event_Rebate_ShareMall, the reported ID is this string value, so look for this
	 * value, not the field name, in the analytics data.
	 */
	public static final String Event_Rebate_SpecialDetail_Share="TaKeHomeSubjectShare";//分享-专题详情页分享
}
