/*
 * Model holding one flag that tells whether unread messages exist.
 */
package com.norvinex.lib.module.home.bean;

public class HomeNotReadMessage {

    /**
     * 是否有未读消息
     */
    public boolean hasNotRead;
}
