/*
 * Serves the province, city and county lists parsed from the province.txt and city.txt assets and
 * turns them into a three-level picker. getInstance creates one shared instance whose constructor
 * parses both assets; the lookups then read mCityBean by province id and city id. bulidCityOptions
 * fills three parallel lists once, and index i of provinceItems matches index i of cityItems and
 * counyItems. The picker and getCityOptionsSelect both address data through those indexes, so
 * getCityOptionsSelect only finds matches after bulidCityOptions has filled the lists.
 */
package com.norvinex.android.module.addr.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.R;
import com.norvinex.android.base.widget.pickerview.OptionsPickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  @title  地址管理
 */

public class AddressManager {
    /**
     * The single shared instance, created lazily in getInstance and held in a static field.
     */
    private static AddressManager mAddressManager;
    private static final String PROVINCE_NAME = "province.txt";
    private static final String CITY_NAME = "city.txt";

    private ProvinceBean mProvinceBean;
    private CityBean mCityBean;

    /**
     * The Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context mContext;

    /**
     * Filled once by bulidCityOptions; while it is empty, the next build recomputes all three
     * lists.
     */
    private ArrayList<AddrDaoBean> provinceItems = new ArrayList<AddrDaoBean>();

    private ArrayList<ArrayList<AddrDaoBean>> cityItems = new ArrayList<ArrayList<AddrDaoBean>>();

    /**
     * For each province, one county list per city, aligned with the entries of cityItems.
     */
    private ArrayList<ArrayList<ArrayList<AddrDaoBean>>> counyItems = new ArrayList<ArrayList<ArrayList<AddrDaoBean>>>();

    private AddressManager(Context context) {
        mContext = context;
        String provinceStr = readData(PROVINCE_NAME);

        // The asset JSON must match ProvinceBean's list field and CityBean's nested obj map.
        mProvinceBean = JSON.parseObject(provinceStr, ProvinceBean.class);
        mCityBean = JSON.parseObject(readData(CITY_NAME), CityBean.class);
    }

    /**
     * 读取本地省份和城市的数据
     *
     * @param assertname .
     * @return .
     */
    private String readData(String assertname) {
        AssetManager am = mContext.getAssets();
        StringBuffer provinceStr = new StringBuffer();
        InputStream stream = null;
        try {
            stream = am.open(assertname);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = reader.readLine();
            while (line != null) {
                // Line breaks are dropped, so the result is the file's lines joined end to end.
                provinceStr.append(line);
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            // On a read error, the text read so far is returned, which may be empty.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return provinceStr.toString();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized AddressManager getInstance(Context context) {
        if (mAddressManager == null) {
            mAddressManager = new AddressManager(context);
        }
        return mAddressManager;
    }

    /**
     * 获取省份
     *
     * @return .
     */
    public ArrayList<AddrDaoBean> getProvince() {

        return mProvinceBean.list;
    }

    /**
     * 获取城市
     *
     * @param id .
     * @return .
     */
    public HashMap<String, CityBean.City> getAddressBeanAsId(String id) {

        // Returns the city-id map for a province, or null when the id is unknown.
        return mCityBean.obj.get(id);
    }

    /**
     * 获取城市 1
     *
     * @param id .
     * @return .
     */
    public ArrayList<AddrDaoBean> getCity(String id) {

        HashMap<String, CityBean.City> hashMap = getAddressBeanAsId(id);
        ArrayList<AddrDaoBean> city = new ArrayList<AddrDaoBean>();
        // The order comes from HashMap iteration, not from the file; bulidCityOptions keeps this
        // order, so it fixes the picker's city indexes.
        Iterator<Map.Entry<String, CityBean.City>> iter = hashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CityBean.City> entry = iter.next();
            city.add(entry.getValue().city);
        }

        return city;
    }

    /**
     * 获取区
     *
     * @param pid .
     * @param cid .
     * @return .
     */
    public ArrayList<AddrDaoBean> getCouny(String pid, String cid) {
        // Both ids must exist, because the first get returns null for an unknown province.
        return mCityBean.obj.get(pid).get(cid).couny;
    }


    public interface OnOptionsSelectListener {
        /**
         * 获取整理后的数据
         *
         * @param province .
         * @param city     .
         * @param couny    .
         */
        public void onOptionsSelect(AddrDaoBean province, AddrDaoBean city, AddrDaoBean couny);
    }


    /**
     * 生成地址选择器
     *
     * @param context .
     * @return .
     */
    public OptionsPickerView bulidCityOptions(Context context, final OnOptionsSelectListener listener) {
        // Preselects the first item at each of the three levels.
        return bulidCityOptions(context, 0, 0, 0, listener);
    }

    /**
     * 生成地址选择器
     *
     * @param context        .
     * @param provinceSelect
     * @param citySelect
     * @param counySelect
     * @return .
     */
    public OptionsPickerView bulidCityOptions(Context context, int provinceSelect, int citySelect, int counySelect, final OnOptionsSelectListener listener) {

        if (provinceItems == null || provinceItems.size() == 0) {
            // This assigns mProvinceBean.list itself to provinceItems, so both fields refer to the
            // same list.
            provinceItems = getProvince();
            for (AddrDaoBean province : provinceItems) {
                ArrayList<AddrDaoBean> city = getCity(province.getId());
                ArrayList<ArrayList<AddrDaoBean>> couny = new ArrayList<ArrayList<AddrDaoBean>>();
                for (AddrDaoBean bean : city) {
                    // Uses the city's parent id as the province key in mCityBean.obj, so that
                    // parent id must equal the key the city sits under.
                    couny.add(getCouny(bean.getParentId(), bean.getId()));
                }
                cityItems.add(city);
                counyItems.add(couny);
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(provinceItems, cityItems, counyItems, true);
        // 设置选择的三级单位
        pvOptions.setTitle(context.getString(R.string.address_select_address));
        // 联动是否循环
        pvOptions.setCyclic(false);
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(provinceSelect, citySelect, counySelect);
        // 监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picker's indexes address the parallel lists. A city with no counties passes
                // null as the third value instead of indexing into an empty list.
                ArrayList<AddrDaoBean> couny = counyItems.get(options1).get(option2);

                listener.onOptionsSelect(provinceItems.get(options1), cityItems.get(options1).get(option2), couny.size() > 0 ? couny.get(options3) : null);
            }
        });

        return pvOptions;
    }

    /**
     * 获取地址三级中的选择项
     *
     * @param province .
     * @param city     .
     * @param couny    .
     * @return .
     */
    public int[] getCityOptionsSelect(String province, String city, String couny) {
        // The fallback is province index 11, first city, first county. A level that cannot be
        // matched returns early, keeping any indexes already found.
        int[] cityOptionInit = new int[]{11, 0, 0};

        if (provinceItems == null || TextUtils.isEmpty(province)) {
            return cityOptionInit;
        }

        ArrayList<AddrDaoBean> cityItem = null;
        ArrayList<AddrDaoBean> counyItem = null;
        // Compares ids, not names. The loop does not break, so with duplicate ids the last match
        // wins.
        for (int i = 0; i < provinceItems.size(); i++) {
            AddrDaoBean daoBean = provinceItems.get(i);
            if (province.equals(daoBean.getId())) {
                cityOptionInit[0] = i;
                cityItem = cityItems.get(cityOptionInit[0]);
            }
        }

        if (cityItem == null) {
            return cityOptionInit;
        }

        for (int i = 0; i < cityItem.size(); i++) {
            AddrDaoBean addrDaoBean = cityItem.get(i);
            if (city.equals(addrDaoBean.getId())) {
                cityOptionInit[1] = i;
                counyItem = counyItems.get(cityOptionInit[0]).get(cityOptionInit[1]);
            }
        }

        // 城市未匹配时没有区列表
        if (counyItem == null) {
            return cityOptionInit;
        }

        // For example, a province found at index 3 and a city at index 2 with no county match
        // gives {3, 2, 0}.
        for (int i = 0; i < counyItem.size(); i++) {
            AddrDaoBean addrDaoBean = counyItem.get(i);
            if (couny.equals(addrDaoBean.getId())) {
                cityOptionInit[2] = i;
            }
        }


        return cityOptionInit;
    }
}
