package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanCategoryMainList;
import com.dranerel.distribution.bean.DistBeanCategorySecondList;
import com.dranerel.distribution.bean.DistBeanHotSearch;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.distribution.bean.DistBeanProductSearchList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 全站相关接口服务类
 */
@Manager
public interface DistProductService {
    /**
     * 获取分销分类一级列表
     * <p>
     * 接口地址 categList
     * 请求方式 post
     */
    @POST("bd-rebate/api/category/categList")
    Call<DistBeanCategoryMainList> getCategList();

    /**
     * 根据类型id获取商品列表
     * <p>
     * 接口地址 getList
     * 请求方式 post
     *
     * @param qryText         搜索关键字
     * @param sortType        检索类型
     * @param categId         一级类目列表编号
     * @param secondCategId   二级类目列表编号
     * @param startNum        分页查询的开始行
     * @param pageSize        每页的大小
     */
    @POST("bd-rebate/api/product/getList")
    Call<DistBeanProductSearchList> getProductSearchList(
            @Query("qryText") String qryText,
            @Query("sortType") String sortType,
            @Query("categId") String categId,
            @Query("secondCategId") String secondCategId,
            @Query("startNum") int startNum,
            @Query("pageSize") int pageSize);

    /**
     * 获取商品二级分类列表
     * <p>
     * 接口地址 secondCategList
     * 请求方式 post
     *
     * @param categId   大类目Id（上一层分类的Id）
     */
    @POST("bd-rebate/api/category/secondCategList")
    Call<DistBeanCategorySecondList> getSecondCategList(@Query("categId") String categId);

    /**
     * 查询商品详情
     * <p>
     * 接口地址 getProductDetail
     * 请求方式 get
     *
     * @param itemCode 货号
     */
    @GET("bd-rebate/api/product/getProductDetail")
    Call<DistBeanProductDetail> getProductDetail(@Query("itemCode") String itemCode);

    /**
     * 获取热搜关键词
     * <p>
     * 接口地址 hotSearch
     * 请求方式 post
     *
     * @param type 热搜类型
     */
    @POST("bd-rebate/api/product/hotSearch")
    Call<DistBeanHotSearch> getHotSearch(@Query("type") int type);

}
