/*
 * Keeps a list of open product detail screens for each class-name key, so that the oldest screen
 * of one kind can be closed. i returns the one manager for a key, creating it on first use and
 * keeping it in a static map for the life of the process. Screens are added with pushStack and
 * taken out with removeStack; pullStackAndFinish removes the earliest added screen and finishes
 * it.
 */
package com.norvinex.android.module.product.activity;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailStackManager {

    private static HashMap<String, ProductDetailStackManager> stack = new HashMap<String, ProductDetailStackManager>();
    private ArrayList<ProductDetailActivityBase> activityStack = new ArrayList<ProductDetailActivityBase>();

    private ProductDetailStackManager() {

    }

    public static ProductDetailStackManager i(String className) {

        ProductDetailStackManager productDetailStack;
        if(stack.containsKey(className)) {
            productDetailStack = stack.get(className);
        } else {
            productDetailStack = new ProductDetailStackManager();
            stack.put(className,productDetailStack);
        }
        return productDetailStack;
    }

    public void pushStack(ProductDetailActivityBase activity) {
        activityStack.add(activity);
    }

    public void pullStackAndFinish() {
        if(activityStack.size() == 0)
            return;
        // Index 0 is the earliest pushed screen, so this closes the oldest one rather than the
        // newest.
        ProductDetailActivityBase activity = activityStack.get(0);
        activityStack.remove(activity);
        activity.finish();
    }

    public void removeStack(ProductDetailActivityBase activity) {
        if(activityStack.size() == 0)
            return;
        // Removes only the first equal entry; an activity not in the list leaves it unchanged.
        activityStack.remove(activity);
    }
}
