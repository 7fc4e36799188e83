/*
 * Response model for the home summary. obj holds one limited-time product, lists of star products
 * and categories, and one hot activity, matching the sample response above. HomeInfo, LimitProduct
 * and CateChidrenList override toString. StarProductList, CategoryList and HotActivity do not, so
 * HomeInfo.toString prints those with Object's default form. CateChidrenList is not used inside
 * this class, but HomeQueryCate uses it for its function list.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 主页限时秒杀，星米2数据
 * {"errcode":"0","msg":"","chanid":"1000","obj":{"limitProduct":{"plogo":"/moge/download/201512/08/20151208110800904.jpg","pid":"1529","title":"泽崖女鞋2015冬季新款女靴，长筒靴，显瘦女靴，圆头女靴，防滑女靴","endTime":1454887140668,"originalPrice":328,"price":99.9},"starProductList":[{"pid":"1101","title":"vivo X6 全网通 双卡双待 移动联通电信 3GB+32GB 细白","plogo":"/moge/download/201512/08/1101_0_1449540686638_200.jpg"},{"pid":"2207","title":"vivo X6S 全网通 双卡双待 移动联通电信 4GB+64GB 皓月白","plogo":"/moge/download/201512/08/2207_0_1449540734124_200.jpg"},{"pid":"2173","title":"Yay冬季短靴中跟女靴韩版时尚女士马丁靴 超纤 7751C","plogo":"/moge/download/201512/08/2173_0_1449554280115_200.jpg"}],"categoryList":[{"categoryId":"7000","title":"母婴","logo":"/moge/download/201512/08/mn2.png"},{"categoryId":"6000","title":"美妆","logo":"/moge/download/201512/08/mn1.png"}],"hotActivity":{"actId":"1006","actType":"10","pubtime":1450868354000,"createtime":"20151223111908","actUrl":"/moge/download/20151222b.jpg","title1":"111","title2":"222","status":"1","endtime":"20160322111908","plist":"10293,10232,18192,12323,11028,10293","actLink":"20151222b"}}}
 */
public class HomeQueryMain extends BaseResponse {
    public HomeInfo obj;

    public static class HomeInfo {
        public LimitProduct limitProduct;
        public List<StarProductList> starProductList;
        public List<CategoryList> categoryList;
        public HotActivity hotActivity;

        @Override
        public String toString() {
            return "HomeInfo{" +
                    "limitProduct=" + limitProduct +
                    ", starProductList=" + starProductList +
                    ", hotActivity=" + hotActivity +
                    ", categoryList=" + categoryList +
                    '}';
        }
    }

    public static class CategoryList {
        public String categoryId;//tag:ctype
        public String title;//lable
        public String logo;//logourl
    }

    /**
     * Every field is a String, including pubtime, which the sample sends as a bare number, so
     * callers must parse values before doing arithmetic.
     */
    public static class HotActivity {
        public String actId;
        public String actType;
        public String pubtime;
        public String createtime;
        public String actUrl;
        public String title1;
        public String title2;
        public String status;
        public String endtime;
        /**
         * In the sample this is a single comma-separated string such as "10293,10232", so split it
         * on commas to get the individual values.
         */
        public String plist;
        public String actLink;


    }

    public static class StarProductList {
        public String pid;
        public String plogo;
        public String title;


    }

    /**
     * Prices and endTime are Strings here, though the sample sends numbers such as 328, 99.9 and a
     * millisecond count. Callers must parse them before comparing or computing with them.
     */
    public static class LimitProduct {

        public String originalPrice;//原价
        public String price;        //现价
        public String plogo;        //商品主图
        public String pid;        //pid
        /**
         * The comment above describes a millisecond timestamp. Because it is a String, parse it to
         * a long before comparing it with the current time in milliseconds.
         */
        public String endTime;   //截止时间  ‘pendTimeid’        是  ‘活动结束时间’        否  注意：为秒杀时间戳毫秒计数，区间建议：5分钟~50分钟。
        public String title;        //标题 ‘title’        是  ‘商品的标题’        否


        @Override
        public String toString() {
            // Prints endTime under the label pendTimeid, so log output shows that name and not the
            // field name.
            return "LimitProduct{" +
                    "originalPrice='" + originalPrice + '\'' +
                    ", price='" + price + '\'' +
                    ", plogo='" + plogo + '\'' +
                    ", pid='" + pid + '\'' +
                    ", pendTimeid='" + endTime + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "HomeQueryMain{" +
                "obj=" + obj +
                '}';
    }

    /**
     * Function entry in a category listing, shared with HomeQueryCate.
     */
    public static class CateChidrenList {
        public String categoryId;
        public String funid;
        public String funname;
        public String logourl;
        public String clist;//子级分类列表


        /**
         * Prints funid, funname, logourl and clist, but leaves out categoryId.
         */
        @Override
        public String toString() {
            return "CateChidrenList{" +
                    "funid='" + funid + '\'' +
                    ", funname='" + funname + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", clist='" + clist + '\'' +
                    '}';
        }
    }
}
