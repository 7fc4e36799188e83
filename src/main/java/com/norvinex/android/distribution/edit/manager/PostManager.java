/*
 * Declares an empty class with no fields or methods.
 */
package com.norvinex.android.distribution.edit.manager;

public class PostManager {
}
