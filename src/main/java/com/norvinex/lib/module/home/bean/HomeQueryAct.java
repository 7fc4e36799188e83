/*
 * Response model for a channel's activity query. chanid names the channel, and obj holds the
 * paging counters and a list of ActivityInfo entries.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * {"errcode":"0","msg":"","chanid":"1000","obj":{"totalNum":"0","pageNo":"1","pageSize":"5","activityList":[{"activityId":"101","title1":"苹果云购","title2":"两个也不长，","actLink1":"/icloudgo/download/201601/bbicon.png","actLink2":"0","itemId1":"10001","itemId2":"","link":"http://www.baidu.com","actType":"1","itemType":"0","state":"1","beginTime":"20151230","endTime":"20160330"},{"activityId":"102","title1":"苹果云购","title2":"第二个消息第二个消息第二个消息1","actLink1":"/icloudgo/download/201601/bbicon.png","actLink2":"0","itemId1":"10001","itemId2":"","link":"http://www.baidu.com","actType":"2","itemType":"0","state":"1","beginTime":"20151230","endTime":"20160330"},{"activityId":"103","title1":"苹果云购","title2":"2","actLink1":"/icloudgo/download/201601/bbicon.png","actLink2":"0","itemId1":"10001","itemId2":"","link":"http://www.baidu.com","actType":"1","itemType":"0","state":"1","beginTime":"20151230","endTime":"20160330"}]}}
 */
public class HomeQueryAct extends BaseResponse {
    /**
     * Inside this class the simple name ActBean resolves to the inner class declared below. That
     * inner class shadows the top-level ActBean in the same package, which holds an ActInfo
     * instead.
     */
    public ActBean obj;
    public String chanid;


    @Override
    public String
    toString() {
        return "HomeQueryAct{" +
                "chanid='" + chanid + '\'' +
                ", obj=" + obj +
                '}';
    }

    /**
     * list : [{"errcode":"5","msg":"请求对象为空","chanid":"1000","obj":{"activityList":[],"pageNo":"1","pageSize":"20","totalNum":"0"}}]
     */
    public class ActBean {
        /**
         * An empty result has totalNum 0 and an empty activityList, as in the list example above
         * the class.
         */
        public int totalNum;
        public int pageNo;
        public int pageSize;
        /**
         * Elements use the product module's ActivityInfo, one per activity, such as the three
         * entries in the class-level sample.
         */
        public List<ActivityInfo> activityList;


    }


}
