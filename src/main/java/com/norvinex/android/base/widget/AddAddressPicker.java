/*
 * A three-level province, city and county picker view backed by AddressManager lookups. The two-
 * and three-argument constructors preload all provinces plus the cities and counties under the
 * first entry. onFinishInflate then feeds those name lists to three ScrollerNumberPicker columns
 * and wires listeners, so that choosing a province reloads both lower columns and choosing a city
 * reloads the counties. initData1 preselects given ids and must run after inflation, because it
 * writes to the pickers. Each selection is recorded in currentInfo, with the county's zip in
 * mCityZip and a changed flag.
 */
package com.norvinex.android.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norvinex.android.R;
import com.norvinex.android.module.addr.manager.AddrDaoBean;
import com.norvinex.android.module.addr.manager.AddressManager;
import com.norvinex.lib.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class AddAddressPicker extends LinearLayout {
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;

    /**
     * Name lists shown by each column, built in the order of the matching bean list, so a picker
     * position doubles as an index into mProvinceList, mCityList or mCounyList.
     */
    private ArrayList<String> mProvinceShowData = null;
    private ArrayList<String> mCityShowListData = null;
    private ArrayList<String> mCounyShowListData = null;
    /**
     * Zip of the county entry selected through the pickers; when the city listener finds no
     * counties, its placeholder carries the city's zip instead.
     */
    private String mCityZip;
    /**
     * Set true by initData1 and by finished picker selections; nothing shown here resets it.
     */
    private boolean isChanged = false;
    /**
     * Beans behind the columns; each list is replaced wholesale whenever a higher level changes.
     */
    private ArrayList<AddrDaoBean> mProvinceList;
    private ArrayList<AddrDaoBean> mCityList;
    private ArrayList<AddrDaoBean> mCounyList;
    private ArrayList<AddrDaoBean> mzipList;
    private ArrayList<String> mZipShowData;
    /**
     * Selection record keyed by "province", "city" and "couny"; each value is [name, id], with a
     * zip appended as a third element only when the province listener records the county.
     */
    private HashMap<String, ArrayList<String>> currentInfo;
    
    public AddAddressPicker(Context context) {
        super(context);
    }

    public AddAddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The map is created before initData so it exists when onFinishInflate records the initial
        // selections.
        currentInfo = new HashMap<String, ArrayList<String>>();
        initData();
    }

    public AddAddressPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentInfo = new HashMap<String, ArrayList<String>>();
        initData();
    }

    /**
     * Preloads the default chain: provinces, then cities of the first province, then counties of
     * the first city, looked up with that city's parent id and its own id. Each step runs only if
     * the previous list is non-empty; any exception is printed and stops the remaining steps.
     */
    private void initData() {
        try {
            mProvinceList = AddressManager.getInstance(getContext())
                    .getProvince();
            if (null != mProvinceList) {
                mProvinceShowData = eva2AddrList(mProvinceList);
            }
            if (null != mProvinceList && mProvinceList.size() > 0) {
                mCityList = AddressManager.getInstance(getContext()).getCity(
                        mProvinceList.get(0).getId());
                mCityShowListData = eva2AddrList(mCityList);
            }
            if(null!=mCityList && mCityList.size()>0)
            {
                AddrDaoBean mBean = mCityList.get(0);
                mCounyList = AddressManager.getInstance(getContext()).getCouny(
                        mBean.getParentId(),mBean.getId());
                mCounyShowListData = eva2AddrList(mCounyList);
            }
                
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps beans to their display names in the same order, so index i of the result names
     * AddrB.get(i); the list passed in must not be null.
     */
    private ArrayList<String> eva2AddrList(ArrayList<AddrDaoBean> AddrB) {
        ArrayList<String> ToList = new ArrayList<String>();
        for (int index = 0; index < AddrB.size(); index++) {
            ToList.add(AddrB.get(index).getName());
        }
        return ToList;
    }

    /**
     * Preselects a stored address by ids. A null or empty province id falls back to the first
     * province, and a null or empty city id to the first city of that province. Each level's index
     * is found by id, pushed to its picker and recorded in currentInfo, then isChanged is set. Any
     * exception is printed and stops the remaining levels.
     */
    public void initData1(String mReceiveProvinceId, String mReceivecity_id,
            String mReceivecounyid) {
        // These hold list positions returned by initProvince, initCity and initCountry, not ids.
        int currentProvinceId = 0;
        int currentCityId = 0;
        int currentCounyId = 0;
        try {
            if (null == mReceiveProvinceId || mReceiveProvinceId.equals("")) {
                // The list is fetched again only if the constructor's preload left it null.
                if (null == mProvinceList)
                    mProvinceList = AddressManager
                            .getInstance(getContext()).getProvince();
                if (null != mProvinceList && mProvinceList.size() > 0) {
                    mReceiveProvinceId = mProvinceList.get(0).getId();
                }
            }
            if (null != mProvinceList) {
                currentProvinceId = initProvince(mReceiveProvinceId);
                setCurrentInfo(mProvinceList.get(currentProvinceId).getName(), mProvinceList.get(currentProvinceId).getId(),"province", currentInfo);
            }

            if (null != mProvinceList && mProvinceList.size() > 0) {
                // Fetched here to derive the default city id; initCity fetches the same province's
                // cities again.
                mCityList = AddressManager.getInstance(getContext()).getCity(
                        mReceiveProvinceId);
                // Only a null or empty id is replaced. An unknown id is kept, so initCity falls
                // back to index 0 while that id is still passed to the county lookup.
                if ((mReceivecity_id == null || mReceivecity_id.equals("")) && mCityList!=null && mCityList.size()>0) {
                    mReceivecity_id = mCityList.get(0).getId();
                }
                currentCityId = initCity(mReceiveProvinceId, mReceivecity_id);
                setCurrentInfo(mCityList.get(currentCityId).getName(), mCityList.get(currentCityId).getId(),"city", currentInfo);
            }
            if(null!=mCityList && mCityList.size()>0)
            {
                mCounyList = AddressManager.getInstance(getContext()).getCouny(
                        mReceiveProvinceId,mReceivecity_id);
                
                // With no counties at all, a blank placeholder is appended carrying the city's
                // id and zip. With no county id, the selected id is taken from index 0.
                // Example: with three real counties and an empty id, the first real county
                // (index 0) is selected.
                if (mCounyList == null || mCounyList.size()==0) {
                    if (mCounyList == null) mCounyList = new ArrayList<AddrDaoBean>();
                    AddrDaoBean bean = new AddrDaoBean();
                    // The single-space id and name give a blank row whose zip is the selected
                    // city's, so the county level still has one entry to select and record.
                    bean.setId(" ");
                    bean.setName(" ");
                    bean.setParentId(mCityList.get(currentCityId).getId());
                    bean.setPath(" ");
                    bean.setZip(mCityList.get(currentCityId).getZip());
                    mCounyList.add(bean);
                }
                if (mReceivecounyid == null || mReceivecounyid.equals("")) {
                    mReceivecounyid = mCounyList.get(0).getId();
                }
                // initCountry only rebuilds names from mCounyList as it stands, placeholder
                // included; unlike initCity it does not refetch.
                currentCounyId = initCountry(mReceivecounyid);
                setCurrentInfo(mCounyList.get(currentCounyId).getName(), mCounyList.get(currentCounyId).getId(),"couny", currentInfo);
            }
            
            isChanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the province names, shows them and selects the entry whose id matches, returning
     * that index. With no match or an empty list the result is 0, and with duplicate ids the last
     * match wins. Example: ids 11, 12, 13 and provinceId 12 give index 1, which becomes the picker
     * default. A non-empty list needs provincePicker already inflated.
     */
    public int initProvince(String provinceId) {
        int c = 0;
        AddrDaoBean bean;
        mProvinceShowData = new ArrayList<String>();
        if (null != mProvinceList && mProvinceList.size() > 0) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                bean = mProvinceList.get(i);
                mProvinceShowData.add(bean.getName());
                if (bean.getId().equals(provinceId)) {
                    c = i;
                }
            }
            provincePicker.setData(mProvinceShowData);
            provincePicker.setDefault(c);
        }
        return c;
    }

    /**
     * Refetches the cities of provinceId, replacing mCityList, then works like initProvince on the
     * city column: the matching index is returned, or 0 when cityId is not found.
     */
    public int initCity(String provinceId, String cityId) {
        AddrDaoBean bean;
        mCityList = AddressManager.getInstance(getContext())
                .getCity(provinceId);
        int c = 0;
        mCityShowListData = new ArrayList<String>();
        if (null != mCityList && mCityList.size() > 0) {
            for (int i = 0; i < mCityList.size(); i++) {
                bean = mCityList.get(i);
                mCityShowListData.add(bean.getName());
                if (bean.getId().equals(cityId)) {
                    c = i;
                }
            }
            cityPicker.setData(mCityShowListData);
            cityPicker.setDefault(c);
        }
        return c;
    }

    /**
     * Returns the index of the county whose id equals countryId, else 0, after pushing the names
     * to counyPicker.
     */
    public int initCountry(String countryId) {
        AddrDaoBean bean;
        int c = 0;
        mCounyShowListData = new ArrayList<String>();
        if (null != mCounyList && mCounyList.size() > 0) {
            for (int i = 0; i < mCounyList.size(); i++) {
                bean = mCounyList.get(i);
                mCounyShowListData.add(bean.getName());
                if (bean.getId().equals(countryId)) {
                    c = i;
                }
            }
            counyPicker.setData(mCounyShowListData);
            counyPicker.setDefault(c);
        }
        return c;
    }

    /**
     * Inflates the layout, builds the three columns from the preloaded data and records the
     * index-0 entries as the initial selection. The city column is wired first, then the county
     * and province columns. The city listener refers to counyPicker, which is assigned further
     * down, but it only uses that picker once a selection ends.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.weidget_address_single_picker, this);
            cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
            cityPicker.setData(mCityShowListData);
            cityPicker.setDefault(0);
            if (null != mCityList && mCityList.size()>0) {
                setCurrentInfo(mCityList.get(0).getName(),mCityList.get(0).getId(), "city", currentInfo);
                // A null or empty county list would throw here; catching it in this inner block
                // keeps the remaining columns wired.
                try{
                    mCityZip = mCounyList.get(0).getZip();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

                @Override
                public void selecting(int id, String text) {
                }

                @Override
                public void endSelect(int id, String text) {
                    LogUtil.e("--------------------->>>>cityPicker");
                    
                    // The picker position is used directly as an index into mCityList, since the
                    // shown names were built from that list in order.
                    AddrDaoBean addressBean = mCityList.get(id);
                    com.norvinex.lib.base.utils.LogUtil.e("---------------------->>>>endSelect:" + addressBean.getParentId() + "----" + addressBean.getId());
                    mCounyList = AddressManager.getInstance(getContext())
                            .getCouny(addressBean.getParentId(), addressBean.getId());
                    // This is the same blank placeholder as in initData1, so after a city choice
                    // the county column always has at least one row.
                    if (mCounyList == null || mCounyList.size()==0) {
                        AddrDaoBean bean = new AddrDaoBean();
                        bean.setId(" ");
                        bean.setName(" ");
                        bean.setParentId(addressBean.getId());
                        bean.setPath(" ");
                        bean.setZip(addressBean.getZip());
                        if (mCounyList == null) mCounyList = new ArrayList<AddrDaoBean>();
                        mCounyList.add(bean);
                    }
                    mCounyShowListData = new ArrayList<String>();
                    if (null != mCounyList && mCounyList.size() > 0) {
                        for (int index = 0; index < mCounyList.size(); index++) {
                            mCounyShowListData.add(mCounyList
                                    .get(index).getName());
                        }
                    }
                    currentInfo.remove("city");
                    setCurrentInfo(mCityList.get(id).getName(),mCityList.get(id).getId(), "city", currentInfo);
                    counyPicker.setData(mCounyShowListData);
                    // The county column returns to its first row, and the record and mCityZip
                    // follow that row.
                    counyPicker.setDefault(0);
                    currentInfo.remove("couny");
                    if (mCounyList!=null && mCounyList.size()>0) {
                        setCurrentInfo(mCounyList.get(0).getName(),mCounyList.get(0).getId(),"couny", currentInfo
                                );
                        try {
                            mCityZip = mCounyList.get(0).getZip();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isChanged = true;
                }

            });

            counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
            counyPicker.setData(mCounyShowListData);
            counyPicker.setDefault(0);
            if (null != mCounyList&&mCounyList.size()>0) {
                setCurrentInfo(mCounyList.get(0).getName(),mCounyList.get(0).getId(), "couny", currentInfo);
            }

            counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

                @Override
                public void selecting(int id, String text) {
                }

                @Override
                public void endSelect(int id, String text) {
                    LogUtil.e("--------------------->>>>counyPicker");
                    // The entry is removed before the guarded put, so an empty list leaves no
                    // county recorded from an earlier city.
                    currentInfo.remove("couny");
                    if (null != mCounyList&&mCounyList.size()>0) {
                        setCurrentInfo(mCounyList.get(id).getName(),mCounyList.get(id).getId(), "couny", currentInfo);
                        
                        try {
                            // mCityZip follows the chosen county, so picking another county within
                            // the same city can change it.
                            mCityZip = mCounyList.get(id).getZip();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isChanged = true;
                    }
                }

            });
            provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
            provincePicker.setData(mProvinceShowData);
            provincePicker.setDefault(0);
            if (null != mProvinceList && mProvinceList.size()>0) {
                setCurrentInfo(mProvinceList.get(0).getName(),mProvinceList.get(0).getId(), "province", currentInfo);
            }
            provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

                @Override
                public void selecting(int id, String text) {
                }

                @Override
                public void endSelect(int id, String text) {
                    LogUtil.e("--------------------->>>>provincePicker");
                    // A province change resets both lower columns to index 0 and records those
                    // defaults.
                    AddrDaoBean addressBean = mProvinceList.get(id);
                    currentInfo.remove("province");
                    setCurrentInfo(addressBean.getName(),addressBean.getId(), "province", currentInfo);

                    mCityList = AddressManager.getInstance(getContext())
                            .getCity(addressBean.getId());
                    mCityShowListData = new ArrayList<String>();
                    for (int index = 0; index < mCityList.size(); index++) {
                        mCityShowListData.add(mCityList
                                .get(index).getName());
                    }
                    cityPicker.setData(mCityShowListData);
                    cityPicker.setDefault(0);
                    currentInfo.remove("city");
                    // Starting from an empty list means a province with no cities yields an empty
                    // county column instead of the previous counties.
                    mCounyList = new ArrayList<AddrDaoBean>();
                    if (null != mCityList&&mCityList.size()>0) {
                        setCurrentInfo(mCityList.get(0).getName(),mCityList.get(0).getId(),"city", currentInfo);

                        AddrDaoBean addressBean2 = mCityList.get(0);
                        // Counties are looked up with the first city's parent id and id, the same
                        // pair initData uses.
                        mCounyList = AddressManager.getInstance(getContext())
                                .getCouny(addressBean2.getParentId(), addressBean2.getId());
                    }
                    mCounyShowListData = new ArrayList<String>();
                    // The null check in the loop condition lets a null result from getCouny
                    // produce an empty column.
                    for (int i = 0; null != mCounyList && i < mCounyList.size(); i++) {
                        mCounyShowListData.add(mCounyList
                                .get(i).getName());
                    }
                    counyPicker.setData(mCounyShowListData);
                    counyPicker.setDefault(0);
                    currentInfo.remove("couny");
                    if (null != mCounyList&&mCounyList.size()>0) {
                        // This is the only path that uses the overload storing the zip as a third
                        // element of the county entry.
                        setCurrentInfo(mCounyList.get(0).getName(), mCounyList.get(0).getId(),"couny", currentInfo,
                                mCounyList.get(0).getZip());
                        try {
                            mCityZip = mCounyList.get(0).getZip();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isChanged = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the live map, not a copy, so later selections show through to any caller holding it.
     */
    public HashMap<String, ArrayList<String>> getCurrentInfo() {
        return currentInfo;
    }

    /**
     * Set only in onFinishInflate and the picker listeners; initData1 leaves it unchanged.
     */
    public String getCityZip() {
        return mCityZip;
    }

    public boolean isChanged() {
        return isChanged;
    }
        
    /**
     * Stores a fresh [name, id] list under region, replacing any earlier value for that key.
     * Example: name X, id 5 and region city leave currentInfo.get("city") as [X, 5].
     */
    public void setCurrentInfo(String name,String id,String region,HashMap<String, ArrayList<String>> currentInfo)
    {
        ArrayList<String> currentTempInfo = new ArrayList<String>();
        currentTempInfo.add(name);
        currentTempInfo.add(id);
        currentInfo.put(region, currentTempInfo);
    }
    
    /**
     * Works like the four-argument form with zip appended, giving [name, id, zip].
     */
    public void setCurrentInfo(String name,String id,String region,HashMap<String, ArrayList<String>> currentInfo, String zip)
    {
        ArrayList<String> currentTempInfo = new ArrayList<String>();
        currentTempInfo.add(name);
        currentTempInfo.add(id);
        currentTempInfo.add(zip);
        currentInfo.put(region, currentTempInfo);
    }
}
