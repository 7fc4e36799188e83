package com.dranerel.lib.base.util;

import android.content.Context;

/** Looks up resource ids by name. */
public class ResourceUtils {

    /** The id of the drawable (or, failing that, mipmap) with the given name; 0 when none. */
    public static int getResourceId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
