/*
 * Declares an empty class with no fields or methods, so instances carry only their type.
 */
package com.norvinex.android.template.bean;

public class PictureBean {
}
