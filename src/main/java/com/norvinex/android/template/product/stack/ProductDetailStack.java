/*
 * Keeps named lists of activities. getInstance returns one shared stack per key and creates it on
 * first use. The map is static, so stacks last as long as the class is loaded. push appends an
 * activity, pop finishes and removes the earliest one pushed, and remove drops a given activity
 * without finishing it.
 */
package com.norvinex.android.template.product.stack;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailStack {
    /**
     * 按类名分别保存各自的页面栈
     */
    private static HashMap<String, ProductDetailStack> stacks = new HashMap<>();
    private ArrayList<ApActivity> activities = new ArrayList<>();

    private ProductDetailStack() {
    }

    public static ProductDetailStack getInstance(String extra) {
        ProductDetailStack instance;
        // HashMap accepts a null key, so null gets its own stack too.
        if (stacks.containsKey(extra)) {
            instance = stacks.get(extra);
        } else {
            instance = new ProductDetailStack();
            stacks.put(extra, instance);
        }
        return instance;
    }

    public void push(ApActivity requester) {
        activities.add(requester);
    }

    public void pop() {
        // On an empty stack pop does nothing.
        if (activities.size() != 0) {
            ApActivity req = activities.get(0);
            activities.remove(req);
            req.finish();
        }
    }

    public void remove(ApActivity req) {
        if (activities.size() != 0) {
            activities.remove(req);
        }
    }
}
