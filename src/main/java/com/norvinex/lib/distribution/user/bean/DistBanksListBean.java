/*
 * Response listing card-issuing banks; obj is a list in which each entry pairs an id with a name.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 开卡行名称的list
 */
public class DistBanksListBean extends BaseResponse {

    public ArrayList<CardIssuingBank> obj;

    public static class CardIssuingBank {
        public String id;
        public String name;
    }
}
