/*
 * Declares an empty public class with no fields or methods at all.
 */
package com.norvinex.android.template.order.activity;

public class OrderPlaceholderTwo {
}
