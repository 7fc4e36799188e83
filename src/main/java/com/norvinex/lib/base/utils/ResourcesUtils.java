package com.norvinex.lib.base.utils;

import android.content.Context;

/** Looks resources up by name. */
public class ResourcesUtils {

    /** The id of the mipmap of that name, or 0 when there is none. */
    public static int getMipmapResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
