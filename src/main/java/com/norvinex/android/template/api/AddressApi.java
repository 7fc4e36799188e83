/*
 * Declares Retrofit calls for the user's delivery addresses: adding and editing them, the
 * province, city and district lookups, listing, reading, deleting and marking a default, locating
 * a region by its names, and attaching ID card text or images. Region lookups run in order,
 * because getCity takes a provinceId and getDistrict takes a cityId, and those ids come from the
 * previous level's results. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanAllAddrResponse;
import com.norvinex.android.template.bean.BeanCity;
import com.norvinex.android.template.bean.BeanDeleteAddrResult;
import com.norvinex.android.template.bean.BeanDistrict;
import com.norvinex.android.template.bean.BeanPosotionAddr;
import com.norvinex.android.template.bean.BeanProvince;
import com.norvinex.android.template.bean.BeanResult;
import com.norvinex.android.template.bean.BeanSetDefaultAddrResponse;
import com.norvinex.android.template.bean.BeanUpdateId;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Manager
public interface AddressApi {
  /**
   * Each map entry becomes one form field. Retrofit rejects a null key or value, and because
   * HashMap has no fixed iteration order, the order of fields in the body is unspecified.
   */
  @FormUrlEncoded
  @Extra
  @POST("bd-user/api/addr/addAddr")
  retrofit2.Call<BeanResult> addAddr(@FieldMap HashMap<String, String> params);

  @FormUrlEncoded
  @Extra
  @POST("bd-user/api/addr/updateAddr")
  retrofit2.Call<BeanResult> updateAddr(@FieldMap HashMap<String, String> params);

  @POST("bd-user/api/addr/getProvince")
  retrofit2.Call<BeanProvince> getProvince();

  @FormUrlEncoded
  @POST("bd-user/api/addr/getCity")
  retrofit2.Call<BeanCity> getCity(@Field("provinceId") long param);

  @FormUrlEncoded
  @POST("bd-user/api/addr/getDistrict")
  retrofit2.Call<BeanDistrict> getDistrict(@Field("cityId") long param);

  @POST("bd-user/api/addr/getAddrList")
  retrofit2.Call<BeanAllAddrResponse> getAddrList();

  @POST("bd-user/api/addr/getDefaultAddr")
  retrofit2.Call<BeanAddrInfo> getDefaultAddr();

  /**
   * The boxed aid may be null, and Retrofit then leaves the field out of the form body rather than
   * sending an empty value.
   */
  @FormUrlEncoded
  @POST("bd-user/api/addr/getAddrInfo")
  retrofit2.Call<BeanAddrInfo> getAddrInfo(@Field("aid") Long aid);

  @FormUrlEncoded
  @POST("bd-user/api/addr/deleteAddr")
  retrofit2.Call<BeanDeleteAddrResult> deleteAddr(@Field("aid") String aid);

  @FormUrlEncoded
  @POST("bd-user/api/addr/setDefaultAddr")
  retrofit2.Call<BeanSetDefaultAddrResponse> setDefaultAddr(@Field("aid") String aid);

  /**
   * Sends the three region names as separate form fields, with no ids, and reads the server's
   * match as BeanPosotionAddr.
   */
  @FormUrlEncoded
  @POST("bd-user/api/addr/positionAddr")
  retrofit2.Call<BeanPosotionAddr> positionAddr(@Field("provinceName") String provinceName, @Field("cityName") String cityName, @Field("districtName") String districtName);

  /**
   * Here aid is a primitive long, while deleteAddr and setDefaultAddr take it as a String. Either
   * way it reaches the form body as the same decimal text.
   */
  @FormUrlEncoded
  @POST("bd-user/api/addr/updateAddrIdCard")
  retrofit2.Call<BeanUpdateId> updateAddrIdCard(@Field("aid") long aid, @Field("receiverIdcard") String idcard,
                                               @Field("receiver") String receiver);

  @FormUrlEncoded
  @Extra
  @POST("bd-user/api/addr/updateAddrIdCardImg")
  retrofit2.Call<BeanResult> updateAddrIdCardImg(@Field("aid") String aid, @Field("idcardFrontSide") String front, @Field("idcardBackSide") String back);
}
