/*
 * Plain holder pairing a numeric id with its content text.
 */
package com.norvinex.android.template.bean;

public class OrderCommentTag {

    public int id;
    public String content;
}
