/*
 * Declares Retrofit GET calls for the group-buy list, one group's detail and the user's own
 * groups. Both list calls take a startNum query value for paging.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanGrouponDetail;
import com.norvinex.android.template.bean.BeanGrouponList;
import com.norvinex.android.template.bean.BeanGrouponOrder;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@Manager
public interface GrouponApi {

    @GET("bd-marketing/api/group/groupList")
    public Call<BeanGrouponList> getGrouponList(@Query("startNum") int startNum);

    @GET("bd-marketing/api/group/userGroupDetail")
    public Call<BeanGrouponDetail> getGrouponDetail(@Query("groupOpenId") String groupOpenId);

    /**
     * groupStatus narrows the user's list. A null status is omitted from the query, so only
     * startNum is sent.
     */
    @GET("bd-marketing/api/group/userGroupList ")
    public Call<BeanGrouponOrder> getUserGrouponList(@Query("startNum") int startNum, @Query("groupStatus") String groupStatus);

}
