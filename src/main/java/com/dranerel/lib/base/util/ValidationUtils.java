package com.dranerel.lib.base.util;

import android.text.TextUtils;

/** Checks of a receiver's name. */
public class ValidationUtils {

    /** 2 to 15 Chinese characters, letters, or a middle dot between them. */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.trim().matches("[\\u4e00-\\u9fa5A-Za-z·•\\s]{2,15}");
    }
}
