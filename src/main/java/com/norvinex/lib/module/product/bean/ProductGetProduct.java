/*
 * Holds a product-detail response and lets it be written to an Android Parcel. Parcelling is
 * nested: ProductGetProduct writes its ProductDetail, which writes its ProductExt, and each
 * constructor reads the same fields in the same order its writeToParcel wrote them. parseValue
 * splits productExt.catenaSkuValueId into the int ids in attrs. Not everything crosses a parcel:
 * attrs, actList, newProperty and three ProductExt fields are not written, so they come back as
 * null or zero.
 */
package com.norvinex.lib.module.product.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Product Get Products List Bean
 * pid 类型String
 */
public class ProductGetProduct extends BaseResponse implements Parcelable {
    /**
     * The product detail; it is the only field written to and read from a parcel.
     */
    public ProductDetail obj;
    /**
     * Null until parseValue runs, and not parcelled, so an unparcelled copy has it null again.
     */
    public int attrs[];// 里面的数据包含1，2，3，这些是Attr的属性

    /**
     * Leaves every field unset, so obj is null and parseValue would throw until obj is assigned.
     */
    public ProductGetProduct() {
    }

    /**
     * Reads exactly what writeToParcel wrote: one Parcelable, resolved with ProductDetail's class
     * loader so the nested type can be found.
     */
    public ProductGetProduct(Parcel in) {
        obj = in.readParcelable(ProductDetail.class.getClassLoader());
    }

    /**
     * The Parcelable contract looks up this public static CREATOR to rebuild single instances and
     * typed arrays.
     */
    public static final Creator<ProductGetProduct> CREATOR = new Creator<ProductGetProduct>() {
        @Override
        public ProductGetProduct createFromParcel(Parcel in) {
            return new ProductGetProduct(in);
        }

        @Override
        public ProductGetProduct[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ProductGetProduct[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed down so the nested ProductDetail writes with the same flags; a null obj
        // is written as a null marker and read back as null.
        dest.writeParcelable(obj, flags);
    }

    /**
     * Requires obj and obj.productExt to be non-null. Example: catenaSkuValueId "292_319_326"
     * gives attrs [292, 319, 326]; a null or empty id leaves attrs as it was, and a non-numeric
     * part throws NumberFormatException.
     */
    public void parseValue() {
        if (!TextUtils.isEmpty(obj.productExt.catenaSkuValueId)) {
            String[] tempInts = obj.productExt.catenaSkuValueId.split("_");
            // attrs is replaced with a fresh array sized to the number of parts, so a shorter id
            // leaves no stale entries.
            attrs = new int[tempInts.length];

            for (int i = 0; i < tempInts.length; i++) {
                attrs[i] = Integer.valueOf(tempInts[i]);
            }
        }
    }

    /**
     * Only productExt, sales_rate and favorited are written, so actList and newProperty reset to
     * null and 0 after a parcel round trip.
     */
    public static class ProductDetail implements Parcelable {
        public String sales_rate;
        public String favorited;
        /**
         * Carries nearly all product fields and is the only nested Parcelable here.
         */
        public ProductExt productExt;
        public List<ActList> actList;
        public int newProperty;// -优选产品的评论页出现)

        public ProductDetail() {
        }

        /**
         * Read order productExt, sales_rate, favorited must match writeToParcel; reordering either
         * side shifts values into the wrong fields.
         */
        public ProductDetail(Parcel in) {
            productExt = in.readParcelable(ProductExt.class.getClassLoader());
            sales_rate = in.readString();
            favorited = in.readString();
        }

        /**
         * ProductGetProduct's constructor reaches this through readParcelable to rebuild obj.
         */
        public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
            @Override
            public ProductDetail createFromParcel(Parcel in) {
                return new ProductDetail(in);
            }

            @Override
            public ProductDetail[] newArray(int size) {
                return new ProductDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // productExt goes first and is read first by the constructor.
            dest.writeParcelable(productExt, flags);
            dest.writeString(sales_rate);
            dest.writeString(favorited);
        }

        /**
         * Every field is written and read in one fixed sequence that differs from the declaration
         * order; issingle, arriveDays and isact sit at other positions than where they are
         * declared. taxrate, taxdesc and sellingPoint are not written and come back null.
         */
        public static class ProductExt implements Parcelable {
            public String a_price;// 百大价
            public String abroad_postfee;//": 0,
            public String apply;
            public String attribute;
            public String b_price;// B费
            public int brandid;// 品牌卖家真实id
            public String cid;// 子商品Pid
            public String c_price;// C费
            public String createtime;
            public String depotName;// J货-地
            public String depotid;//发货仓库
            public String descword;//商品描述:"描述2"
            /**
             * An ArrayList of picture URLs sent through writeSerializable, so its elements must be
             * Serializable. The same applies to imgexplain and splist.
             */
            public ArrayList<String> detailpics;//(可多张)
            public String erid;
            public String funid;
            public String gdo_no;
            public String home_postfee;//": 0,
            public String hotid;//": 0,
            public String islink;// 服务器返回的0,其它备用
            public ArrayList imgexplain;//(可多张)
            public String logourl;// 主图
            public String materialid;
            public String maxbuy;//最多购买数
            public String name;// 名字
            public String operator;
            public String optime;//操作时间:1429350630000
            public String origin;//原产地
            public String origin_postfee;//": 0,
            public String ow_nowprice;// 现价
            public String ow_origprice;// 原价
            public String pid;
            public String price;// J价
            public String ptype;// 备用
            public String referance_price;// 百大价
            public String sku;
            public String sourceurl;// 国外地址
            public ArrayList splist;// 等同于imgexplain
            public String s_price;// S费
            public String status;// 备用
            public String storagelife;// 保质期可能用到1439341447000),
            public String taxno;// j税号
            public String weight;// 重量kg
            public String g_chan;// 商品标签
            public String arriveDays;// 代表几日达
            public int catenaId;// 1510 -- 属性id
            public String catenaSkuValueId;// "292_319_326"  -- 属性pid用于从value对象里取自己的
            public String brandurl;
            public String brandlogo;// 品牌logoURL
            public String brandname;// [Brand.name]
            public String brandename;// [Brand.ename]
            public boolean isfavoritebrand;// 当前用户是否收藏了品牌true,false
            public String jd_price;// j费
            public String jd_splist;// 关键词
            public String s_splist;// S费关键词
            public String a_splist;// 百大关键词
            public String b_splist;// B费关键词
            public String c_splist;// C费关键词
            public String title_v2;// 主标题(v2接口要求更换的字段)
            public String subtitle_v2;// 副标题(v2接口要求更换的字段)
            public float unitcommission;// 优选人获得的提成
            public long h_begintime;// 限时购开始时间
            public int quote_count;// 讨论数量
            public int issingle;// 是否显示0显示,1不显示
            public String act_price;// 活动价
            public String act_endtime;// 活动结束时间
            public String act_pubtime;// 活动开始时间
            public String act_rate;// 折扣率
            public int isact;// 是否活动商品
            public String taxrate;
            public String taxdesc;
            public String sellingPoint; //卖点

            public ProductExt() {
            }

            public ProductExt(Parcel in) {
                a_price = in.readString();
                abroad_postfee = in.readString();
                apply = in.readString();
                attribute = in.readString();
                b_price = in.readString();
                // brandid is an int, so readInt pairs with writeInt; a type mismatch on either
                // side corrupts every later read.
                brandid = in.readInt();
                cid = in.readString();
                c_price = in.readString();
                createtime = in.readString();
                depotName = in.readString();
                depotid = in.readString();
                descword = in.readString();
                // The cast assumes the serialized object is an ArrayList, which holds as long as
                // only writeToParcel produced the stream.
                detailpics = (ArrayList) in.readSerializable();
                erid = in.readString();
                funid = in.readString();
                gdo_no = in.readString();
                home_postfee = in.readString();
                hotid = in.readString();
                islink = in.readString();
                imgexplain = (ArrayList) in.readSerializable();
                // issingle is read here, right after imgexplain, matching its write position
                // rather than its declaration.
                issingle = in.readInt();
                logourl = in.readString();
                materialid = in.readString();
                maxbuy = in.readString();
                name = in.readString();
                operator = in.readString();
                optime = in.readString();
                origin = in.readString();
                // arriveDays follows origin in the stream, not in the field list.
                arriveDays = in.readString();
                origin_postfee = in.readString();
                ow_nowprice = in.readString();
                ow_origprice = in.readString();
                pid = in.readString();
                price = in.readString();
                ptype = in.readString();
                referance_price = in.readString();
                sku = in.readString();
                sourceurl = in.readString();
                splist = (ArrayList) in.readSerializable();
                s_price = in.readString();
                status = in.readString();
                storagelife = in.readString();
                taxno = in.readString();
                weight = in.readString();
                g_chan = in.readString();
                // isact precedes the activity strings, and act_pubtime comes before act_endtime,
                // both as in writeToParcel.
                isact = in.readInt();
                act_price = in.readString();
                act_pubtime = in.readString();
                act_endtime = in.readString();
                act_rate = in.readString();
                jd_price = in.readString();
                jd_splist = in.readString();
                s_splist = in.readString();
                a_splist = in.readString();
                b_splist = in.readString();
                c_splist = in.readString();
                title_v2 = in.readString();
                subtitle_v2 = in.readString();
                // The float, long and int reads here pair with writeFloat, writeLong and writeInt
                // in the same order.
                unitcommission = in.readFloat();
                h_begintime = in.readLong();
                quote_count = in.readInt();
                catenaId = in.readInt();
                catenaSkuValueId = in.readString();
                // brandurl is read twice because it is written twice; the second read overwrites
                // the first with the same value, and dropping one read without its matching write
                // would shift brandlogo and every field after it.
                brandurl = in.readString();
                brandlogo = in.readString();
                brandname = in.readString();
                brandename = in.readString();
                brandurl = in.readString();
                // The boolean travels as an int: 1 means true, any other value false.
                isfavoritebrand = in.readInt() == 1;
            }

            /**
             * readParcelable in ProductDetail's constructor reaches this CREATOR to rebuild
             * productExt.
             */
            public static final Creator<ProductExt> CREATOR = new Creator<ProductExt>() {
                @Override
                public ProductExt createFromParcel(Parcel in) {
                    return new ProductExt(in);
                }

                @Override
                public ProductExt[] newArray(int size) {
                    return new ProductExt[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write sequence is the contract the constructor reads back; a new field has
                // to be added to both at the same position.
                dest.writeString(a_price);
                dest.writeString(abroad_postfee);
                dest.writeString(apply);
                dest.writeString(attribute);
                dest.writeString(b_price);
                dest.writeInt(brandid);
                dest.writeString(cid);
                dest.writeString(c_price);
                dest.writeString(createtime);
                dest.writeString(depotName);
                dest.writeString(depotid);
                dest.writeString(descword);
                // detailpics, imgexplain and splist go through Java serialization; a null list is
                // written as null and read back as null.
                dest.writeSerializable(detailpics);
                dest.writeString(erid);
                dest.writeString(funid);
                dest.writeString(gdo_no);
                dest.writeString(home_postfee);
                dest.writeString(hotid);
                dest.writeString(islink);
                dest.writeSerializable(imgexplain);
                dest.writeInt(issingle);
                dest.writeString(logourl);
                dest.writeString(materialid);
                dest.writeString(maxbuy);
                dest.writeString(name);
                dest.writeString(operator);
                dest.writeString(optime);
                dest.writeString(origin);
                dest.writeString(arriveDays);
                dest.writeString(origin_postfee);
                dest.writeString(ow_nowprice);
                dest.writeString(ow_origprice);
                dest.writeString(pid);
                dest.writeString(price);
                dest.writeString(ptype);
                dest.writeString(referance_price);
                dest.writeString(sku);
                dest.writeString(sourceurl);
                dest.writeSerializable(splist);
                dest.writeString(s_price);
                dest.writeString(status);
                dest.writeString(storagelife);
                dest.writeString(taxno);
                dest.writeString(weight);
                dest.writeString(g_chan);
                dest.writeInt(isact);
                dest.writeString(act_price);
                dest.writeString(act_pubtime);
                dest.writeString(act_endtime);
                dest.writeString(act_rate);
                dest.writeString(jd_price);
                dest.writeString(jd_splist);
                dest.writeString(s_splist);
                dest.writeString(a_splist);
                dest.writeString(b_splist);
                dest.writeString(c_splist);
                dest.writeString(title_v2);
                dest.writeString(subtitle_v2);
                dest.writeFloat(unitcommission);
                dest.writeLong(h_begintime);
                dest.writeInt(quote_count);
                // catenaId and catenaSkuValueId survive the parcel, so parseValue also works on an
                // unparcelled copy.
                dest.writeInt(catenaId);
                dest.writeString(catenaSkuValueId);
                dest.writeString(brandurl);
                dest.writeString(brandlogo);
                dest.writeString(brandname);
                dest.writeString(brandename);
                // Second brandurl write; the constructor consumes it with its second brandurl
                // read.
                dest.writeString(brandurl);
                // Writes 1 for true and 0 for false, matching the readInt() == 1 test.
                dest.writeInt(isfavoritebrand ? 1 : 0);
            }

            @Override
            public String toString() {
                // Omits g_chan, arriveDays, catenaId, catenaSkuValueId, brandurl, brandlogo,
                // brandname, brandename, isfavoritebrand, title_v2, subtitle_v2, unitcommission,
                // h_begintime, quote_count, taxrate, taxdesc and sellingPoint. brandid, issingle
                // and isact are quoted like strings though they are ints.
                return "ProductExt{" +
                        "a_price='" + a_price + '\'' +
                        ", abroad_postfee='" + abroad_postfee + '\'' +
                        ", apply='" + apply + '\'' +
                        ", attribute='" + attribute + '\'' +
                        ", b_price='" + b_price + '\'' +
                        ", brandid='" + brandid + '\'' +
                        ", cid='" + cid + '\'' +
                        ", c_price='" + c_price + '\'' +
                        ", createtime='" + createtime + '\'' +
                        ", depotName='" + depotName + '\'' +
                        ", depotid='" + depotid + '\'' +
                        ", descword='" + descword + '\'' +
                        ", detailpics=" + detailpics +
                        ", erid='" + erid + '\'' +
                        ", funid='" + funid + '\'' +
                        ", gdo_no='" + gdo_no + '\'' +
                        ", home_postfee='" + home_postfee + '\'' +
                        ", hotid='" + hotid + '\'' +
                        ", islink='" + islink + '\'' +
                        ", imgexplain=" + imgexplain +
                        ", issingle='" + issingle + '\'' +
                        ", logourl='" + logourl + '\'' +
                        ", materialid='" + materialid + '\'' +
                        ", maxbuy='" + maxbuy + '\'' +
                        ", name='" + name + '\'' +
                        ", operator='" + operator + '\'' +
                        ", optime='" + optime + '\'' +
                        ", origin='" + origin + '\'' +
                        ", origin_postfee='" + origin_postfee + '\'' +
                        ", ow_nowprice='" + ow_nowprice + '\'' +
                        ", ow_origprice='" + ow_origprice + '\'' +
                        ", pid='" + pid + '\'' +
                        ", price='" + price + '\'' +
                        ", ptype='" + ptype + '\'' +
                        ", referance_price='" + referance_price + '\'' +
                        ", sku='" + sku + '\'' +
                        ", sourceurl='" + sourceurl + '\'' +
                        ", splist=" + splist +
                        ", s_price='" + s_price + '\'' +
                        ", status='" + status + '\'' +
                        ", storagelife='" + storagelife + '\'' +
                        ", taxno='" + taxno + '\'' +
                        ", weight='" + weight + '\'' +
                        ", isact='" + isact + '\'' +
                        ", act_price='" + act_price + '\'' +
                        ", act_pubtime='" + act_pubtime + '\'' +
                        ", act_endtime='" + act_endtime + '\'' +
                        ", act_rate='" + act_rate + '\'' +
                        ", jd_price='" + jd_price + '\'' +
                        ", jd_splist='" + jd_splist + '\'' +
                        ", s_splist='" + s_splist + '\'' +
                        ", a_splist='" + a_splist + '\'' +
                        ", b_splist='" + b_splist + '\'' +
                        ", c_splist='" + c_splist + '\'' +
                        '}';
            }
        }

        /**
         * Plain holder for one activity entry; it is not Parcelable and ProductDetail does not
         * write actList, so these entries are lost in a parcel round trip.
         */
        public static class ActList {
            public String actid;
            public String remaintime;//"remaintime": 694300, 服务器获得当前时间和活动结束时间差,并非SQL后台数据库时间差)
            public String title1;//"title1": "订单",
            public String title2;//"title2": "订单",
            public String actlink;//"actlink": "",
            /**
             * acttype is a String, matching the string constants ACT_TYPE_NORMAL to
             * ACT_TYPE_ACTIVITY in ProductGetActList.
             */
            public String acttype;//"acttype": 3, -- 0 没有活动,1 多个活动, 2 不是大图活动,3大图有角标显示

            public ActList() {
            }
        }
    }
}
