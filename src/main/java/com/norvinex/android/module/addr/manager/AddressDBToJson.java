/*
 * Reads the bundled region SQLite table and exports it as nested JSON. openDatabase copies
 * region.db from the assets into the app's files directory on first use and opens it.
 * getAddressBeanAsId opens that database, reads the children of one parent id, and closes it
 * again. dbToJson walks three levels from the root id "CN": provinces, their cities, then each
 * city's counties. It builds a CityBean, logs it, and writes it to city.txt on external storage.
 */
package com.norvinex.android.module.addr.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  @title  本地地址数据存取
 */

public class AddressDBToJson {


    /**
     * 打开数据库
     *
     * @param context .
     * @return .
     */
    private static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null;
        // The asset is only copied when this file is missing, so once the file exists later calls
        // open it directly without reading the asset again.
        File file = new File(context.getFilesDir(), "region.db");
        if (file.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            InputStream stream = null;
            FileOutputStream outputStream = null;
            try {
                stream = context.getAssets().open("region.db");
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks; read returns -1 at the end, and the loop also stops on a
                // zero-length read.
                while ((count = stream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy yields null; getAddressBeanAsId then fails on the query inside its
                // own try block and returns an empty list.
                return database;
            } finally {
                closeQuietly(outputStream);
                closeQuietly(stream);
            }
            // Calls itself once more now that the file exists, so the first branch opens the fresh
            // copy.
            return openDatabase(context);
        }
        return database;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 获取内容
     *
     * @param context .
     * @return .
     */
    private static ArrayList<AddrDaoBean> getAddressBeanAsId(Context context, String id) {
        ArrayList<AddrDaoBean> addrDaoBeans = new ArrayList<>();
        SQLiteDatabase database = openDatabase(context);
        Cursor cursor = null;
        try {
            // Selects the direct children of id; the column indexes 0 to 4 read below follow this
            // projection order.
            cursor = database.query("region", new String[]{"name", "id", "parent_id", "path", "zip"}, "parent_id=?", new String[]{id}, null, null, null);
            HashMap<String, String> map = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                AddrDaoBean daoBean = new AddrDaoBean();
                daoBean.setName(cursor.getString(0));
                daoBean.setId(cursor.getString(1));
                daoBean.setParentId(cursor.getString(2));
                daoBean.setPath(cursor.getString(3));
                daoBean.setZip(cursor.getString(4));
                addrDaoBeans.add(daoBean);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            // Each call opens and closes its own database, so dbToJson opens it once for the root,
            // once per province and once per city.
            if (database != null)
                database.close();
        }
        return addrDaoBeans;
    }

    /**
     * 生成json格式
     *
     * @param context .
     */
    public static void dbToJson(Context context) {
        ProvinceBean provinceBean = new ProvinceBean();
        // Provinces are the rows whose parent_id is "CN".
        provinceBean.list = getAddressBeanAsId(context, "CN");

        CityBean cityBean = new CityBean();


        LogUtil.e("------>>>json:" + JSON.toJSONString(provinceBean));
        for (AddrDaoBean daoBean : provinceBean.list) {
            // Keyed by city id, so each province maps its city ids to the city row and that city's
            // counties.
            HashMap<String, CityBean.City> map = new HashMap<>();
            ArrayList<AddrDaoBean> addrCityBeans = getAddressBeanAsId(context, daoBean.getId());
            for (AddrDaoBean cityBean1 : addrCityBeans) {
                CityBean.City city = new CityBean.City();
                city.city = cityBean1;
                city.couny = getAddressBeanAsId(context, cityBean1.getId());
                map.put(cityBean1.getId(), city);
            }
            // The final shape is province id, then city id, then a City holding the row and its
            // county list. This is the same CityBean structure AddressManager parses from its
            // city.txt asset.
            cityBean.obj.put(daoBean.getId(), map);
        }
        LogUtil.e("------>>>json:" + JSON.toJSONString(cityBean));
        FileOutputStream os = null;
        try {
            //创建文件
            os = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/city.txt", false);
            // The stream was opened with append false, so an existing city.txt is overwritten.
            // Closing the writer also closes os, and closeQuietly then only repeats the close.
            OutputStreamWriter osw = new OutputStreamWriter(os);//写入的内容
            osw.write(JSON.toJSONString(cityBean));
            osw.close();
            os.close();
        } catch (Exception e) {
            System.out.println("Exception");
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }


}
