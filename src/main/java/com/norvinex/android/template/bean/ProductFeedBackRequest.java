/*
 * Holder pairing a content string with a list of picture strings.
 */
package com.norvinex.android.template.bean;

import java.util.List;

public class ProductFeedBackRequest {
    public String content;
    public List<String> picList;
}
